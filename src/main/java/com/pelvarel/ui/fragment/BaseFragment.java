package com.pelvarel.ui.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.pelvarel.ui.IScreen;
import com.pelvarel.ui.activity.BaseActivity;

/**
 * Base of every screen fragment: a support fragment that is also an IScreen.
 */
public abstract class BaseFragment extends Fragment implements IScreen {

	/**
	 * The host activity when it is a BaseActivity, otherwise null (also when not attached).
	 */
	protected BaseActivity getBaseActivity() {
		FragmentActivity activity = getActivity();
		if (activity instanceof BaseActivity) {
			return (BaseActivity) activity;
		}
		return null;
	}
}
