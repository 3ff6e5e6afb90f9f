package com.torvino.Response.widgetresponse;

/**
 * The "connecting" section of the user journey wizard: its header and questions.
 */
public class Connecting extends WizardSection {
}
