/*
 * Action and extra names for push messages; NotificationUtils puts type, message, receiver id and
 * user id into its intent under these keys.
 */
package com.torvino.util;

public interface GcmConsts {

    public static final String ACTION_NEW_GCM_EVENT = "new-push-event";

    public static final String EXTRA_GCM_MESSAGE = "message";

    public static final String GCM_USER_ID = "uid";

    public static final String GCM_RECIVER_ID = "reciever_uid";

    public static final String GCM_TYPE = "type";
}
