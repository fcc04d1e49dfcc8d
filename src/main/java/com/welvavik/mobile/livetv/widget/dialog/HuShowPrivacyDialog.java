/*
 * Shows a non-cancelable one-button notice whose button opens the portal page in a browser, logs
 * the user out of HuRp when logged in, and finishes the current HuActivity. The page address sits
 * in a static field that setDomain picks during onCreate from a hidden server setting. The field
 * is shared by every instance and keeps the last value chosen. Back press also logs out and clears
 * HuActivity.isShowPP, but finishes the current activity only when it is the sign-in screen.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;
import com.welvavik.mobile.tvguide.activities.signin.HuTvGuideSignInActivity;

public class HuShowPrivacyDialog extends HuDialog implements View.OnClickListener {
    private static String TAG = "HuShowPrivacyDialog";

    /**
     * Static and mutable: setDomain overwrites it, and the value carries over to later dialogs.
     */
    private static String RP_SERVER_URL              = "http://www.tvportal.example";
    /**
     * Setting values that setDomain matches ignoring case.
     */
    public static final String RP_WWW_SERVER         = "www";
    public static final String RP_SQE_SERVER         = "sqe";
    public static final String RP_TEST_SERVER        = "test";

    public static final String RP_COMMERCIAL_SERVER_URL = "http://www.tvportal.example";
    private static final String RP_SQE_SERVER_URL = "http://sqe.tvportal.example";
    private static final String RP_TEST_SERVER_URL = "http://test.tvportal.example";

    private Context mContext;

    public HuShowPrivacyDialog(Context context) {
        super(context);

        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_dialog_one_button);
        // The address is chosen here, before initView wires the button that opens it.
        setDomain();
        setCancelable(false);
        initView();
    }

    @Override
    public void show() {
        super.show();
    }

    private void initView() {
        TextView txtMsg = (TextView) findViewById(R.id.m_dialog_one_button_description);
        Button btnOk = (Button) findViewById(R.id.m_dialog_one_button_positive_btn);

        txtMsg.setText(mContext.getResources().getString(R.string.STR_MESG_7346_ID));
        btnOk.setText(mContext.getResources().getString(R.string.STR_GO_TO_AGREE_ID));

        btnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.m_dialog_one_button_positive_btn) {
            // Opens the address picked by setDomain, using the dialog's context.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(RP_SERVER_URL));
            getContext().startActivity(intent);
            // Login state is cleared and logout requested only when HuRp reports a login.
            if (HuRp.getInstance().isLogin()) {
                HuRp.getInstance().clearLogin();
                HuRp.getInstance().logout(null);
            }

            dismiss();
            // Finishes whichever HuActivity is current at click time, not necessarily the one that
            // created the dialog.
            HuActivity.getCurrentHuActivity().finish();
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        HuActivity.isShowPP = false;
        if (HuRp.getInstance().isLogin()) {
            HuRp.getInstance().clearLogin();
            HuRp.getInstance().logout(null);
        }

        // On back, only the sign-in screen is closed; other activities stay open.
        if (HuActivity.getCurrentHuActivity() instanceof HuTvGuideSignInActivity) {
            HuActivity.getCurrentHuActivity().finish();
        }

       dismiss();
    }

    /**
     * Also returns the chosen address. Example: a setting of "SQE" matches RP_SQE_SERVER ignoring
     * case and selects the sqe address. A value matching none of the three names leaves the field
     * unchanged.
     */
    public String setDomain() {
        if (RP_TEST_SERVER.equalsIgnoreCase(HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER))) {
            RP_SERVER_URL = RP_TEST_SERVER_URL;
        } else if (RP_SQE_SERVER.equalsIgnoreCase(HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER))) {
            RP_SERVER_URL = RP_SQE_SERVER_URL;
        } else if (RP_WWW_SERVER.equalsIgnoreCase(HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER))) {
            RP_SERVER_URL = RP_COMMERCIAL_SERVER_URL;
        }

        return RP_SERVER_URL;
    }
}
