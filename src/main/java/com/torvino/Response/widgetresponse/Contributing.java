package com.torvino.Response.widgetresponse;

/**
 * The "contributing" section of the user journey wizard: its header and questions.
 */
public class Contributing extends WizardSection {
}
