// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.messages.model.QBSubscription).
package com.quickblox.messages.model;

/**
 * A device's push subscription: channel, device UDID, registration id and environment.
 */
public class QBSubscription {
    private Integer id;
    private QBNotificationChannel notificationChannel;
    private String deviceUdid;
    private String registrationID;
    private QBEnvironment environment;

    public QBSubscription() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public QBNotificationChannel getNotificationChannel() {
        return notificationChannel;
    }

    public void setNotificationChannel(QBNotificationChannel notificationChannel) {
        this.notificationChannel = notificationChannel;
    }

    public String getDeviceUdid() {
        return deviceUdid;
    }

    public void setDeviceUdid(String deviceUdid) {
        this.deviceUdid = deviceUdid;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public void setRegistrationID(String registrationID) {
        this.registrationID = registrationID;
    }

    public QBEnvironment getEnvironment() {
        return environment;
    }

    public void setEnvironment(QBEnvironment environment) {
        this.environment = environment;
    }
}
