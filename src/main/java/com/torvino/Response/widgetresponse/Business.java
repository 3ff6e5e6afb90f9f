package com.torvino.Response.widgetresponse;

/**
 * The "business" section of the user journey wizard: its header and questions.
 */
public class Business extends WizardSection {
}
