// Stands in for the QuickBlox Android SDK 2.x (com.quickblox.core.QBEntityCallback).
package com.quickblox.core;

import android.os.Bundle;

import com.quickblox.core.exception.QBResponseException;

/**
 * Answer of an asynchronous call, delivered on the main thread.
 */
public interface QBEntityCallback<T> {
    void onSuccess(T result, Bundle params);

    void onError(QBResponseException e);
}
