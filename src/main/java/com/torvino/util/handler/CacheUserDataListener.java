/*
 * Callback pair reporting whether cached user data loaded or failed.
 */
package com.torvino.util.handler;

public interface CacheUserDataListener {

	void onDataSuccess();
	void onDataFailure();
}
