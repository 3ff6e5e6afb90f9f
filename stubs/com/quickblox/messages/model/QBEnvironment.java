// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.messages.model.QBEnvironment).
package com.quickblox.messages.model;

/**
 * Push environment of a subscription; its REST name is the lower-case name.
 */
public enum QBEnvironment {
    PRODUCTION
}
