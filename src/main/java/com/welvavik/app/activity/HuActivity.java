/*
 * Base activity for the live-TV app: it tracks the activities that extend it, routes app-wide
 * navigation and shutdown messages, holds the shared channel and EPG data, and binds each screen
 * to a saved DLNA renderer. Code anywhere in the app posts coded messages to the static handler
 * from getHandler(), which starts screens, fans finish requests out to every tracked activity, or
 * forwards live-TV codes. The shared data is built once by init() and read through the static
 * getters. Renderer binding starts with startSetCurrentRenderer(), which retries device searches
 * on this activity's own handler between onResume and onPause. Subclasses get hooks for success,
 * failure or a missing renderer.
 */
package com.welvavik.app.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.welvavik.config.HuConfig;
import com.welvavik.hlib.error.HuError;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.thumbnail.HuChannelLogoManager;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.activities.hub.HuHubActivity;
import com.welvavik.mobile.livetv.activities.infohub.HuInfoHubIplate;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivityFFMpeg;
import com.welvavik.mobile.livetv.activities.recordings.HuRecordingsList;
import com.welvavik.mobile.livetv.activities.settings.HuSettingsPreferenceActivity;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivity;
import com.welvavik.mobile.livetv.activities.userguide.HuUserGuideActivity;
import com.welvavik.mobile.livetv.data.HuContentItemBase;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.channellogo.HuChannelLogo;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.data.media.HuMediaContentsMgr;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.HuButton;
import com.welvavik.mobile.livetv.widget.HuListView;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetv.widget.dialog.HuShowPrivacyDialog;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFinishMessageBox;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;
import com.caltelix.dlna.DmcService;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Abstract base for the app's screens; every subclass joins the static activity list in onCreate
 * and leaves it in onDestroy, and also receives DLNA device add/remove events while resumed.
 */
public abstract class HuActivity extends Activity
        implements DMC.EventDeviceAddRemove, Handler.Callback {
    private static final String TAG = "HuActivity";

    /**
     * Intent extra keys shared with the started activities; runStartActivity fills
     * EXTRA_KEY_SERVICE_HANDLE and EXTRA_KEY_ACTIVITY_NAME when it opens a player.
     */
    public static final String EXTRA_KEY_ACTIVITY_NAME          = "LIST_TYPE";
    public static final String EXTRA_KEY_SERVICE_HANDLE         = "SERVICE_HANDLE";
    public static final String EXTRA_KEY_IS_ONAIR_ITEM          = "IS_ONAIR_ITEM";
    public static final String EXTRA_KEY_EVENT_ID               = "EVENT_ID";
    public static final String EXTRA_KEY_START_TIME             = "EXTRA_START";
    public static final String EXTRA_KEY_END_TIME               = "EXTRA_END";
    public static final String EXTRA_KEY_STATE                  = "STATE";

    public static final int SCREEN_STATE_SCREEN_ON = 0;
    public static final int SCREEN_STATE_SCREEN_OFF = 1;
    public static final int SCREEN_STATE_USER_PRESENT = 2;

    /**
     * Broadcast actions that registerReceiverToFinish listens for; a broadcast with either action
     * makes the receiver call cleanAndExitApplication.
     */
    public static final String FINISH_LIVETVAPP = "com.welvavik.mobile.livetv.FINISH";
    public static final String FINISH_GOTOLIVE = "com.welvavik.mobile.livetv.GOTOLIVE";

    /**
     * Fallback context set through setContext; showToast uses it only when it is given no context
     * and there is no current activity.
     */
    private static Context mContext = null;
    private static HuActivity mCurrentHuActivity = null;
    /**
     * Set on the UI thread by showPP once the privacy dialog is posted, so later showPP calls show
     * nothing.
     */
    public static boolean isShowPP = false;

    /**
     * Returns the static dispatcher below, which any class can use to post start, finish or
     * live-TV codes.
     */
    public static Handler getHandler() {
        return mHuActivityHandler;
    }
        
    /**
     * App-wide dispatcher bound to the Looper of the thread that loads this class; each message's
     * code is masked to choose its group, and codes no group accepts go to Handler's empty default
     * handleMessage and are dropped.
     */
    @SuppressLint("HandlerLeak")
    public static Handler mHuActivityHandler= new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each group check below overwrites hErr, so only the last check that matches decides
            // the result.
            HuError hErr = HuError.ERR_OK;
            // message groups: start activity, finish activity, live TV
            if((msg.what & 0x11000000) == 0x11000000) hErr = runStartActivity(msg);
            // The masks overlap: a live-TV code such as 0x3a000001 also passes this test (0x3a &
            // 0x12 = 0x12), runs runFinishActivity, gets ERR_FAIL from its default case, and is
            // then handled by processLiveTvMsg on the next line.
            if((msg.what & 0x12000000) == 0x12000000) hErr = runFinishActivity(msg);
            if((msg.what & 0x3a000000) == 0x3a000000) hErr = processLiveTvMsg(msg);
            // ERR_OK means a group accepted the code.
            if(HuError.ERR_OK != hErr) {
                super.handleMessage(msg);
            }
        }
        
        // Opens the screen named by the code from the current activity; ERR_FAIL is returned only
        // for codes not in the switch, so the caller can tell unknown codes apart.
        private HuError runStartActivity(Message msg) {
            HuError e = HuError.ERR_FAIL;
            
            switch (msg.what) {
            case 0x11000020: {
                
                // msg.obj carries the service or media handle to play; when it matches no channel
                // or media item, the first TV channel is used to pick the player.
                Intent intent = new Intent(mCurrentHuActivity, HuLiveTvActivity.class);
                HuContentItemBase item = getItem((String)msg.obj);
                if(item == null) {
                    item = mChlistMgr.getServiceItem(HuChannelListGroup.eChlistGroup_Tv, 0);
                }
                // The raw handle from msg.obj is still the extra passed on below, even when the
                // fallback item was used.
                String szUrl = item.getContentUri();
                // transport streams are played with the FFMpeg player
                if(szUrl != null && (szUrl.toLowerCase().contains(".ts") || szUrl.toLowerCase().contains(".hjm"))) {
                    // The check is case-insensitive: a URI ending in "CH1.TS" lowercases to
                    // "ch1.ts", contains ".ts" and selects the FFMpeg player; any other URI, or a
                    // null one, keeps the default player.
                    intent = new Intent(mCurrentHuActivity, HuLiveTvActivityFFMpeg.class);
                }
                // The caller's class name is passed along so the player knows which screen opened
                // it.
                String szClassName = mCurrentHuActivity.getLocalClassName();

                intent.putExtra(HuActivity.EXTRA_KEY_SERVICE_HANDLE, (String)msg.obj);
                intent.putExtra(HuActivity.EXTRA_KEY_ACTIVITY_NAME, szClassName);
                
                mCurrentHuActivity.startActivity(intent);
                
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000001: {
                // the players' centre key names no channel: the i-plate shows the one played last
                HuServiceItemData item = mChlistMgr.getServiceItemByHandle(HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_SERVICE_HANDLE"));
                // With no saved handle, or one that no longer matches a channel, the first TV
                // channel is shown.
                if(item == null) {
                    item = mChlistMgr.getServiceItem(HuChannelListGroup.eChlistGroup_Tv, 0);
                }
                Intent intent = new Intent(mCurrentHuActivity, HuInfoHubIplate.class);
                intent.putExtra(HuActivity.EXTRA_KEY_SERVICE_HANDLE, item.getSvcHandle());
                mCurrentHuActivity.startActivity(intent);

                e = HuError.ERR_OK;
            }
            break;
            // This code and 0x11000100 are accepted without action so they return ERR_OK and are
            // not passed on.
            case 0x11000002: {
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000008: {
                Log.d("tag", "start tv guide activity....");
                Intent intent = new Intent(mCurrentHuActivity, HuTvGuideActivity.class);
                mCurrentHuActivity.startActivity(intent);
                
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000040: {
                Log.d("tag", "start recordings activity....");
                Intent intent = new Intent(mCurrentHuActivity, HuRecordingsList.class);
                mCurrentHuActivity.startActivity(intent);
                
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000100: {
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000800: {
                
                Intent intent = new Intent(mCurrentHuActivity, HuChannelList.class);
                mCurrentHuActivity.startActivity(intent);
                
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000010: {
                
                Intent intent = new Intent(mCurrentHuActivity, HuHubActivity.class);
                // CLEAR_TOP brings back an existing hub instance and removes the activities above
                // it instead of stacking a second hub.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mCurrentHuActivity.startActivity(intent);
                
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000200: {
                Intent intent = new Intent(mCurrentHuActivity, HuUserGuideActivity.class);
                intent.putExtra("user_guide_type", "livetv");
                // NEW_TASK starts the user guide in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mCurrentHuActivity.startActivity(intent);
            
                e = HuError.ERR_OK;
            }
            break;
            case 0x11000004: {
                Intent intent_set = new Intent(mCurrentHuActivity, HuSettingsPreferenceActivity.class);
                mCurrentHuActivity.startActivity(intent_set);
                
                e = HuError.ERR_OK;
            }
            break;
            // Unknown codes in this group return ERR_FAIL.
            default: {
                e = HuError.ERR_FAIL;
            }
            break;
            }
            
            return e;
        }
        
        // Handles the finish group: code 0x12000001 ends the whole app through a broadcast, while
        // the other three codes ask the tracked activities to finish themselves.
        private HuError runFinishActivity(Message msg) {
            HuError e = HuError.ERR_FAIL;
            
            switch (msg.what) {
            case 0x12000001: {
                
                // The broadcast reaches receiverToFinish in every started activity, which calls
                // cleanAndExitApplication and so ends the process.
                sendFinishBroadcast();
                e = HuError.ERR_OK;
            }
            break;
            case 0x12000020:
            case 0x12000040: {
                
                // 0x12000020, 0x12000040 and 0x12000080 are all re-posted to mHuWMActivityHandler;
                // wmMessageProc finishes activities only for the first two.
                sendFinishGoToLive(msg.what);
                e = HuError.ERR_OK;
            }
            break;
            case 0x12000080: {
                
                sendFinishDetail(msg.what);
                e = HuError.ERR_OK;
            }
            break;
            default: {
                e = HuError.ERR_FAIL;
            }
            break;
            }
            
            return e;
        }
        
        // Forwards live-TV codes to the activity-list handler, so they are handled on a later turn
        // of its message queue rather than inside this call.
        private HuError processLiveTvMsg(Message msg) {
            HuError e = HuError.ERR_FAIL;
            
            switch (msg.what) {
            case 0x3a000001:
            case 0x3a000002: {
                
                // These two codes carry no payload, so only the code is forwarded.
                mHuWMActivityHandler.sendEmptyMessage(msg.what);
                e = HuError.ERR_OK;
            }
            break;
            case 0x3a000003:
            case 0x3a000004: {
                
                // These two codes carry a payload that must reach the activities, so msg.obj is
                // copied into the new message.
                Message m = mHuWMActivityHandler.obtainMessage(msg.what, msg.obj);
                mHuWMActivityHandler.sendMessage(m);
                e = HuError.ERR_OK;
            }
            break;
            default: {
                e = HuError.ERR_FAIL;
            }
            break;
            }
            
            return e;
        }
        
    };
    
    /**
     * Shared data built by _data_init and read through the static getters; each stays null until
     * init() has run.
     */
    private static HuServiceData mServiceData = null; 
    private static HuEventPoolData mEventPoolData  = null;
    private static HuEventPoolData mEventOnAirPool = null;
    private static HuChlistMgr mChlistMgr = null;
    private static HuChannelLogoManager mChLogoMgr = null;
    private static HuChannelLogo mLogoData = null;
    /**
     * Makes init() build the data only once per process; later calls only report state.
     */
    private static boolean isDataInit=false;
    
    // managed (static) activity list
    private static ArrayList<HuActivity> mActivityManager = new ArrayList<HuActivity>();
    
    /**
     * Hands each message to every tracked activity's wmMessageProc, so one posted code can close
     * all screens at once.
     */
    protected static Handler mHuWMActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The lock matches the one used in onCreate and onDestroy, so the list does not change
            // while it is being walked.
            synchronized (mActivityManager) {
                int nSize = mActivityManager.size();

                // finish() inside wmMessageProc does not remove the activity at once; that happens
                // later in onDestroy, so the size read above stays valid for the whole loop.
                for(int i=0; i<nSize; ++i) {
                    ((HuActivity)mActivityManager.get(i)).wmMessageProc(msg);
                }
                
                // With no tracked activity the message goes to Handler's empty default, so it has
                // no effect.
                if(0 == nSize) {
                    super.handleMessage(msg);
                }
            }
        }
    };
    
    /**
     * Shutdown path: dispatches the message like the handler above, then ends the process when
     * msg.obj is FINISH_LIVETVAPP; clearActivityStack posts the same code with no obj, so it only
     * dispatches.
     */
    protected static Handler mHuFinishActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int nSize = mActivityManager.size();

            for(int i=0; i<nSize; ++i) {
                ((HuActivity)mActivityManager.get(i)).wmMessageProc(msg);
            }
            
            if(0 == nSize) {
                super.handleMessage(msg);
            }
            
            // Only cleanAndExitApplication puts the FINISH_LIVETVAPP action in obj.
            if(msg.obj != null) {
                String Action = (String)msg.obj;
                if(null != Action &&  Action.equals(HuActivity.FINISH_LIVETVAPP)) {
                    doSystemExit();         
                }
            }
            super.handleMessage(msg);
        }
    };
    
    // system monitor
    private HuSystemMonitor mSystemMonitor = null;
    /**
     * Lets unregisterReceiverToFinish skip the unregister call when onStart never registered the
     * receiver.
     */
    private boolean mRegisterReceiver = false;

    /**
     * Call back
     */
    private final BroadcastReceiver receiverToFinish = new BroadcastReceiver() {
        // Runs for either finish action and always ends the app through cleanAndExitApplication.
        @Override
        public void onReceive(Context context, Intent intent) {
            HuActivity.cleanAndExitApplication();
        }
    };
    
    // network type from the last network status change
    private static int mNetChecker            = 0;
    /**
     * Stores network status 1 as 1 and status 5 as 2 in the static mNetChecker, which all
     * activities share; any other status leaves the last value in place.
     */
    private final HuSystemMonitor.OnChangeNetworkStatusListener mNetworkChangedListener = new HuSystemMonitor.OnChangeNetworkStatusListener() {
        @Override
        public void OnChanged(int status) {
            Log.d(null, "status = " + status);
            switch (status) {
            case 1:
                mNetChecker = 1;
                break;
            case 5:
                mNetChecker = 2;
                break;
            default:
                break;
            }
        }
    };

    /**
     * Records this activity as current and adds it to the static list that the dispatch handlers
     * walk.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // mCurrentHuActivity is also set again in onStart and onResume, so it follows whichever
        // activity most recently passed through one of these callbacks.
        mCurrentHuActivity = this;
        
        // Synchronized on the list itself, like the walk in mHuWMActivityHandler.
        synchronized (mActivityManager) {
            mActivityManager.add(this);
        }
    }
    
    /**
     * Registers the finish receivers and a fresh network and locale monitor each time the activity
     * becomes visible.
     */
    @Override
    protected void onStart() {
        mCurrentHuActivity = this;
        
        registerReceiverToFinish();
        
        // monitor network changes (connect or disconnect)
        if (mSystemMonitor != null) {
            // A monitor left over from an earlier onStart is unregistered first; a failure here is
            // only logged.
            try {
                this.unregisterReceiver(mSystemMonitor);
            } catch ( Exception e ) {
                e.printStackTrace();
            }
        }
        // The listener is attached before registration so no status change is missed.
        mSystemMonitor = new HuSystemMonitor(this);
        mSystemMonitor.setOnChangeNetworkStatusListener(mNetworkChangedListener);
        
        // register broadcast receiver for network and locale changes
        this.getPackageManager();
        try {
            this.registerReceiver(mSystemMonitor, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
            //network state for network disconnected during wifi connecting(check real network connection state)
            this.registerReceiver(mSystemMonitor, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
            this.registerReceiver(mSystemMonitor, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));          
        } catch ( Exception e ) {
            e.printStackTrace();
        }
        
        super.onStart();
    }

    /**
     * The device handler is recreated here, so setRenderer, startSetCurrentRenderer and
     * handleMessage rely on onResume having run at least once.
     */
    @Override
    protected void onResume() {
        super.onResume();
        
        mCurrentHuActivity = this;
        
        mHandler = new Handler(this);
        // Device add/remove callbacks are received only while resumed; onPause removes the
        // listener.
        DmcService.addEventDeviceAddRemove(this);
        // App.common or its service may still be null, so a device search runs only when both
        // exist.
        if (App.common != null && App.common.dmcService != null) {
            App.common.dmcService.searchDevice();
        }
    }
    
    /**
     * Removing every pending message on mHandler stops the search loop and the 60-second timeout
     * while the activity is paused.
     */
    @Override
    protected void onPause() {
        DmcService.removeEventDeviceAddRemove(this);
        mHandler.removeCallbacksAndMessages(null);
        
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Unregisters both receivers; a failure is only logged so super.onDestroy and the list removal
     * still run.
     */
    @Override
    protected void onDestroy() {
        try {
            unregisterReceiverToFinish();
            unregisterReceiver(mSystemMonitor);
        }catch(Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        
        // Removes this activity from the static list so finish messages no longer reach it.
        synchronized (mActivityManager) {
             if(mActivityManager.contains(this)) {
                 mActivityManager.remove(this);
             }
        }
    }
    
    /**
     * Both actions are registered on the same receiver object, so one unregister in
     * unregisterReceiverToFinish removes both.
     */
    private void registerReceiverToFinish() {
        IntentFilter filter = new IntentFilter(FINISH_LIVETVAPP);
        registerFinishReceiver(filter);

        IntentFilter filtergoToLive = new IntentFilter(FINISH_GOTOLIVE);
        registerFinishReceiver(filtergoToLive);
        
        mRegisterReceiver = true;
    }
    
    /**
     * From Android 13 (TIRAMISU) a runtime receiver must declare whether it is exported;
     * NOT_EXPORTED keeps it from receiving other apps' broadcasts.
     */
    private void registerFinishReceiver(IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiverToFinish, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiverToFinish, filter);
        }
    }
    
    /**
     * Clears the flag only after a successful unregister; a throw leaves it set and is logged.
     */
    private void unregisterReceiverToFinish() {
        if(mRegisterReceiver) {
            try {
                unregisterReceiver(receiverToFinish);
                mRegisterReceiver = false;
            }catch(Throwable e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Uses the current activity to send, so it needs one to exist.
     */
    private static void sendFinishBroadcast() {
        Intent intent = new Intent(FINISH_LIVETVAPP);
        mCurrentHuActivity.sendBroadcast(intent);
    }
    
    /**
     * sendFinishGoToLive and sendFinishDetail both just re-post their code to the activity-list
     * handler.
     */
    private static void sendFinishGoToLive(int flag) {
        mHuWMActivityHandler.sendEmptyMessage(flag);
    }
    
    private static void sendFinishDetail(int flag) {
        mHuWMActivityHandler.sendEmptyMessage(flag);
    }
    
    /**
     * Every view looked up through this method is first set up by the matching Hu widget helper.
     * Button is tested before TextView because Button extends TextView and would otherwise take
     * the TextView branch.
     */
    @Override
    public View findViewById(int id) {
        View view = super.findViewById(id);
        
        if (view instanceof Button) {
            HuButton.init(this, (Button) view);
        } else if (view instanceof TextView) {
            HuTextView.init(this, (TextView) view);
        } else if (view instanceof ListView) {
            HuListView.init(this, (ListView) view);
        }
        
        return view;
    }
    
    /**
     * saves the recordings list when the user leaves the activity
     */
    @Override
    protected void onUserLeaveHint() {
        // Android calls this when the user leaves by choice, for example with the Home key, so the
        // recordings list is written before the app goes to the background.
        HuMediaContentsMgr.getInstance().saveRecordingsList();
        super.onUserLeaveHint();
    }    

    public static HuActivity getCurrentHuActivity() {
        return mCurrentHuActivity;
    }

    /**
     * Kills the app's background processes, then ends the JVM with status 0; it needs a current
     * activity for the system service.
     */
    public static void doSystemExit() {  // last exit routine
        ActivityManager aManager = (ActivityManager) mCurrentHuActivity.getSystemService(ACTIVITY_SERVICE);
        aManager.killBackgroundProcesses(mCurrentHuActivity.getPackageName());
        System.exit(0);
    }
    
    /**
    *static class methods
     */
    public static HuError init(Context context, Handler externHandler) {
        // First call: builds the shared data and posts 0x21000002 to externHandler. Later calls
        // build nothing and post 0x21000062 when the WIZARD_COMPLETE setting is the string "true",
        // otherwise 0x21000002.
        HuError err = HuError.ERR_OK;
        // _data_init returns ERR_OK unless it throws, so the flag is set on the first completed
        // call.
        if(!isDataInit)
        {
            err = _data_init(context);
            
            if (err != HuError.ERR_OK) {
                Log.e(TAG, "_data_init fail...!!");
            } else {
                externHandler.sendEmptyMessage(0x21000002);
                isDataInit =true;
            }
        }
        else
        {
            // A missing setting (null) counts as not complete.
            String ret = HuLiveTvSettings.getInstance().getValue("WIZARD_COMPLETE");
            if("true".equals(ret) )
                externHandler.sendEmptyMessage(0x21000062);
            else
                externHandler.sendEmptyMessage(0x21000002);
        }
        
        return err;
    }

    /**
     * Builds the shared objects in order: logos, service data, channel list groups, the EPG pool
     * (started with run()), an empty on-air pool, and the logo manager.
     */
    private static HuError _data_init(Context context) {
        mLogoData = new HuChannelLogo();
        mLogoData.load(context);
        mServiceData = new HuServiceData();
        mChlistMgr   = new HuChlistMgr();
        mChlistMgr.initGroup();
        mEventPoolData = new HuEventPoolData();
        mEventPoolData.run();
        mEventOnAirPool = new HuEventPoolData();
        mChLogoMgr = new HuChannelLogoManager();
        mChLogoMgr.init(context);

        return HuError.ERR_OK;
    }
    public static HuServiceData     getServiceData() { return mServiceData; }
    public static HuEventPoolData   getEventPoolData()  {  return mEventPoolData; }
    public static HuEventPoolData   getEventOnAirPool() {  return mEventOnAirPool; }
    public static HuChlistMgr       getChlistMgr() { return mChlistMgr; }
    public static HuChannelLogoManager getChannelLogoMgr() { return mChLogoMgr; }
    public static HuChannelLogo     getLogoData() { return mLogoData; }

    // DLNA channel list refresh
    protected void dlnaChlistReflash( int total )
    {
        // Shows a fixed-text completion toast.
        Log.i(null, "(+)");
        Toast toast = Toast.makeText(this, "DLNA Channels receive to Complete", Toast.LENGTH_SHORT);
        toast.show();
        Log.i(null, "(-)");
    }
    
    /**
     * Shows the error code in the text; for example, error 3 shows "Waiting for DLNA items (3)".
     */
    protected void dlnaChlistReturnError( int error )
    {
        Log.i(null, "(+)");
        Toast toast = Toast.makeText(this, "Waiting for DLNA items (" + error + ")", Toast.LENGTH_SHORT);
        toast.show();
        Log.i(null, "(-)");       
    }
    
    /**
     * Posts the finish-all code with no obj, so tracked activities get it through wmMessageProc
     * but the process keeps running.
     */
    public static void clearActivityStack() {
        mHuFinishActivityHandler.sendEmptyMessage(0x12000001);
    }
    
    /**
     * Same code as clearActivityStack, but obj set to FINISH_LIVETVAPP makes
     * mHuFinishActivityHandler call doSystemExit after dispatching.
     */
    public static void cleanAndExitApplication() {
        Message msg = new Message();
        msg.what = 0x12000001;
        msg.obj = FINISH_LIVETVAPP;
        mHuFinishActivityHandler.sendMessage(msg);
    }
    
    /**
     * Default per-activity reaction to list-wide messages: codes 0x12000020 and 0x12000040 finish
     * the activity, and every other code is ignored. Subclasses can override this, and the
     * handlers ignore the returned value.
     */
    protected HuError wmMessageProc(Message msg) {
        HuError hErr = HuError.ERR_OK;

        switch (msg.what) {
            case 0x12000020:
            case 0x12000040:
                finish();
                break;
            default:
                break;
        }
        
        return hErr;
    }

    /**
     * Toast state cached on first use and shared by showToast and showDebugToast.
     */
    private static Toast mBasicToast=null;
    private static Toast mToast=null;
    private static LayoutInflater mInflater = null;
    private static View mTostLayout = null;
    private static TextView mTostLayoutTextView = null;
    /**
     * Shows a short toast from any caller. The inflater, layout and toast are built from the first
     * context ever used and kept in statics, so later calls only change the text.
     */
    public static void showToast(Context context, String message) {
        // Context choice when none is given: mContext only while there is no current activity,
        // otherwise the current activity.
        if (null == context) {
            if (null == mCurrentHuActivity && null != mContext) {
                context = mContext;
            }
        }
        if (null == context) {
            context = mCurrentHuActivity;
        }

        if (null == mInflater) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        if (null == mTostLayout){
            mTostLayout = mInflater.inflate(R.layout.m_layout_toast, null);
            mTostLayoutTextView = (TextView)mTostLayout.findViewById(R.id.mobileapp_toast_text);
        }
        mTostLayoutTextView.setText(message);
        
        // The toasts are created once; mBasicToast is reused and its text replaced on every call.
        if(mToast==null) {
            mToast = new Toast(context.getApplicationContext()); //make the default toast one
            mBasicToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }
        
        mBasicToast.setText(message);
        mBasicToast.show();

    }
    
    /**
     * Same as showToast, but shown only when the CONFIG_DEBUG setting is true; without a context
     * it falls back to the current activity only, not mContext.
     */
    public static void showDebugToast(Context context, String message) {
        HuConfig conf = HuConfig.getHuConfig();
        boolean bDebug = conf.getBoolean("CONFIG_DEBUG");
        if(bDebug) {
            if(null==context) {
                context = mCurrentHuActivity;
            }
            
            if(null == mInflater) {
                mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            if(null == mTostLayout) {
                mTostLayout = mInflater.inflate(R.layout.m_layout_toast, null);
                mTostLayoutTextView = (TextView)mTostLayout.findViewById(R.id.mobileapp_toast_text);
            }
            mTostLayoutTextView.setText(message);
            
            if(mToast==null) {
                mToast = new Toast(context.getApplicationContext()); //make the default toast one
                mBasicToast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
            
            mBasicToast.setText(message);
            mBasicToast.show();
        }
    }

    /**
     * Returns null (after logging) when there is no current activity, because the
     * NullPointerException is caught.
     */
    public static String getStringResource(int resourceID) {
        String strResId = null;
        try {
            strResId = mCurrentHuActivity.getResources().getString(resourceID);
        }catch(NullPointerException npe) {
            npe.printStackTrace();
        }
        return strResId;
    }

    public static String getStringResource(Context context, int resourceID) {
        String strResId = null;
        try {
            strResId = context.getResources().getString(resourceID);
        }catch(NullPointerException npe) {
            npe.printStackTrace();
        }
        return strResId;
    }
    
    /**
     * Resolves each id with the current activity's resources and formats them into format in
     * order; for example "%s / %s" with two ids gives both strings joined by " / ".
     */
    public static String getStringResource(String format, int ...resourceID) {
        String strResId = null;
        Object[] arg = new Object[resourceID.length];
        try {
            for(int a=0;a<resourceID.length;a++) {
                arg[a] = mCurrentHuActivity.getResources().getString(resourceID[a]);
            }
        }catch(NullPointerException npe) {
            npe.printStackTrace();
        }
        // If there is no current activity, the arguments stay null and the format prints "null" in
        // their place.
        strResId = String.format(format, arg);
        
        return strResId;
    }

    /**
     * Looks the handle up as a channel first, then as a media item; null when neither knows it.
     */
    public static HuContentItemBase getItem(String szHandle) {
        HuContentItemBase itemBase = mChlistMgr.getServiceItemByHandle(szHandle);
        if(itemBase == null) {
            itemBase = HuMediaContentsMgr.getInstance().getMediaItem(szHandle);
        }
        return itemBase;
    }

    /**
     * Reacts only when the added or removed device has the saved renderer UDN (compared ignoring
     * case), refreshing the server list and binding again. With no saved UDN,
     * equalsIgnoreCase(null) is false and nothing happens.
     */
    @Override
    public void onDeviceAddRemove(DeviceAddRemoveParam deviceAddRemoveParam) {
        String rendererUDN = HuLiveTvSettings.getInstance().getValue("DMR_UDN");
        Log.e( "HuActivity", "onDeviceAddRemove " + deviceAddRemoveParam.device.FriendlyName);
        if(deviceAddRemoveParam.device.UDN.equalsIgnoreCase(rendererUDN)) {
            HuDlna.getInstance().getDlnaServerList().refreshData();
            setRenderer();
        }
    }

    /**
     * Per-activity handler for the search and timeout messages; created in onResume and cleared in
     * onPause.
     */
    private Handler mHandler;
    
    /**
     * The timeout gives about six or seven searches at 10-second spacing before
     * onSetCurrentRendererFailed runs.
     */
    private static final long DELAY_DEVICE_CHECK_TIMEOUT = TimeUnit.SECONDS.toMillis(60);
    private static final long DELAY_DEVICE_SEARCH = TimeUnit.SECONDS.toMillis(10);
    private static final int MSG_DEVICE_CHECK_TIMEOUT = 0x0000;
    private static final int MSG_MULTI_CAST_SEARCH = 0x0001; 
    
    /**
     * Three outcomes: no saved UDN stops the search and timeout and calls onRendererUdnEmpty; a
     * failed bind queues one immediate search; a successful bind stops both and calls
     * onSetCurrentRendererSuccessful.
     */
    protected void setRenderer() {
        String rendererUDN = HuLiveTvSettings.getInstance().getValue("DMR_UDN");
        
        if (rendererUDN == null) {
            Log.e(TAG, "rendererUDN == null");
            
            mHandler.removeMessages(MSG_MULTI_CAST_SEARCH);
            mHandler.removeMessages(MSG_DEVICE_CHECK_TIMEOUT);
            onRendererUdnEmpty();
        }
        else if (App.common.dmcService.setCurrentRenderer(rendererUDN) == false) {
            // The search then repeats every 10 seconds through handleMessage until a device event
            // leads to a successful bind or the timeout fires.
            Log.e(TAG, "Unable to set, send search command");
            
            // keep searching until the renderer is found or the check times out
            mHandler.sendEmptyMessage(MSG_MULTI_CAST_SEARCH);
        }
        else {
            // Removing both messages ends the loop and the pending timeout.
            mHandler.removeMessages(MSG_MULTI_CAST_SEARCH);
            mHandler.removeMessages(MSG_DEVICE_CHECK_TIMEOUT);
            onSetCurrentRendererSuccessful();
        }
    }
    
    /**
     * Callback for mHandler. A timeout stops searching and reports failure; a search message runs
     * one device search and schedules the next one 10 seconds later.
     */
    @Override
    public boolean handleMessage(Message msg) {     
        switch (msg.what) {
            case MSG_DEVICE_CHECK_TIMEOUT:
                mHandler.removeMessages(MSG_MULTI_CAST_SEARCH);
                mHandler.removeMessages(MSG_DEVICE_CHECK_TIMEOUT);
                Log.e(TAG, "MSG_DEVICE_CHECK_TIMEOUT");
                onSetCurrentRendererFailed();
                break;
            case MSG_MULTI_CAST_SEARCH:
                // Removing any queued search first keeps only one search message pending.
                mHandler.removeMessages(MSG_MULTI_CAST_SEARCH);
                Log.e(TAG, "MSG_MULTI_CAST_SEARCH");
                
                App.common.dmcService.searchDevice();
                mHandler.sendEmptyMessageDelayed(MSG_MULTI_CAST_SEARCH, DELAY_DEVICE_SEARCH);
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run too, which does nothing for a
        // plain Handler.
        return false;
    }

    /**
     * Empty hooks that subclasses override to react to the three binding outcomes.
     */
    protected void onSetCurrentRendererSuccessful() {
        Log.e(TAG, "onSetCurrentRendererSuccessful");
    }
    
    protected void onRendererUdnEmpty() {
        Log.e(TAG, "onRendererUdnEmpty");
    }
    
    /**
     * Entry point for binding: arm the timeout first so it covers the search loop that setRenderer
     * may start.
     */
    protected void startSetCurrentRenderer() {        
        Log.e(TAG, "startSetCurrentRenderer");
        
        // give up after 60 seconds without a renderer
        mHandler.sendEmptyMessageDelayed(MSG_DEVICE_CHECK_TIMEOUT, DELAY_DEVICE_CHECK_TIMEOUT);
        // retry with the saved renderer UDN (searches again on failure)
        setRenderer();
    }
    
    /**
     * Shows the failure string through showToast, which falls back to the current activity's
     * context.
     */
    protected void onSetCurrentRendererFailed() {
        Log.e(TAG, "onSetCurrentRendererFailed");
        String message = this.getResources().getString(R.string.str_mesg_4329_id);
        showToast(null, message);
        Log.e(TAG, message + " App.common.dmcService.setCurrentRenderer(rendererUDN) == false");
    }
    
    
    /**
     * Sets the fallback context used by showToast.
     */
    public static void setContext(Context context) {
        mContext = context;
    }

    /**
     * Opens the home screen with flags that clear the activities above it, then finishes this one.
     */
    protected void startHomeActivity() {
        Intent intent = new Intent(this, HuLiveTvHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Posts the privacy dialog to the current activity's UI thread; the flag is set inside the
     * posted Runnable.
     */
    public static void showPP() {
        if(false == isShowPP && getCurrentHuActivity() != null) {
            getCurrentHuActivity().runOnUiThread(new Runnable() {
                public void run() {
                    isShowPP = true;
                    HuShowPrivacyDialog dialog = new HuShowPrivacyDialog(getCurrentHuActivity());
                    dialog.show();
                }
            });
        }
    }

    /**
     * Dialog that subclasses create; the listener below cancels it, so it must be set before a
     * click arrives.
     */
    protected HuFinishMessageBox mFinishDialog = null;

    /**
     * Positive button: closes the dialog, saves the recordings list, then ends the app through
     * code 0x12000001, which leads to the finish broadcast and process exit.
     */
    public android.content.DialogInterface.OnClickListener mFinishClickListener = new android.content.DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialog, int which) {
            if(which == HuFinishMessageBox.POSITIVE) {
                mFinishDialog.cancel();
                HuMediaContentsMgr.getInstance().saveRecordingsList();
                // Without the static handler, the finish broadcast is sent directly instead.
                if(mHuActivityHandler==null) {
                    final Intent intent = new Intent("com.welvavik.mobile.livetv.FINISH");
                    Log.e("finish", "mHuActivityHandler is null");
                    Log.i("finish", "sendBroadcast - com.welvavik.mobile.livetv.FINISH");
                    mCurrentHuActivity.sendBroadcast(intent);
                }
                else {
                    HuMessage.sendMessage(HuActivity.getHandler(), 0x12000001, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
                }
            }
        }
    };
}
