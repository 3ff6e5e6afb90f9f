package com.pelvarel.ui;

/**
 * A screen that asks for data and is told when it arrives.
 */
public interface IScreen {

	/** Called when a request of type reqType has finished; data is the answer or an error message. */
	void updateUi(boolean success, int reqType, Object data);

	/** Asks for the data of the given action. */
	void getData(int action);

	/** Hands the screen an event with its object. */
	void onEvent(int event, Object obj);
}
