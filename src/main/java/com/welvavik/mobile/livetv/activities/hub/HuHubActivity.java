/*
 * Shows a hub screen with a close button and two tiles that hand off to companion apps, one for
 * media playback and one for remote control. onCreate locks the screen to its starting
 * orientation, inflates the layout, picks each tile's icon by whether that app's package and
 * activity both exist, and wires the three buttons to onClick. A tile press launches the companion
 * app in a fresh task when it is present. Otherwise a two-button dialog asks whether to open the
 * app's store page. Either route clears the HuActivity stack and finishes the hub.
 */
package com.welvavik.mobile.livetv.activities.hub;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuTwoButtonMessageBox;
import com.welvavik.mobile.livetvphone.R;

public class HuHubActivity extends Activity implements View.OnClickListener {

    /**
     * Package and activity pairs that identify the two companion apps. isInstalled checks both
     * parts of each pair, and startPelvezoApplication launches from them.
     */
    private static final String MEDIA_PLAYER_APP_PKG_NAME = "com.welvavik.mobile.mediaplayerphone";
    private static final String MEDIA_PLAYER_APP_ACTIVITY_NAME
            = "com.welvavik.mobile.mediaplayer.activities.HuMediaPlayerSplashActivity";

    private static final String REMOTE_APP_PKG_NAME = "com.welvavik.mobile.remotephone";
    private static final String REMOTE_APP_ACTIVITY_NAME = "com.welvavik.mobile.remote.main.HuRemoteAppMainActivity";

    private RelativeLayout mBtnMediaPlayer;
    private RelativeLayout mBtnRemote;

    /**
     * Ids accepted by isInstalled; any other id reports the app as not installed.
     */
    private final int MEDIA_PLAYER_APP = 1;
    private final int REMOTE_APP = 2;

    private RelativeLayout mCloseBtn;
    /**
     * Dialog most recently shown. Its button handlers cancel whichever instance this field holds
     * when they run.
     */
    private HuTwoButtonMessageBox mMessageBox;
    /**
     * Refers to this activity; the launch helpers use it to finish the hub.
     */
    private Activity mHubActivityInstance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mHubActivityInstance = this;

        Configuration config = getResources().getConfiguration();

        // Locks to the sensor variant of whichever orientation the activity starts in. Landscape
        // and undefined go fullscreen, while portrait and square force the status bar to stay.
        // Both branches request no title, which must happen before setContentView.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE ||
                config.orientation == Configuration.ORIENTATION_UNDEFINED) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT ||
                config.orientation == Configuration.ORIENTATION_SQUARE) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // The layout must be set before getControlByXml looks up views, and those lookups must
        // come before setControlEvent attaches listeners.
        setContentView(R.layout.m_activity_hub);

        getControlByXml();

        setControlEvent();

    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.m_activity_hub_close_btn:
                finish();
                break;

            case R.id.m_activity_hub_mediaplayer_btn:

                // Only the package is checked here. startPelvezoApplication then checks the activity
                // and silently does nothing if it is absent.
                if (isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME)) {
                    // Media Player
                    startPelvezoApplication(MEDIA_PLAYER_APP_PKG_NAME, MEDIA_PLAYER_APP_ACTIVITY_NAME);
                } else {
                    // ask download to play store
                    mMessageBox = new HuTwoButtonMessageBox(this);
                    // The positive button closes the dialog and opens the store page for the media
                    // player package; the negative one only closes it.
                    mMessageBox.show(this, R.string.str_mesg_4327_id, R.string.str_ok_id, R.string.str_later_02_id,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mMessageBox.cancel();
                                    startDownloadApplication(MEDIA_PLAYER_APP_PKG_NAME);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mMessageBox.cancel();
                                }
                            });
                }
                break;

            case R.id.m_activity_hub_remote_btn:
                // Same flow as the media player case, using the remote app's package and activity.
                if (isExistingPackage(REMOTE_APP_PKG_NAME)) {
                    // Remote app
                    startPelvezoApplication(REMOTE_APP_PKG_NAME, REMOTE_APP_ACTIVITY_NAME);
                } else {
                    // ask download to play store
                    mMessageBox = new HuTwoButtonMessageBox(this);
                    mMessageBox.show(this, R.string.str_mesg_4327_id, R.string.str_ok_id, R.string.str_later_02_id,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mMessageBox.cancel();
                                    startDownloadApplication(REMOTE_APP_PKG_NAME);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mMessageBox.cancel();
                                }
                            });
                }
                break;
        }
    }

    private void getControlByXml() {
        mBtnMediaPlayer = (RelativeLayout) findViewById(R.id.m_activity_hub_mediaplayer_btn);
        mBtnRemote = (RelativeLayout) findViewById(R.id.m_activity_hub_remote_btn);
        mCloseBtn = (RelativeLayout) findViewById(R.id.m_activity_hub_close_btn);

        // The "down" icon variant is used whenever either the package or its activity is absent,
        // as decided by isInstalled.
        View view = findViewById(R.id.hub_icon_mediaplayer);
        if (isInstalled(MEDIA_PLAYER_APP)) {
            // installed
            view.setBackgroundResource(R.drawable.m_selector_hub_icon_mediaplayer);
        } else {
            // not installed
            view.setBackgroundResource(R.drawable.m_selector_hub_icon_mediaplayer_down);
        }

        view = findViewById(R.id.hub_icon_remote);
        if (isInstalled(REMOTE_APP)) {
            // installed
            view.setBackgroundResource(R.drawable.m_selector_hub_icon_remoteapp);
        } else {
            // not installed
            view.setBackgroundResource(R.drawable.m_selector_hub_icon_remoteapp_down);
        }

    }

    private void setControlEvent() {
        mBtnMediaPlayer.setOnClickListener(this);
        mBtnRemote.setOnClickListener(this);
        mCloseBtn.setOnClickListener(this);
    }

    /**
     * Returns true when the package manager knows the package. A NameNotFoundException means the
     * package is absent and is printed, not thrown. A null package manager is logged and also
     * gives false.
     */
    private boolean isExistingPackage(String pkgName) {
        PackageManager pm = getPackageManager();

        boolean ret = false;

        if (pm == null) {
            Log.e(null, "pm == null");
        } else {
            try {
                pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * True only when both the package and its named activity exist. An app whose package is
     * present but whose activity is missing counts as not installed, as does any id other than the
     * two constants.
     */
    private boolean isInstalled(int checkApp) {
        int app = checkApp;
        boolean ret = true;
        ComponentName componentName;
        switch (app) {
            case MEDIA_PLAYER_APP:
                if (isExistingPackage(MEDIA_PLAYER_APP_PKG_NAME)) {
                    componentName = new ComponentName(MEDIA_PLAYER_APP_PKG_NAME, MEDIA_PLAYER_APP_ACTIVITY_NAME);
                    if (isExistingActivity(componentName)) {
                        return ret;
                    }
                }
                break;
            case REMOTE_APP:
                if (isExistingPackage(REMOTE_APP_PKG_NAME)) {
                    componentName = new ComponentName(REMOTE_APP_PKG_NAME, REMOTE_APP_ACTIVITY_NAME);
                    if (isExistingActivity(componentName)) {
                        return ret;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Same pattern as isExistingPackage, but checks a single activity component and logs a missing
     * one by name.
     */
    private boolean isExistingActivity(ComponentName activityName) {
        PackageManager pm = getPackageManager();
        boolean ret = false;

        if (pm != null) {

            try {
                pm.getActivityInfo(activityName, PackageManager.GET_META_DATA);
                ret = true;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(null, "activityName :" + activityName + " does not exist");
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Does nothing if the activity is absent. Otherwise it clears the HuActivity stack, starts the
     * component with NEW_TASK and CLEAR_TASK so it opens as the root of its own task, and then
     * finishes the hub.
     */
    private void startPelvezoApplication(String pkgName, String activityName) {
        ComponentName componentName;
        componentName = new ComponentName(pkgName, activityName);
        if (isExistingActivity(componentName)) {
            HuActivity.clearActivityStack();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setComponent(componentName);
            startActivity(intent);
            mHubActivityInstance.finish();
        }
    }

    /**
     * Takes a package name and opens it as a market: details link. If no installed app handles
     * that link, the failure is only logged. The activity stack is cleared before the attempt, and
     * the hub finishes afterwards either way.
     */
    private void startDownloadApplication(String url) {
        HuActivity.clearActivityStack();
        Intent marketLaunch = new Intent(Intent.ACTION_VIEW);
        marketLaunch.setData(Uri.parse("market://details?id=" +url));
        try {
            startActivity(marketLaunch);
        } catch (ActivityNotFoundException e) {
            Log.e(null, "no activity to handle market link");
        }
        mHubActivityInstance.finish();
    }
}
