package com.torvino.database;

/**
 * This interface is the listener for the results of the Database Queries
 */
public interface DBQueryListener {

	public void onResult(int result);
	public void onResult(boolean result);
}
