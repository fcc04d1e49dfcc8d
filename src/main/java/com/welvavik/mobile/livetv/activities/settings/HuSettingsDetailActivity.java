/*
 * Shows one settings detail page whose layout and toolbar title are chosen from a layout resource
 * id. startSettingDetailActivity stores the id and a matching title in static fields and then
 * starts this activity, and onCreate reads them back. The call must therefore come before the
 * activity is created. The values are also written to the saved state so a recreated activity can
 * restore them. After the layout is set, the toolbar is wired up and, for two of the layouts,
 * description texts are filled in.
 */
package com.welvavik.mobile.livetv.activities.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

public class HuSettingsDetailActivity extends Activity {
    /**
     * These are static, so values set through one instance are seen by the newly started activity
     * and shared by all instances.
     */
    private static String mActivityTitle;
    private static int mResId;

    private static final String STATE_RES_ID = "state_res_id";
    private static final String STATE_TITLE = "state_title";

    private TextView mSettingsTitleTxtView;
    private ImageView mSettingsBackBtn;

    /**
     * A layout id other than the five listed keeps the previous title. For example,
     * R.layout.m_activity_settings_information selects the information string as the title.
     */
    public void startSettingDetailActivity(Context context, int resLayoutId) {
        mResId = resLayoutId;
        if (mResId == R.layout.m_activity_settings_information) {
            mActivityTitle = context.getResources().getString(R.string.str_information_id);
        } else if (mResId == R.layout.m_activity_settings_watch_live) {
            mActivityTitle = context.getResources().getString(R.string.str_watch_live_channel_id);
        } else if (mResId == R.layout.m_activity_settings_remote_recording) {
            mActivityTitle = context.getResources().getString(R.string.str_remote_recording_id);
        } else if (mResId == R.layout.m_activity_settings_switch_apps) {
            mActivityTitle = context.getResources().getString(R.string.str_swich_apps_id);
        } else if (mResId == R.layout.m_activity_settings_supported_devices) {
            mActivityTitle = context.getResources().getString(R.string.str_mobile_0122_id);
        }
        Intent intent = new Intent(context, HuSettingsDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mResId must already be set, or be restored from the saved state, when this runs,
        // because the content view is chosen from it.
        if (savedInstanceState != null && savedInstanceState.containsKey(STATE_RES_ID)) {
            // Restored values replace the statics, which are lost if the process is restarted.
            mResId = savedInstanceState.getInt(STATE_RES_ID);
            mActivityTitle = savedInstanceState.getString(STATE_TITLE);
        }
        // The layout must be set before getControlByXml looks up its views.
        setContentView(mResId);

        getControlByXml();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_RES_ID, mResId);
        outState.putString(STATE_TITLE, mActivityTitle);
    }

    private void getControlByXml() {
        mSettingsBackBtn = (ImageView) findViewById(R.id.m_toolbar_back_button);
        mSettingsTitleTxtView = (TextView) findViewById(R.id.m_toolbar_text_title);

        // The toolbar views are null-checked, so a detail layout without them still works.
        if (mSettingsTitleTxtView != null) {
            mSettingsTitleTxtView.setText(mActivityTitle);
        }
        if (mSettingsBackBtn != null) {
            mSettingsBackBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HuSettingsDetailActivity.this.finish();
                }
            });
        }
        setDetailDescription();
    }

    private void setDetailDescription() {
        if (mResId == R.layout.m_activity_settings_remote_recording) {
            TextView txtView = (TextView) findViewById(R.id.m_activity_settings_remote_description_1);
            // Each description joins two message strings with a single space.
            String descriptionStr = getString(R.string.str_mesg_3650_id) + " " + getString(R.string.str_mesg_3630_id);

            txtView.setText(descriptionStr);
            txtView = (TextView) findViewById(R.id.m_activity_settings_remote_description_2);
            descriptionStr = getString(R.string.str_mesg_3667_id) + " " + getString(R.string.str_mesg_3668_id);
            txtView.setText(descriptionStr);
        } else if (mResId == R.layout.m_activity_settings_switch_apps) {
            TextView txtView = (TextView) findViewById(R.id.m_activity_settings_switch_description_2);
            String descriptionStr = getString(R.string.str_mesg_3618_id) + " " + getString(R.string.str_mesg_3619_id);

            txtView.setText(descriptionStr);
        }
    }
}
