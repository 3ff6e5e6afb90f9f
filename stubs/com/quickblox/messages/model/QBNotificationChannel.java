// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.messages.model.QBNotificationChannel).
package com.quickblox.messages.model;

/**
 * Push channel of a subscription; its REST name is the lower-case name.
 */
public enum QBNotificationChannel {
    GCM
}
