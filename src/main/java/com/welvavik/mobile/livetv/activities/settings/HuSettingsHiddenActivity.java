/*
 * Debug screen for viewing and switching a stored server key and a preferred stream MIME type.
 * onCreate inflates the layout, getControlByXml binds the views and fills them from
 * HuLiveTvSettings and FFMpegLibMgr, and setControlEvent then attaches click handlers to those
 * same fields. The server buttons write a short key to the settings and then call HuRp's init. The
 * MIME buttons write a type string and refresh their label from the settings. The current-server
 * label is filled only in getControlByXml, so it shows the value read when the screen was created.
 */
package com.welvavik.mobile.livetv.activities.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.ffmpegplayer.FFMpegLibMgr;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

public class HuSettingsHiddenActivity extends Activity {

    private ImageView mActionbarBackButton;
    private TextView mActionbarTitleTxtView;
    private TextView mCurrentUrlTxtView;
    private Button mTestUrlButton;
    private Button mSqeUrlButton;
    private Button mWwwUrlButton;
    private TextView mFFMpegAbleTxtView;
    private TextView mFFMpegPreferMimeTxtView;
    private Button mFFMpegPreferHLSButton;
    private Button mFFMpegPreferNTLSButton;
    /**
     * Host names used only for display; the settings store the short keys "test", "sqe" and "www",
     * not these hosts.
     */
    private String TEST_URL = "test.portal.example";
    private String WWW_URL = "www.portal.example";
    private String SQE_URL = "sqe.portal.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_activity_settings_hidden);

        // Must run before setContentView's views are used by the listeners; setControlEvent
        // dereferences fields that only getControlByXml assigns.
        getControlByXml();
        setControlEvent();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Needs setContentView to have run first, since findViewById searches the inflated layout and
     * would return null otherwise.
     */
    private void getControlByXml() {
        mActionbarBackButton = (ImageView)findViewById(R.id.m_toolbar_back_button);
        mActionbarTitleTxtView = (TextView)findViewById(R.id.m_toolbar_text_title);
        mCurrentUrlTxtView = (TextView)findViewById(R.id.m_settings_hidden_current_url);
        mTestUrlButton = (Button)findViewById(R.id.m_settings_hidden_test_url_button);
        mSqeUrlButton = (Button)findViewById(R.id.m_settings_hidden_sqe_url_button);
        mWwwUrlButton = (Button)findViewById(R.id.m_settings_hidden_www_url_button);
        mFFMpegAbleTxtView = (TextView)findViewById(R.id.m_settings_hidden_ffmpeg_able);
        mFFMpegPreferMimeTxtView = (TextView)findViewById(R.id.m_settings_hidden_ffmpeg_prefer_hls_ntls);
        mFFMpegPreferHLSButton = (Button)findViewById(R.id.m_settings_hidden_test_pref_hls);
        mFFMpegPreferNTLSButton = (Button)findViewById(R.id.m_settings_hidden_test_pref_ntls);

        mActionbarTitleTxtView.setAllCaps(false);
        mActionbarTitleTxtView.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        mActionbarTitleTxtView.setTextSize(14);
        if(mActionbarTitleTxtView != null) {
            mActionbarTitleTxtView.setText("portal.example [test] / [sqe] / [www]");
        }

        if(mCurrentUrlTxtView != null) {
            // Maps the stored key to a host for display, for example "sqe" becomes
            // "sqe.portal.example"; null, unset or any other key leaves the label empty.
            String serverUrl = "";
            String url = HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER);
            if(url != null && url.equals("test")) {
                serverUrl = TEST_URL;
            } else if(url != null && url.equals("sqe")) {
                serverUrl = SQE_URL;
            } else if(url != null && url.equals("www")) {
                serverUrl = WWW_URL;
            }
            mCurrentUrlTxtView.setText(serverUrl);
        }


        // Checks for the library with this activity as the context and shows the result as the
        // plain word "enable" or "disable".
        if(FFMpegLibMgr.getInstance().isExistFFMpegLib(this)) {
            mFFMpegAbleTxtView.setText("enable");
        } else {
            mFFMpegAbleTxtView.setText("disable");
        }
        // Shows whatever string the settings hold as the preferred type, unchanged.
        mFFMpegPreferMimeTxtView.setText(HuLiveTvSettings.getInstance().getPriorityMimeType());
    }

    private void setControlEvent() {
        mActionbarBackButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );

        mTestUrlButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Stores the key before calling HuRp's init, so the new value is already
                        // saved when init runs.
                        HuLiveTvSettings.getInstance().setValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER, "test");
                        HuRp.getInstance().init(null);
                        HuActivity.showToast(null, TEST_URL);
                    }
                }
        );
        mSqeUrlButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HuLiveTvSettings.getInstance().setValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER, "sqe");
                        HuRp.getInstance().init(null);
                        HuActivity.showToast(null, SQE_URL);
                    }
                }
        );
        mWwwUrlButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HuLiveTvSettings.getInstance().setValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER, "www");
                        HuRp.getInstance().init(null);
                        // This toast reads the key back from the settings, so it shows "www"
                        // rather than WWW_URL.
                        HuActivity.showToast(null, HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER));
                    }
                }
        );
        mFFMpegPreferHLSButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // HLS playlist MIME type; the label is then refreshed from
                        // getPriorityMimeType, so it shows the stored value, not the literal.
                        HuLiveTvSettings.getInstance().setPriorityMimeType("video/x-mpegURL");
                        mFFMpegPreferMimeTxtView.setText(HuLiveTvSettings.getInstance().getPriorityMimeType());
                    }
                }
        );
        mFFMpegPreferNTLSButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // MPEG transport stream MIME type, stored and displayed the same way as
                        // the HLS choice.
                        HuLiveTvSettings.getInstance().setPriorityMimeType("video/ts");
                        mFFMpegPreferMimeTxtView.setText(HuLiveTvSettings.getInstance().getPriorityMimeType());
                    }
                }
        );

    }



}
