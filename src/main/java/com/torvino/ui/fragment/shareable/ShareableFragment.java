package com.torvino.ui.fragment.shareable;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.ui.activity.IODBaseActivity;
import com.torvino.ui.fragment.IODBaseFragment;
import com.torvino.util.Logger;
import com.pelvarel.utils.StringUtils;
import com.pelvarel.utils.ToastUtils;

/**
 * First screen of a share into the app: the shared URL, the categories chosen for it (picked in
 * CategoryFragment) and the share button. The host activity must implement CallShareableInterface,
 * which holds the URL and the chosen categories and stores the share.
 */
public class ShareableFragment extends IODBaseFragment implements View.OnClickListener {

    private static final String TAG = "ShareableFragment";

    private CallShareableInterface mCallable;
    private TextView mTextUrl;
    private TextView mTextCategory;

    public interface CallShareableInterface {
        void callApiShareable();

        String getCategoryName();

        String getURL();

        String getCategoryId();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallable = (CallShareableInterface) context;
        } catch (ClassCastException e) {
            Logger.error(TAG, "Host must implement CallShareableInterface", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shareable, container, false);
        initLayout(view);
        // The "url" argument is the shared text, the same value the host holds.
        mTextUrl.setText(getArguments().getString("url"));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Back from CategoryFragment: show what was chosen there.
        String categoryName = mCallable.getCategoryName();
        if (StringUtils.isNullOrEmpty(categoryName)) {
            mTextCategory.setText(getString(R.string.share_choose_category));
        } else {
            mTextCategory.setText(categoryName);
        }
    }

    @Override
    protected void initLayout(View view) {
        mTextUrl = (TextView) view.findViewById(R.id.txt_share_url);
        mTextCategory = (TextView) view.findViewById(R.id.txt_share_category);
        mTextCategory.setOnClickListener(this);
        view.findViewById(R.id.btn_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_share_category:
                ((IODBaseActivity) getActivity()).replaceFragment(new CategoryFragment(), R.id.shareable_activity_container, null, true, true, 0);
                break;
            case R.id.btn_share:
                if (StringUtils.isNullOrEmpty(mCallable.getCategoryId())) {
                    ToastUtils.showToast(getActivity(), getString(R.string.share_category_validation));
                } else {
                    mCallable.callApiShareable();
                }
                break;
            default:
                break;
        }
    }
}
