package com.torvino.Response.widgetresponse;

/**
 * The "developling" section of the user journey wizard: its header and questions.
 */
public class Developling extends WizardSection {
}
