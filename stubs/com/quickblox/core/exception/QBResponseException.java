// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.core.exception.QBResponseException).
package com.quickblox.core.exception;

import java.util.Collections;
import java.util.List;

/**
 * A failed call: the errors the server answered, or the transport failure.
 */
public class QBResponseException extends Exception {
    public QBResponseException(List<String> errors) {
        super(errors.toString());
    }

    public QBResponseException(String error) {
        this(Collections.singletonList(error));
    }
}
