// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.chat.exception.QBChatException).
package com.quickblox.chat.exception;

/**
 * A chat error, such as a message that could not be sent.
 */
public class QBChatException extends Exception {
    public QBChatException(String message) {
        super(message);
    }
}
