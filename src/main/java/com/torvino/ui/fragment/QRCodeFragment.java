/*
 * Shows the logged-in user's membership card: name, membership number, optional print code, expiry
 * date, flight check-in badge, avatar and a QR code of the unique number. initLayout reads the
 * user id from shared preferences and looks up the cached record in CacheUserDataTable. It fills
 * the fields only if a record exists; otherwise the layout stays as inflated. Tapping the small QR
 * code opens a full-screen popup with a larger code, and tapping that code or destroying the view
 * dismisses it. mPopupWindow is the state shared by showQRCodePopup, onClick and onDestroyView.
 */
package com.torvino.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torvino.R;
import com.torvino.Response.CacheUserUpdatedData;
import com.torvino.database.CacheUserDataTable;
import com.torvino.ui.widget.CircleTransform;
import com.torvino.util.Logger;
import com.torvino.util.handler.DateYearUtils;
import com.torvino.util.handler.SharedPrefHandler;
import com.pelvarel.utils.StringUtils;
import com.squareup.picasso.Picasso;

import net.glxn.qrgen.android.QRCode;

public class QRCodeFragment extends IODBaseFragment implements View.OnClickListener {

    private static final String TAG = "QRCodeFragment";
    /**
     * Holds the most recently shown popup and stays null until the first tap on the small code.
     */
    private PopupWindow mPopupWindow;

    private TextView txtName;
    private TextView txtMembershipNo;
    private TextView txtPrintCode;
    private TextView txtValidUntil;
    private ImageView imgQrCode;
    private ImageView imgFlightCheckIn;
    private ImageView imgUser;
    private View mView;
    /**
     * Cached user record loaded in initLayout. Both QR methods read its unique number, so they
     * only work after a record was found.
     */
    private CacheUserUpdatedData mCacheUserUpdatedData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated and filled once; later calls return it without rereading the cache.
        if (mView == null) {
            mView = inflater.inflate(R.layout.qrcode_fragment, container, false);
            initLayout(mView);
        }
        return mView;
    }

    @Override
    protected void initLayout(View view) {
        txtName = (TextView) view.findViewById(R.id.txt_name);
        txtMembershipNo = (TextView) view.findViewById(R.id.txt_membership_no);
        txtPrintCode = (TextView) view.findViewById(R.id.txt_print_code);
        txtValidUntil = (TextView) view.findViewById(R.id.txt_valid_until);
        imgFlightCheckIn = (ImageView) view.findViewById(R.id.img_flight_checkin);
        imgQrCode = (ImageView) view.findViewById(R.id.img_qrcode);
        imgUser = (ImageView) view.findViewById(R.id.img_user);
        imgQrCode.setOnClickListener(this);

        // The stored string id is the key handed to getUserinfoByUuid.
        String userId = SharedPrefHandler.getInstance(getActivity()).getString("user_loged_in_id");
        CacheUserDataTable cacheUserDataTable = CacheUserDataTable.getInstance();
        mCacheUserUpdatedData = cacheUserDataTable.getUserinfoByUuid(userId);

        if (mCacheUserUpdatedData != null) {
            // The name is laid out as "prefix first last" with the suffix on a second line; a
            // missing prefix or suffix is left out.
            StringBuilder stringBuilderName = new StringBuilder();
            if (mCacheUserUpdatedData.getPrefix() != null) {
                stringBuilderName.append(mCacheUserUpdatedData.getPrefix());
                stringBuilderName.append(" ");
            }
            stringBuilderName.append(mCacheUserUpdatedData.getFirstName());
            stringBuilderName.append(" ");
            stringBuilderName.append(mCacheUserUpdatedData.getLastName());
            // Example: prefix "Dr", first "Ana", last "Lee" and suffix "Jr" give "Dr Ana Lee\nJr".
            // With neither prefix nor suffix the text is "Ana Lee\n".
            stringBuilderName.append("\n");
            if (mCacheUserUpdatedData.getSuffix() != null)
                stringBuilderName.append(mCacheUserUpdatedData.getSuffix());

            txtName.setText(stringBuilderName.toString());

            txtMembershipNo.setText(getString(R.string.membership_no, mCacheUserUpdatedData.getUniqueNumber()));
            // Visibility is set in both branches: the line is hidden for a null or empty print
            // code and shown with the formatted code otherwise.
            if (StringUtils.isNullOrEmpty(mCacheUserUpdatedData.getPrintCode())) {
                txtPrintCode.setVisibility(View.GONE);
            } else {
                txtPrintCode.setVisibility(View.VISIBLE);
                txtPrintCode.setText(getString(R.string.print_code, mCacheUserUpdatedData.getPrintCode()));
            }

            // validUntil is a string of seconds that is multiplied by 1000 into milliseconds for
            // the formatter; for example "100" becomes 100000. parseLong yields a long, so the
            // multiplication is done in long arithmetic, and a non-numeric string throws
            // NumberFormatException.
            txtValidUntil.setText(getString(R.string.valid_until, DateYearUtils.getDate("dd MMM yyyy", Long.parseLong(mCacheUserUpdatedData.getValidUntil()) * 1000)));

            // Only the value 1 shows the badge; any other value leaves the visibility from the
            // layout.
            if (mCacheUserUpdatedData.getFlightCheckin() == 1) {
                imgFlightCheckIn.setVisibility(View.VISIBLE);
            }

            // With a picture URL, the default user icon serves as both placeholder and error
            // image. Without one, the default icon itself is loaded. Both paths pass through
            // CircleTransform.
            if (!StringUtils.isNullOrEmpty(mCacheUserUpdatedData.getProfilePic())) {
                Picasso.with(getActivity())
                        .load(mCacheUserUpdatedData.getProfilePic())
                        .transform(new CircleTransform())
                        .error(R.mipmap.user)
                        .placeholder(R.mipmap.user)
                        .into(imgUser);
            } else {
                Picasso.with(getActivity())
                        .load(R.mipmap.user)
                        .transform(new CircleTransform())
                        .into(imgUser);
            }

            createQRCode();
        }
    }

    private void createQRCode() {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        Logger.info(TAG, "createQRCode-->" + width + "===" + height);
        // The side is 70% of the screen width in pixels; for example, a width of 1080 gives 1080 *
        // 70 / 100 = 756, so a 756x756 code. Height is only logged.
        int size = width * 70 / 100;
        Bitmap myBitmap = QRCode.from(mCacheUserUpdatedData.getUniqueNumber()).withSize(size, size).bitmap();
        imgQrCode.setImageBitmap(myBitmap);
    }

    private void createQRCodeForPopup(ImageView imgView) {
        DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        Logger.info(TAG, "createQRCode-->" + width + "===" + height);
        // The popup code uses the full screen width for both sides; for example, a width of 1080
        // gives a 1080x1080 bitmap.
        Bitmap myBitmap = QRCode.from(mCacheUserUpdatedData.getUniqueNumber()).withSize(width, width).bitmap();
        imgView.setImageBitmap(myBitmap);
    }

    private void showQRCodePopup() {
        try {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.popup_qrcode,
                    null);

            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            int width = displayMetrics.widthPixels;
            int height = displayMetrics.heightPixels;

            // Sized to the full display, and the true argument makes the popup focusable.
            mPopupWindow = new PopupWindow(layout, width, height, true);
            mPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
            mPopupWindow.showAtLocation(layout, Gravity.CENTER, 0, 0);

            ImageView imgQrCode = (ImageView) layout.findViewById(R.id.img_popup_qrcode);
            // This fragment is the listener, so a tap on the large code reaches onClick's
            // img_popup_qrcode case.
            imgQrCode.setOnClickListener(this);

            createQRCodeForPopup(imgQrCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // The full-screen code goes with the screen it was opened from.
        if (mPopupWindow != null)
            mPopupWindow.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_qrcode:
                showQRCodePopup();
                break;

            case R.id.img_popup_qrcode:
                // This id belongs only to the popup's image, so mPopupWindow has been set by the
                // time this case runs.
                mPopupWindow.dismiss();
                break;
        }
    }

}
