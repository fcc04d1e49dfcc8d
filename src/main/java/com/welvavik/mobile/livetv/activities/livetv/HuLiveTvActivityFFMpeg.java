/*
 * Plays live TV channels and recordings full screen in an FFVideoView, with an info hub and media
 * controller that hide on their own. Playback starts in preparePlayVideo, which stores the current
 * item's fields and saves it as the last channel. It then posts Handler messages that take one of
 * three routes to MSG_LIVETV_PLAY_VIDEO: a DLNA tuner check, a Woon URL lookup, or direct play for
 * recordings. On the DLNA route, renderer selection and a fling-info query run next;
 * onDeviceResponse reads the reply according to mInvokeXGetFlingInfoMode, and a tuning-conflict
 * check follows before play. The same fling-info query drives the action bar's bring-in button,
 * which plays the reported item locally, and a send-to button pushes the current URI to the
 * renderer. mContentID, mContentURI, the channel labels and mServiceType are shared by every step,
 * and DMC callbacks are registered only between onStart and onStop.
 */
package com.welvavik.mobile.livetv.activities.livetv;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvezo.mxlib.common.data.core.CDSOBJECT;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.InvokeBrowseResponseParam;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.ffmpegplayer.FFMpegLibMgr;
import com.welvavik.ffmpegplayer.FFVideoView;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.dvbsi.type.HuVideoType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.dlna.tuner.HuDlnaTuner;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.recordings.HuRecordingsList;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivity;
import com.welvavik.mobile.livetv.data.HuContentItemBase;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.data.media.HuMediaContentsMgr;
import com.welvavik.mobile.livetv.data.media.HuMediaItem;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFlingDialog;
import com.welvavik.mobile.livetv.widget.layout.HuLiveTvAppActionBar;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;

import java.util.Locale;

/**
 * Implements the DMC device and browse callbacks, so renderer replies and DLNA browse results
 * arrive in onDeviceResponse and onInvokeBrowseResponse while the listeners are registered.
 */
public class HuLiveTvActivityFFMpeg extends HuActivity
        implements DMC.EventDeviceResponse,
        DMC.EventInvokeBrowseResponse {


//	View
    private FFVideoView mVideoView;
    private FrameLayout mVideoViewLayout;
    
    private HuMediaController mMediaController;
    private RelativeLayout mRadioLayout;
    private View mBGView = null;
    private HuActivity mLiveTvActivityInstance;
	public ProgressBar mProgressBar;
	private View mProgressBar_Layout;
	private TextView mProgressBarTextView;


//	View : InfoHub	
	private RelativeLayout mLiveTv_UI_Layout;
	private ImageView mBackButton;
	private TextView mChNumTextV;
	private TextView mChNameTextV;
	private TextView mEventNameTextV;


//	ActionBar
	private HuLiveTvAppActionBar mHuLiveTvAppActionBar;
	
	
//	Data
	private HuChlistMgr mChlistMgr;
	/**
	 * Resume position in whole seconds, taken from a media item's watched duration.
	 * MSG_LIVETV_PLAY_VIDEO multiplies it by 1000, so a value of 95 becomes a 95000 ms seek.
	 */
	private double mSeekTime;
	/**
	 * Snapshot flag refreshed by checkNetwork, showInfoHub and checkDlnaAndWoonConnection.
	 * preparePlayVideo tries the DLNA route before the Woon route.
	 */
	private boolean mDlnaConnected;
	private boolean mWoonConnected;
	/**
	 * Set by onBackPressed and cleared in onResume. While it is set, playback errors are logged
	 * but not shown as toasts.
	 */
	private boolean mBackButtonPressed = false;
	
	
//	Data : Media Info (Channel Info)
	private String mChannelName;
	private String mChannelNumber;
	private String mChanneleventName;
	/**
	 * URI that should be playing now. MSG_LIVETV_PLAY_VIDEO drops any request whose URI no longer
	 * equals it, so a late message for a previous channel is ignored.
	 */
	private String mContentURI;
	/**
	 * Handle of the current item. It is the key for HuActivity.getItem and for the channel list
	 * lookups, and it is persisted as the last service handle.
	 */
	private String mContentID;
	private HuEventItemData mCurOnAirEvtItem = null;

//	Data : Other Media Info
	private String mSendTo_ContentURI;
	/**
	 * Bring-in data from the last fling-info reply in FLING mode. The dialog callback reads
	 * mBringIn_CDS_DATA later, and the title becomes the progress text while bring-in is active.
	 */
	private String mBringIn_ContentURI;
	private String mProgressBarMsg_forBringIn;
	private CDS_DATA mBringIn_CDS_DATA;
	/**
	 * Service the renderer reports as live. It is null when HMS_LIVE_SERVICE_HANDLE is empty or
	 * -1, and it is passed to checkPlayable in the tuning-conflict step.
	 */
	private HuServiceItemData mHmsLiveSvcItem = null;
	
	private static final int MSG_LIVETV_HIDE_UI_LAYOUT = 0;
	private static final int MSG_LIVETV_PLAY_DELAYED = 1;
	private static final int MSG_LIVETV_PLAY_CHEACK_URI = 2;
	private static final int MSG_LIVETV_PLAY_VIDEO = 3;
	private static final int MSG_LIVETV_PLAY_VIDEO_USING_WOON = 4;
	private static final int MSG_LIVETV_FAILED_PLAY_VIDEO = 5;
	private static final int MSG_LIVETV_GET_WOON_URI = 6;
	private static final int MSG_LIVETV_CHECK_DLNA_URI = 7;
	private static final int MSG_LIVETV_CHECK_TUNING_CONFLICT = 9;
	private static final int MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE	= 10;
	private static final int MSG_LIVETV_HIDE_INFOHUB = 11;

	private static final int MSG_LIVETV_PROGRESSBAR_PROGESS = 13;

	/**
	 * The info hub hides 3000 ms after showInfoHub. The same delay is used again each time hiding
	 * is put off during a seek-bar drag.
	 */
	private static final int DELAY_MSG_LIVETV_HIDE_UI_LAYOUT = 3000;
	private static final int DELAY_MSG_LIVETV_PLAY_DELAYED = 100;
	/**
	 * Tick period of the waiting bar. With MAX_WAITING_TIME at 60, the bar fills after 60 ticks,
	 * about one minute.
	 */
	private static final int DELAY_MSG_LIVETV_PROGRESSBAR_PROGESS = 1000;

	private static final int DELAY_MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE = 3000;

	/**
	 * Values for mInvokeXGetFlingInfoMode. Each one tells onDeviceResponse what to do with the
	 * next fling-info reply (code 3039).
	 */
	private static final int INVOKE_X_GET_FLING_INFO_MODE_IDLE = 0;
	private static final int INVOKE_X_GET_FLING_INFO_MODE_FLING = 1;
	private static final int INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY = 2;
	private static final int INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY = 3;

    /**
     * Live TV error codes are offsets from this base, so ERROR_LIVETV_UNKNOWN is 0x10000008. They
     * are turned into user text through getErrorMessage.
     */
    public static final int ERROR_LIVETV = 0x10000000;
    public static final int ERROR_LIVETV_NOT_VALID_URI_1 = ERROR_LIVETV + 1;
    public static final int ERROR_LIVETV_NOT_VALID_URI_2 = ERROR_LIVETV + 2;
    public static final int ERROR_LIVETV_ON_DEVICE_RESPONSE = ERROR_LIVETV + 3;
    public static final int ERROR_LIVETV_ON_INVOKE_BROWSE_RESPONSE = ERROR_LIVETV + 4;
    public static final int ERROR_LIVETV_BRING_IN_NOT_SUPPORTED = ERROR_LIVETV + 5;
    public static final int ERROR_LIVETV_WIFI_3G_DISABLED = ERROR_LIVETV + 6;
    public static final int ERROR_LIVETV_DLNA_WOON_DISABLED = ERROR_LIVETV + 7;
    public static final int ERROR_LIVETV_UNKNOWN = ERROR_LIVETV + 8;
	
	
    private HuServiceType mServiceType;
    private int mDlnaUserObject;
    private String mDlnaObjectID;
    private String mRecordingsTitle;
    
	/**
	 * Maximum of the waiting progress bar, counted in one-second ticks.
	 */
	private static final int MAX_WAITING_TIME = 60;	

	/**
	 * Reset to idle after each fling-info reply is handled. A FLING branch that leaves through the
	 * labeled break skips that reset.
	 */
	private int mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_IDLE;

	/**
	 * Created lazily on the first touch, in dispatchTouchEvent.
	 */
	GestureDetector mGestureDetector;

	/**
	 * Shared error path; the FFVideoView UI error callback calls it with a null MediaPlayer. It
	 * hides the waiting UI, leaves bring-in mode and drops the view reference.
	 * makeHuVideoView_setListener builds a fresh view on the next resume or bring-in.
	 */
	MediaPlayer.OnErrorListener mOnMediaPlayerErrorListener = new MediaPlayer.OnErrorListener() {

		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {
			com.welvavik.hlib.log.Log.e(TAG, "MediaPlayer Error: MP = " + mp + ", what = " + what + ", extra = " + extra);
			setBackground_n_ProgressBarVisibility(View.GONE, false);
			showBringInInfoHub(false, null);
			mVideoView = null;
	
	        String msg = "onError what:"+what+" extra:"+extra;
	        com.welvavik.hlib.log.Log.d(TAG,msg);
			
	        String errMsg;
            // When the FFmpeg library is present, what == 400 gets a codec message. Every other
            // case gets the generic unknown-error text.
            if(FFMpegLibMgr.getInstance().isExistFFMpegLib(HuLiveTvActivityFFMpeg.this)
            		&& 400 == what){
            	errMsg = "Does not support codec..";
            }else{
            	errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(),
                    ERROR_LIVETV_UNKNOWN, null);
            }
            if (!mBackButtonPressed) {
                HuActivity.showToast(null, errMsg);
            }
			
			// Returning false follows the MediaPlayer convention that the error was not fully
			// handled.
			return false;
		}
	};

	
	MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
		
		@Override
		public void onCompletion(MediaPlayer mp) {
			setBackground_n_ProgressBarVisibility(View.GONE, false);
			// Bring-in mode is read before showBringInInfoHub(false) clears it. A finished
			// bring-in goes back to the recordings list.
			boolean isNowBringIn = mIsNowBringIn;
			showBringInInfoHub(false, null);
			if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG)
				  com.welvavik.hlib.log.Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "onCompletion()", null);
			if (isNowBringIn) {
				startRecordingListActivity();
				HuLiveTvActivityFFMpeg.this.finish();
			} else {
				HuContentItemBase item = HuActivity.getItem(mContentID);
				// Only when the stored item's URI still equals mContentURI is the item marked as
				// watched to the end and the list opened. A stale completion is ignored.
				if (mContentURI.equalsIgnoreCase(item.getContentUri())) {
					// update watched time
					if (item instanceof HuMediaItem) {
						((HuMediaItem) item).setWatchedToEnd(true);
					}
					startRecordingListActivity();
					HuLiveTvActivityFFMpeg.this.finish();
				}
			}
		}
	};
	private boolean mIsNextPlayRequset = false;

	/**
	 * Called from onPrepared with delay 0. After 500 ms it hides the waiting UI with videoPlaying
	 * true, which shows the radio layout for radio services and removes the background for all
	 * others.
	 */
	HuVideoView.OnShowOnScreenListener mOnShowOnScreenListener = new HuVideoView.OnShowOnScreenListener() {
		
		@Override
		public void OnShowOnScreen(long delaytime) {

			mHandler.postDelayed(new Runnable() {
	            public void run() {
					setBackground_n_ProgressBarVisibility(View.GONE, true);
	            }
	        }, 500);

			if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG)
				  com.welvavik.hlib.log.Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "OnShowOnScreen()", "OnShowOnScreen delaytime:" + delaytime);
		}
	};

	
//	Logic
	boolean mIsPreparing = false;
	/**
	 * True while a bring-in item plays. It is set and cleared only through showBringInInfoHub, and
	 * it switches the progress text and the info hub labels.
	 */
	boolean mIsNowBringIn = false;
	boolean mIsPlayingOnPause = false;
	boolean mResumePlay = false;
	
	
//	Broadcast Intent
	private BroadcastReceiver mBR_ScreenOnOff;
	
	
//	log cat	
    final String TAG = HuLiveTvActivityFFMpeg.class.getSimpleName();

	
	@Override
	protected void onNewIntent(Intent intent) {
		// Only refreshes the current item fields from the intent. It does not start playback.
		setContentsInfo(intent);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        setContentView(R.layout.m_activity_livetv);
        // Kept so that wmMessageProc can finish this activity.
        mLiveTvActivityInstance = HuLiveTvActivityFFMpeg.this;
        setOnSystemUiVisibilityChangeListener();
        registerReceiver_ScreenOnOff();
        // Views must be looked up here before setOnClickListener attaches listeners and before
        // showInfoHub touches them.
        addLiveTvView();
        setOnClickListener();
        // mChlistMgr must be set before getLastChannelInfo, which falls back to the manager's
        // first service.
        getChannelListMgr();
        getLastChannelInfo();
        Intent intent = getIntent();
        // Intent data overrides the restored last channel. initBackground, called afterwards,
        // depends on the mServiceType set here.
        onNewIntent(intent);
        showInfoHub();
        initBackground();
        com.welvavik.hlib.log.Log.d(TAG, "");
	}

    @Override
    protected void onStart() {
        super.onStart();
        Log.i(TAG, "onStart");
		// DMC callbacks stay registered only between onStart and onStop, so fling and browse
		// replies that arrive while stopped are not seen.
		addDMCEventResponse();
		checkDlnaAndWoonConnection();
        mRadioLayout.setVisibility(View.INVISIBLE);
    }
    
    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
        
    	mBackButtonPressed = false;
    	mBGView.setVisibility(View.VISIBLE);
    	// A new FFVideoView replaces the previous one in the layout on every resume.
    	makeHuVideoView_setListener();
    	if (mVideoView != null) {
            if (mVideoView.isPlaying()) {
            	mHandler.post(new Runnable() {
					@Override
					public void run() {
						mBGView.setVisibility(View.GONE);
						hideSystemBar();
					}
				});
            } else {
            	HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();
		    	// Playback is restarted only when the keyguard does not restrict input. Otherwise
		    	// nothing is restarted here.
		    	KeyguardManager km = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
	        	// lock 된 상태가 아니면
	        	if(!km.inKeyguardRestrictedInputMode() )
	            {
	            	if(mVideoView != null) {
	    				HuContentItemBase svcItem = HuActivity.getItem(mContentID);
	    				if (svcItem == null) {
	    					com.welvavik.hlib.log.Log.d(TAG, "svcItem == null");
	    					return;
	    				}
	    				// Restarts the current item from its stored URI and saves it again as the
	    				// last channel.
	    				preparePlayVideo(svcItem.getContentUri(), mContentID, true);
	    			}
	            	mResumePlay = false;
	            	mIsPlayingOnPause = false;
	            }
            }
    	}    	
	}
    
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
		// Cancels the pending auto-hide and hides at once. The watched position is saved before
		// super.onPause.
		mHandler.removeMessages(MSG_LIVETV_HIDE_INFOHUB);
        hideUILayout();

		saveWatchedRecordingsDuration();
		super.onPause();
    }
    
    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
		removeDMCEventResponse();
		// Stops the controller's state polling along with the DMC listeners.
		mMediaController.endVideoStateCheck();
		super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
		unregisterReceiver_ScreenOnOff();
        super.onDestroy();
    }

    private View mLayoutBackground;
    
    /**
     * Picks the recordings or the live background for the current service type, then applies the
     * orientation rule.
     */
    public void initBackground() {
    	mLayoutBackground = findViewById(mServiceType == HuServiceType.eSvcType_Recordings ?
    			R.id.recordings_ui_layout_bg : R.id.livetv_ui_layout_bg);
        mLayoutBackground.setVisibility(View.VISIBLE);
        setBackgroundVisibility();
    }
    
    public void setBackgroundVisibility() {
    	if (mLayoutBackground != null) {
	    	// Only portrait live TV hides the background. A recording in portrait, or any item in
	    	// landscape, keeps it VISIBLE.
	    	if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
	    			&& mServiceType != HuServiceType.eSvcType_Recordings) {
	    		mLayoutBackground.setVisibility(View.INVISIBLE);
	    		
	    	} else {
	    		mLayoutBackground.setVisibility(View.VISIBLE);
	    	}
    	}
    }
    
    @Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		setBackgroundVisibility();
	}
    
//    Handler
    @Override
    protected HuError wmMessageProc(Message msg) {
    	Log.d(TAG, "wmMessageProc msg : "+msg.what);
    	
    	HuError hErr = HuError.ERR_OK;
    	
    	switch (msg.what) {
    	case 301989889:
            mLiveTvActivityInstance.finish();
            break;
        case 301989952:
			showInfoHub();
			break;
        case 301989920:
			hideUILayout();
			break;
        case 973078529:        		
        	String hmsLiveSvc = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
        	if (hmsLiveSvc != null) {
        		// An empty value counts as -1. For example "" and "-1" both clear mHmsLiveSvcItem,
        		// and "12" looks the service up by handle. A non-numeric value makes
        		// Integer.valueOf throw.
        		int hSvcIntValue = hmsLiveSvc.length()<=0? -1 : Integer.valueOf(hmsLiveSvc);
                if (hSvcIntValue == -1)
                	mHmsLiveSvcItem = null;
                else
                	mHmsLiveSvcItem = mChlistMgr.getServiceItemByHandle(hmsLiveSvc);
            }
        	hErr = HuError.ERR_OK;
            break;
		case 973078530:
			
			if(HuDlna.getInstance().isConnected()){
				updateFlingInfo();
			}
			break;            
		case 973078531:
			HuServiceItemData serviceItem = (HuServiceItemData) msg.obj;
			// A null service item fails with ERR_FAIL and returns before super is reached.
			if (serviceItem == null) {
				com.welvavik.hlib.log.Log.e(TAG, "serviceItem == null");
				hErr = HuError.ERR_FAIL;
				return hErr;
				
			} else {
				updateTunerInfo(serviceItem);				
			}
			break;
		case 973078532:
			HuError resultError = (HuError)msg.obj;
			// On ERR_OK the labels are read again from the stored item, which picks up names the
			// tuner check may have changed.
			if (resultError == HuError.ERR_OK) {
				HuContentItemBase item = HuActivity.getItem(mContentID);
				mChannelName = item.getChannelName();
				mChannelNumber = item.getChannelNo_String();
			}
			break;
        default:
            super.wmMessageProc(msg);
        }
        return hErr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	Log.d(TAG, "keyCode:" + keyCode);
    	switch (keyCode) {
    	case KeyEvent.KEYCODE_BACK:
    		// Back with the UI shown only hides it and consumes the key. Otherwise back falls
    		// through, like DPAD_CENTER, to send message 285212673 and then to the default
    		// handling.
    		if (mLiveTv_UI_Layout.getVisibility() == View.VISIBLE) {
    			hideUILayout();
    			return true;
    		}
    		// fall through
    	case KeyEvent.KEYCODE_DPAD_CENTER:
    		HuMessage.sendMessage(mHuActivityHandler, 285212673, 0, 0, null);
    		// fall through
    	default:
    		return super.onKeyDown(keyCode, event);
    	}
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// The detector is used only while the shared activity handler exists. Otherwise touches go
    	// straight to the superclass.
    	if (HuActivity.getHandler() != null) {
    		if (mGestureDetector == null) {
    			mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
    				@Override
    				public boolean onSingleTapUp(MotionEvent e) {
    					// A tap on a hidden UI shows the info hub and consumes the event. A tap on
    					// a shown UI hides it, except on recordings when the tap is at or below
    					// the controller's top edge.
    					if (mLiveTv_UI_Layout.getVisibility() == View.INVISIBLE) {
    						showInfoHub();
    						return true;
    					}
    					View mediaControlView = findViewById(R.id.livetv_media_controller);
    					// taps on the recordings media controller keep the UI shown
    					if (mediaControlView.getY() > (int) e.getY()
    							|| mServiceType != HuServiceType.eSvcType_Recordings) {
    						hideUILayout();
    					}
    					return false;
    				}

    				@Override
    				public boolean onDown(MotionEvent e) {
    					return false;
    				}

    				@Override
    				public void onShowPress(MotionEvent e) {
    				}

    				@Override
    				public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    					return false;
    				}

    				@Override
    				public void onLongPress(MotionEvent e) {
    				}

    				@Override
    				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    					return false;
    				}
    			});
    		}
    		if (mGestureDetector.onTouchEvent(event)) {
    			return true;
    		}
    	}
    	return super.dispatchTouchEvent(event);
    }

    /**
     * State machine of the play chain. Each step posts the next message here, so the step runs
     * after the current callback has returned, on the looper of the thread that built the
     * activity.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           Log.d(TAG, "handleMessage msg : "+msg.what);
           
            switch(msg.what) {
            	case MSG_LIVETV_HIDE_UI_LAYOUT:
					// While the seek bar is dragged, hiding is put off another 3 s by queuing the
					// info-hub hide. Otherwise the hub and the controller hide, and hideSystemBar
					// runs.
					if (mMediaController.isDragging()) {
						mHandler.sendEmptyMessageDelayed(MSG_LIVETV_HIDE_INFOHUB, DELAY_MSG_LIVETV_HIDE_UI_LAYOUT);
					} else {
						mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
						mMediaController.setVisibility(View.INVISIBLE);
						mMediaController.hide();
						hideSystemBar();
					}
                    break;
                case MSG_LIVETV_HIDE_INFOHUB:
					// Same as the UI-layout hide but without the hideSystemBar call. It re-queues
					// itself for as long as the drag lasts.
					if (mMediaController.isDragging()) {
						mHandler.sendEmptyMessageDelayed(MSG_LIVETV_HIDE_INFOHUB, DELAY_MSG_LIVETV_HIDE_UI_LAYOUT);
					} else {
						mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
						mMediaController.setVisibility(View.INVISIBLE);
						mMediaController.hide();
					}
                    break;
                case MSG_LIVETV_PLAY_DELAYED:
                    Intent intent = (Intent)msg.obj;
                    // Replays an intent, which refreshes the fields only, as onNewIntent does.
                    onNewIntent(intent);
                    break;
                case MSG_LIVETV_PLAY_CHEACK_URI:
                    break;

				case MSG_LIVETV_PROGRESSBAR_PROGESS:
					// Removing the message first keeps at most one tick pending. Ticking stops as
					// soon as the bar is no longer visible.
					mHandler.removeMessages(MSG_LIVETV_PROGRESSBAR_PROGESS);
					if (mProgressBar.getVisibility() == View.VISIBLE) {
						setProgressBarProgress();
						mHandler.sendEmptyMessageDelayed(MSG_LIVETV_PROGRESSBAR_PROGESS, DELAY_MSG_LIVETV_PROGRESSBAR_PROGESS);
					}
					break;
					
                case MSG_LIVETV_GET_WOON_URI: {
                		setProgressBarText("check woon url...");
                	    String dlnaTunerObjectID = (String)msg.obj;
                	    // mContentURI is set to the Woon URL, and the same string goes into the
                	    // play message, so the equality check in MSG_LIVETV_PLAY_VIDEO passes.
                	    String woonURL = HuWoon.getInstance().getWoonURL(dlnaTunerObjectID);
                	    mContentURI = woonURL;
                	    
            			Message sendmsg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, woonURL);
            			mHandler.sendMessage(sendmsg);
					}
                    break;
                case MSG_LIVETV_CHECK_DLNA_URI: {
                	    setProgressBarText("check dlna url...");
                	    String dlnaURIi = (String)msg.obj;
            		    // Starts the DLNA tuner check. Playback continues only if that check
            		    // reaches the tuning-conflict step.
            		    checkContentURI_TunerObject(dlnaURIi);
					}
                    break;
                case MSG_LIVETV_PLAY_VIDEO_USING_WOON:
                    break;
                case MSG_LIVETV_PLAY_VIDEO:
                	// Plays only if the requested URI still equals mContentURI, compared ignoring
                	// case. If the user has moved on, the waiting UI is hidden and a debug toast
                	// is shown instead.
                	if (mContentURI.equalsIgnoreCase((String)msg.obj)) {
                		setProgressBarText("play request...");
						// The cast applies before the multiplication: mSeekTime 12.0 gives 12 *
						// 1000 = 12000 ms.
						playVideo(mContentURI, (int) mSeekTime*1000);
						if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG)
							  com.welvavik.hlib.log.Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "MSG_LIVETV_PLAY_VIDEO", "[" + mChannelNumber + "]["+mChannelName+"]" + ((String)msg.obj));
            		} else {
            			setBackground_n_ProgressBarVisibility(View.INVISIBLE, false);
            			showDebugToast(null, "changed current uri... retry");
            		}
                    break;
                case MSG_LIVETV_FAILED_PLAY_VIDEO:
					// Every failure ends here. A message text in obj is shown as given; otherwise
					// the generic unknown-error text is used. Both are suppressed after back.
					setBackground_n_ProgressBarVisibility(View.GONE, false);
					if (msg.arg1 == 1) {
						
					}
					if (!mBackButtonPressed) {
						if (msg.obj != null)
							showToast(null, (String)msg.obj);
						else {
				            String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(),
				                    ERROR_LIVETV_UNKNOWN, null);
				            showToast(null, errMsg);
						}
					}
					if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG)
						  com.welvavik.hlib.log.Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "MSG_LIVETV_FAILED_PLAY_VIDEO", (String)msg.obj);
					
					// A pending next-play request retries the current item once and clears the
					// flag first, so the retry cannot loop.
					if(mIsNextPlayRequset){
						mIsNextPlayRequset = false;
						preparePlayVideo(mContentURI, mContentID, true);
					}
					
					break;
					
                case MSG_LIVETV_CHECK_TUNING_CONFLICT:
					// mHmsLiveSvcItem is null when no live service was found, or when the renderer
					// path failed.
					mHmsLiveSvcItem = (HuServiceItemData)msg.obj;
					HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);
					// A result of 0 means the channel may be played. Any other value is sent on as
					// arg1 of the failure message.
					int playable = myServiceItemData.checkPlayable(mHmsLiveSvcItem);
					if (playable == 0) {
                		Message nextMsg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, myServiceItemData.getContentUri());
                		mHandler.sendMessage(nextMsg);
                		
					} else {
						// The channel is shown as "[number name]", for example "[101 News]",
						// inside the string resource's format.
						String conflictChannel = "[" + myServiceItemData.getLcn_String() + " " 
											+ myServiceItemData.getChannelName() + "]";
						String errMsgFormat = getResources().getString(R.string.str_mesg_4326_id);
						String errMsgStr = String.format(errMsgFormat, conflictChannel);

                		Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, errMsgStr);
                		failMsg.arg1 = playable;
                		mHandler.sendMessage(failMsg);
					}
                    break;	
					
                case MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE:
					break;

                case 973078533:
					break;
					
                case 855638024:
                case 905969666:
					// Refreshes the on-air event and the labels only while the info hub is shown.
					if (mLiveTv_UI_Layout.getVisibility() == View.VISIBLE) {
						mCurOnAirEvtItem = getCurOnAirEvtItem();
						generateView();
					}
                	break;
                	
                default:
                    super.handleMessage(msg);
            }
        }
    };

    /**
     * State codes come from the screen receiver: 0 is on, 1 is off, 2 is user present.
     */
    public void onScreenStateChanged(int screenState) {
		switch (screenState) {
		case 0:
			com.welvavik.hlib.log.Log.d(TAG, "screen changed (SCREEN_STATE_SCREEN_ON)");
			break;
		case 1:
			com.welvavik.hlib.log.Log.d(TAG, "screen changed (SCREEN_STATE_SCREEN_OFF)");
			if (mVideoView != null && mVideoView.isPlaying()) {
				
				// Turning the screen off releases a playing view; onResume builds a new view
				// later.
				mVideoView.releasePlayer();
			}
			break;
		case 2:
			com.welvavik.hlib.log.Log.d(TAG, "screen changed (SCREEN_STATE_SCREEN_PRESENT)");
			// Refreshes the connection flags and hides the radio layout after unlock.
			checkDlnaAndWoonConnection();
			mRadioLayout.setVisibility(View.INVISIBLE);
			break;
		}
    }
    
    /**
     * VISIBLE shows the waiting UI and starts a 60-tick progress from 0. GONE with videoPlaying
     * true shows only the radio layout for radio services and otherwise drops the background. GONE
     * with videoPlaying false keeps the plain background.
     */
    public void setBackground_n_ProgressBarVisibility(int VISIBLE_GONE, boolean vieoPlaying) {
    	if (mBGView != null && mProgressBar != null && mProgressBar_Layout != null) {
    		if (VISIBLE_GONE == View.VISIBLE) {
    			mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);
        		mRadioLayout.setVisibility(View.INVISIBLE);
				mProgressBar.setVisibility(VISIBLE_GONE);
				mProgressBar_Layout.setVisibility(VISIBLE_GONE);
				setProgressBarMax(MAX_WAITING_TIME);
				setProgressBarProgress(0);
				// Starts the one-second tick loop, which ends once the bar is hidden.
				mHandler.sendEmptyMessageDelayed(MSG_LIVETV_PROGRESSBAR_PROGESS, DELAY_MSG_LIVETV_PROGRESSBAR_PROGESS);
    		} else if (vieoPlaying){
    				boolean isRadio = (mServiceType == HuServiceType.eSvcType_Radio) ? true : false;
    				if (isRadio) {
    					mRadioLayout.setVisibility(View.VISIBLE);
                        mBGView.setVisibility(View.VISIBLE);
    				} else {
    					mRadioLayout.setVisibility(View.INVISIBLE);
                        mBGView.setVisibility(View.GONE);
    				}
				mProgressBar.setVisibility(View.GONE);
				mProgressBar_Layout.setVisibility(View.GONE);
				setProgress(0);
			} else {
				mBGView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				mProgressBar_Layout.setVisibility(View.GONE);
				setProgress(0);
			}
    	}
    }
    

	/**
	 * The text is the bring-in title during bring-in, the program title for recordings, and
	 * otherwise "number name", for example "101 News".
	 */
	void setProgressBarText (String state) {	
		String tmp;
		if (mIsNowBringIn) {
			tmp = mProgressBarMsg_forBringIn;
		} else {
			if (HuServiceType.eSvcType_Recordings == mServiceType) {
				tmp = mRecordingsTitle;
			} else {
				tmp = mChannelNumber + " " + mChannelName;
			}
		}
		mProgressBarTextView.setText(tmp);
	}

    
    public void setProgressBarMax(int max) {
    	mProgressBar.setMax(max);
    }
    
    public void setProgressBarProgress(int progress) {
    	mProgressBar.setProgress(progress);
    }

    /**
     * Adds one tick. After 60 calls the bar reaches MAX_WAITING_TIME.
     */
    public void setProgressBarProgress() {
		int progress = mProgressBar.getProgress(); 
		progress += 1;
    	mProgressBar.setProgress(progress);
    }

    /**
     * The on-air event is looked up locally first. Only when none is found is a remote search
     * started, and its replies go to mHandler.
     */
    public void generateEvData () {
    	mCurOnAirEvtItem = getCurOnAirEvtItem();
    	if (mCurOnAirEvtItem == null) {
			requestEventData();
    	}
    }

    public void generateView () {
    	Log.d(TAG, "generateView()");
    	HuContentItemBase svcItem = HuActivity.getItem(mContentID);
    	
		// Returns quietly when the current handle has no stored item, leaving the old labels in
		// place.
		if (svcItem == null) {
            return;
        }
		mChNumTextV.setText(mChannelNumber);
		mChNameTextV.setText(mChannelName);			
		mChNameTextV.setSelected(true);
		
		// During bring-in the event line keeps the bring-in title set by showBringInInfoHub.
		if (mIsNowBringIn == false) {
			String tmp = "";
			if (mCurOnAirEvtItem != null) {
				tmp = mCurOnAirEvtItem.getEventName();
				updateMediaController();
			}
			
			updateMediaControllerForRecordings();
	    	// Recordings show their program title; live channels show the on-air event name, or an
	    	// empty text when no event is known.
	    	mEventNameTextV.setText(HuServiceType.eSvcType_Recordings == mServiceType ? mRecordingsTitle : tmp);
		}
    }
    
    /**
     * A positive controller duration that differs from the item's duration wins. For example, item
     * 3600 with controller 3590 gives 3590, and controller 0 with item 3600 gives 3600.
     */
    private void updateMediaControllerForRecordings() {
    	HuContentItemBase temp = HuActivity.getItem(mContentID);
		if (temp instanceof HuMediaItem) {
			HuMediaItem t = (HuMediaItem) temp;
			if ((t.getDuration() != mMediaController.getDuration())
					&& mMediaController.getDuration() > 0) {
				mMediaController.setProgressForRecordings(mMediaController
						.getDuration());
			} else if (t.getDuration() > 0) {
				mMediaController.setProgressForRecordings((int) t
						.getDuration());
			}
		}
    }
    
    public void updateMediaController(){
    	
    	if(mCurOnAirEvtItem != null){
            
            long _endTime = mCurOnAirEvtItem.getEndTime();
            long _startTime = mCurOnAirEvtItem.getStartTime();
            long _time = mCurOnAirEvtItem.getDuration();
            
            // Start and end are cut down to whole minutes: start 3725 s becomes 3720, and duration
            // 1810 s gives end 3720 + 1800 = 5520. Both are then turned into milliseconds.
            _startTime /= 60L;
            _startTime *= 60L;
            _endTime = _startTime + (_time /60L * 60L);
            
            HuDateTime startTime = new HuDateTime(_startTime * 1000L);
            HuDateTime endTime = new HuDateTime(_endTime * 1000L);
            mMediaController.setProgress(startTime, endTime);
    	}
    }
    
	private void registerReceiver_ScreenOnOff() {
		Log.d(TAG, "mBR_ScreenOnOff:" + mBR_ScreenOnOff);
		// Maps screen broadcasts to the state codes used by onScreenStateChanged: off 1, on 0,
		// user present 2. Any other action falls back to 0.
		mBR_ScreenOnOff = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				com.welvavik.hlib.log.Log.d(TAG, intent.getAction());
				int screenState = 0;
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					screenState = 1;
					
				} else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
					screenState = 0;
					
				} else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
					screenState = 2;
				}
				onScreenStateChanged(screenState);
			}
		};
		IntentFilter filters = new IntentFilter();
		filters.addAction(Intent.ACTION_SCREEN_ON);
		filters.addAction(Intent.ACTION_SCREEN_OFF);
		filters.addAction(Intent.ACTION_USER_PRESENT);
		filters.setPriority(9999);
		registerReceiver(mBR_ScreenOnOff, filters);
	}
	

	private void unregisterReceiver_ScreenOnOff() {
		Log.d(TAG, "mBR_ScreenOnOff:" + mBR_ScreenOnOff);
		// Guarded and nulled, so a second call does nothing.
		if (mBR_ScreenOnOff != null) {
			unregisterReceiver(mBR_ScreenOnOff);
			mBR_ScreenOnOff = null;
		}
	}

	
	private void hideSystemBar() {
		com.welvavik.hlib.log.Log.d(TAG, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
	}	
	
	private void showSystemBar() {
		com.welvavik.hlib.log.Log.d(TAG, "");
	}

	private void showInfoHub() {
		// Cancels any pending hide before showing, so the 3 s timer restarts from this call.
		mHandler.removeMessages(MSG_LIVETV_HIDE_INFOHUB);
        generateEvData();
    	generateView();
		mDlnaConnected = HuDlna.getInstance().isConnected();
		mWoonConnected = HuWoon.getInstance().isLogin();
		
		mLiveTv_UI_Layout.setVisibility(View.VISIBLE);
		mMediaController.setVisibility(View.VISIBLE);
		mMediaController.show();
		showSystemBar();
		mHandler.sendEmptyMessageDelayed(MSG_LIVETV_HIDE_INFOHUB, DELAY_MSG_LIVETV_HIDE_UI_LAYOUT);
	}

	private void hideUILayout() {
		// Goes through the handler so that the drag check in MSG_LIVETV_HIDE_UI_LAYOUT applies.
		mHandler.sendEmptyMessage(MSG_LIVETV_HIDE_UI_LAYOUT);
	}
	
	/**
	 * Checks a DLNA channel before play. The URI must equal the channel's stored URI, and then the
	 * tuner data for that object is loaded from the DMS. Any mismatch or error posts
	 * MSG_LIVETV_FAILED_PLAY_VIDEO.
	 */
	private void checkContentURI_TunerObject(String uri) {
		HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);
		String myURI = myServiceItemData.getContentUri();
		if (uri != null && uri.equals(myURI)) {
			String dmsUDN = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
			String objectID = myServiceItemData.getDlnaObjectID();
			// The service handle doubles as the browse user object; onInvokeBrowseResponse ignores
			// replies carrying any other value. It must be numeric for parseInt.
			mDlnaUserObject = Integer.parseInt(myServiceItemData.getSvcHandle());
			
			// The result arrives later on this handler, not on mHandler, so the checks below run
			// after this method has returned.
			HuDlnaTuner.getInstance().loadTunerData(dmsUDN, objectID, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Log.d(TAG, msg.toString());
					
					switch (msg.what) {
					case 973078533:
						if (msg.arg1 == HuError.ERR_OK.ordinal()) {
							HuServiceData serviceData = (HuServiceData) msg.obj;
							
							if (serviceData != null && serviceData.size() > 0) {
								com.welvavik.hlib.log.Log.d(TAG, "serviceData:"+serviceData.toString());
								// Only the first service returned is compared.
								HuServiceItemData dmsServiceItemData = (HuServiceItemData) serviceData.getList().get(0);
								HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);
								// The DMS item must match this channel on object ID, content URI
								// and service handle. Otherwise play fails.
								if (myServiceItemData.getDlnaObjectID().equals(dmsServiceItemData.getDlnaObjectID())
										&& myServiceItemData.getContentUri().equals(dmsServiceItemData.getContentUri())
										&& myServiceItemData.getSvcHandle().equals(dmsServiceItemData.getSvcHandle())) {
									
									com.welvavik.hlib.log.Log.d(TAG, "dmsServiceItemData:"+dmsServiceItemData.toString());
									   // A matching item with a different name or number updates
									   // the shown labels.
									   if (!myServiceItemData.getChannelName().equals(dmsServiceItemData.getChannelName())
												|| !myServiceItemData.getLcn_String().equals(dmsServiceItemData.getLcn_String())) {
		                                mChannelName = dmsServiceItemData.getChannelName();
		                                mChannelNumber = dmsServiceItemData.getLcn_String();
		                            }
									// Keeps the local list position, stores the DMS item, and
									// reloads the list so that later handle lookups see it.
									dmsServiceItemData.setServiceIndex(myServiceItemData.getServiceIndex());
									HuActivity.getServiceData().putItem(dmsServiceItemData);
									mChlistMgr.loadServiceList();
									HuMessage.sendMessage(HuActivity.getHandler(), 
											973078532,
											0, 0, HuError.ERR_OK);

			                        // start chacking conflicting condition, for playing
								    dmsServiceItemData.setDlnaObjectID_ChannelHandle(dmsServiceItemData.getDlnaObjectID());
								    // The renderer-result overrides below continue from here,
								    // either through fling info or directly to the tuning-conflict
								    // check.
								    startSetCurrentRenderer();
									
								} else {
									String errMsg = "not equal(dlna-object-id | content-uri | service-handle)";
									com.welvavik.hlib.log.Log.e(TAG, errMsg);
									com.welvavik.hlib.log.Log.e(TAG, errMsg+" myUri:"+myServiceItemData.toString());
									com.welvavik.hlib.log.Log.e(TAG, errMsg+" getUri:"+dmsServiceItemData.toString());
					        		Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
					        		mHandler.sendMessage(failMsg);
								}
							} else {
								String errMsg = "serviceData == null || serviceData.getList() == null || serviceData.getList().size() <= 0";
								com.welvavik.hlib.log.Log.e(TAG, errMsg);
								Message sendMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
				        		mHandler.sendMessage(sendMsg);
				        		return;
							}
							
						} else {
							// Failure branch. The size log assumes obj is still a HuServiceData.
							HuServiceData serviceData = (HuServiceData)msg.obj;
							String errMsg = msg.toString() + " serviceData.size():"+serviceData.size();
							com.welvavik.hlib.log.Log.e(TAG, errMsg);
							Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
			        		mHandler.sendMessage(failMsg);
						}
						break;

					default:
						break;
					}
					super.handleMessage(msg);
				}
			});
		} else {
			String s,errMsg;
			s = (uri == null) ? "Content URI is Null" : "Content URI not equal";
        	com.welvavik.hlib.log.Log.e(TAG, s);
            errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(),
                    ERROR_LIVETV_NOT_VALID_URI_1, null);
            com.welvavik.hlib.log.Log.e(TAG,errMsg);
			Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
    		mHandler.sendMessage(msg);
		}
	}

	private void updateTunerInfo(HuServiceItemData serviceItem) {
		HuMessage.sendMessage(HuActivity.getHandler(), 
				973078532,
				0, 0, HuError.ERR_OK);
	}
	
	
	/**
	 * Returns false and posts a failure when the system monitor reports type 4. Otherwise it
	 * refreshes the connection flags and the user agent and returns true.
	 */
	private boolean checkNetwork(){
		boolean connected = true;
		
    	if(HuSystemMonitor.getType(getApplicationContext()) == 4){
    		String errMsg;

            errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(),
                    ERROR_LIVETV_WIFI_3G_DISABLED, null);
            com.welvavik.hlib.log.Log.e(TAG,errMsg);
            
			Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
    		mHandler.sendMessage(msg);
    		connected = false;
    		
    	}else{
    		mDlnaConnected = HuDlna.getInstance().isConnected();
    		mWoonConnected = HuWoon.getInstance().isLogin();
    		HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();
    	}
	
    	return connected;
	}
	
	
	
	/**
	 * Shows the waiting UI, records the path as current, sets the seek and then the path on the
	 * view. Null or empty paths are only logged, and exceptions are logged and swallowed.
	 */
	private void playVideo(String path, int msec) {
		try {
			Log.d(TAG, "playVideo path: "+path);
			if (path != null && path.length() != 0) {
				setBackground_n_ProgressBarVisibility(View.VISIBLE, false);
				mContentURI = path;
				// Replaces the exact substring ". M3U8", for example "live. M3U8" becomes
				// "live.m3u8". Other spellings pass through unchanged.
				String replacePath = path.replace(". M3U8", ".m3u8");
				Log.d(TAG, "playVideo path.replace: "+replacePath);
				
				// The seek time is set before the path, so the view already has it when the new
				// path is loaded.
				mVideoView.setSeekTime(msec);
				mVideoView.setVideoPath(replacePath);
				mVideoView.requestFocus();
				
			} else {
				Log.d(TAG, "playVideo path: "+path);
			}

		} catch (Exception e) {
			Log.e(TAG, "error: "+e.toString());
		}
	}
	
    private void preparePlayVideo(String uri, String channelhandle, boolean save) {
		String statcktrace = com.welvavik.hlib.log.Log.getStackTrace();
		Log.i(TAG, statcktrace);
        showBringInInfoHub(false, null);
		setBackground_n_ProgressBarVisibility(View.VISIBLE, false);
		setProgressBarText("preparing...");
		setProgressBarProgress(0);
		
		// With no stored item, the waiting UI stays shown and nothing is posted.
		HuContentItemBase svcItem = HuActivity.getItem(channelhandle);
		if (svcItem == null) {
			com.welvavik.hlib.log.Log.e(TAG, "HuServiceItemData is null - channelhandle:"+channelhandle);
        	return;
		}
		
        mChannelName = svcItem.getChannelName();
		mChannelNumber = svcItem.getChannelNo_String();
		mChanneleventName = "";
        mContentURI = uri;
        mContentID = svcItem.getItemId();
        mDlnaObjectID = svcItem.getDlnaObjectID();
        if (svcItem instanceof HuMediaItem) {
        	// The watched duration is cut to whole seconds, so 95.7 becomes 95.
        	mSeekTime = (int) ((HuMediaItem)svcItem).getWatchedDuration();
        }
        mServiceType = svcItem.getSvcType();
        
        generateEvData();
    	generateView();
        // Persists the item so that the next launch restores it through getLastChannelInfo.
        if (save) {
	        setLastChannelInfo();
        }
        // Routes to the next step. With DLNA, live items go to the URI check and recordings play
        // directly; with only Woon, the object ID is resolved to a URL; with neither, play fails.
        // When checkNetwork fails, it has already posted its own failure.
        if(checkNetwork() == true){
            HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();
            Message msg = mHandler.obtainMessage();
    		if (mDlnaConnected) {
    			msg.what = MSG_LIVETV_CHECK_DLNA_URI;
    			if (mServiceType == HuServiceType.eSvcType_Recordings)
    				msg.what = MSG_LIVETV_PLAY_VIDEO;
        		msg.obj = mContentURI;
    		} else if (mWoonConnected) {
    			msg.what = MSG_LIVETV_GET_WOON_URI;
        		msg.obj = mDlnaObjectID;
    		} else {
            	String errMsg;

	            errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(),
	                    ERROR_LIVETV_DLNA_WOON_DISABLED, null);
	            com.welvavik.hlib.log.Log.e(TAG,errMsg);
	            msg.what = MSG_LIVETV_FAILED_PLAY_VIDEO;
	            msg.obj = null;
    		}
    		mHandler.sendMessage(msg);
        }
    }


	/**
	 * Builds a fresh FFVideoView and puts it into the layout in place of any old one. Its UI
	 * error, completion and prepared callbacks are bridged to the MediaPlayer-style listeners,
	 * with a null player.
	 */
	void makeHuVideoView_setListener() {

		mVideoView = null;
        mVideoView = new FFVideoView(this);

		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnUIErrorListener(new FFVideoView.OnUIErrorListener() {
			
			@Override
			public void onError(int what, int extra) {
				mOnMediaPlayerErrorListener.onError(null, what, extra);
			}
		});
		mVideoView.setOnUICompletionListener(new FFVideoView.OnUICompletionListener() {
			
			@Override
			public void onCompletion() {
				mOnMediaPlayerCompletionListener.onCompletion(null);
			}
		});
		mVideoView.setOnUIPrepareListener(new FFVideoView.OnUIPreparedListener() {
			
			@Override
			public void onPrepared() {
				// Prepared counts as on screen; the waiting UI hides 500 ms later.
				mOnShowOnScreenListener.OnShowOnScreen(0);
				  HuContentItemBase item = HuActivity.getItem(mContentID);             	    
	                
				  if (item instanceof HuMediaItem) {
					  int mediaDuration = mMediaController.getDuration();
					  HuMediaItem t = (HuMediaItem)item;
					  // Seeking is enabled only when the controller reports a nonzero duration
					  // that differs from the item's stored duration.
					  if (t.getDuration() != mediaDuration && mediaDuration != 0) {
						  mMediaController.setSeekable(true);
					  }
				  }
			}
		});
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
        }
		if (mMediaController != null)
			mVideoView.setOnSeekActionListener(mMediaController.getOnSeekActionListener());
        mVideoViewLayout.removeAllViews();
        mVideoViewLayout.addView(mVideoView);
	}

    private void startRecordingListActivity() {
		// Acts only for recordings. CLEAR_TOP reuses an existing list activity, and this activity
		// finishes.
		if (mServiceType==HuServiceType.eSvcType_Recordings) {
	    	Intent guideIntent = new Intent(HuLiveTvActivityFFMpeg.this, HuRecordingsList.class);
            guideIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	startActivity(guideIntent);
			finish();
        }
	}

	@Override
	protected void onSetCurrentRendererSuccessful() {
		super.onSetCurrentRendererSuccessful();
		// After the renderer is set, the fling-info reply is handled in check-and-play mode, which
		// leads to the tuning-conflict check.
		mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY;
		App.common.dmcService.invoke_X_GetFlingInfo();
	}
	
	@Override
	protected void onRendererUdnEmpty() {	
		super.onRendererUdnEmpty();
		// With no renderer UDN, or when setting it fails, the conflict check runs with no live
		// service.
		sendTuningConflictMsg();
	}

	@Override
	protected void onSetCurrentRendererFailed() {
		sendTuningConflictMsg();
	}
	
	private void sendTuningConflictMsg() {

    	Message msg = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, null);
			mHandler.sendMessage(msg);
	}
	
	/**
	 * Queries fling info only to refresh HMS_LIVE_SERVICE_HANDLE. The reply is handled in
	 * update-only mode.
	 */
	private void updateFlingInfo() {
		if (!setCurrentRenderer()) {
    		com.welvavik.hlib.log.Log.e(TAG, "setCurrentRenderer() == false");
    		return;
    	} else {
    		mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY;
    		App.common.dmcService.invoke_X_GetFlingInfo();
    	}
	}
	
	/**
	 * Builds a service item from the fling data when the URI matches and names a .TS or .M3U8
	 * stream. For example ".../ch1.ts" gives an item. A URI mismatch posts a failure and returns
	 * null, while another extension returns null silently.
	 */
	private HuServiceItemData getServiceItemDataFromXFlingInfo(CDS_DATA cds_data, String curContentURI) {
		HuServiceItemData data = null;
		if (cds_data != null && curContentURI != null) {
			if (!curContentURI.equals(cds_data.media_uri)) {
				com.welvavik.hlib.log.Log.e(TAG, "param.su_data.contentURL != cds_data.media_uri");
				Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
				mHandler.sendMessage(failMsg);
				
			} else if (curContentURI.toUpperCase().contains(".TS")
					|| curContentURI.toUpperCase().contains(".M3U8")) {
				data = new HuServiceItemData(cds_data, 0);
			}
		} else {
			com.welvavik.hlib.log.Log.e(TAG, "param is null");
		}
		return data;
	}

	private void getLastChannelInfo() {
		mChannelName = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_NAME");
		mChannelNumber = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_NUMBER");
		mChanneleventName = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_EVENTNAME");
		mContentURI = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_URI");
		mContentID = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_SERVICE_HANDLE");
		// A missing or unknown saved handle falls back to the first service in the list.
		if (mContentID == null || mContentID.length() == 0) {
			mContentID = mChlistMgr.getServiceItem(0).getSvcHandle();
		} else {
			HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mContentID);
			if (svcItem == null) {
				mContentID = mChlistMgr.getServiceItem(0).getSvcHandle();
			}
		}
	}

	/**
	 * Writes the current labels, URI and handle under the keys that getLastChannelInfo reads.
	 */
	private void setLastChannelInfo() {
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NAME", mChannelName);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NUMBER", mChannelNumber);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_EVENTNAME", mChanneleventName);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_URI", mContentURI);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_SERVICE_HANDLE", mContentID);
	}
	
    /**
     * Returns false with only a log when no DMR_UDN is saved. When the DMC refuses the UDN, a
     * toast is shown as well.
     */
    private boolean setCurrentRenderer() {
    	String rendererUDN = HuLiveTvSettings.getInstance().getValue("DMR_UDN");
        boolean success = false;
        if (rendererUDN == null) {
        	com.welvavik.hlib.log.Log.e(TAG, "rendererUDN == null");
        } else if (App.common.dmcService.setCurrentRenderer(rendererUDN) == false) {
        	String errMsg = getResources().getString(R.string.str_mesg_4329_id);
	        showToast(null, errMsg);
        	com.welvavik.hlib.log.Log.e(TAG, errMsg+" App.common.dmcService.setCurrentRenderer(rendererUDN) == false");        	
        } else {
        	success = true;
        }
        return success;
    }
    
    /**
     * Entering bring-in hides the number and name and shows the title. Leaving it shows them again
     * and clears the event text.
     */
    void showBringInInfoHub(boolean show, String title) {
    	
    	if(show) {
    		mIsNowBringIn = true;
    		mChNumTextV.setVisibility(View.INVISIBLE); 
    		mChNameTextV.setVisibility(View.INVISIBLE);
    		mEventNameTextV.setText(title);

        } else {
        	mIsNowBringIn = false;
    		mChNumTextV.setVisibility(View.VISIBLE); 
    		mChNameTextV.setVisibility(View.VISIBLE); 
    		mEventNameTextV.setText("");
        }
    }
    
    HuEventItemData getCurOnAirEvtItem() {
    	HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mContentID);
		// An unknown handle falls back to the first service; with an empty list the result is
		// null.
		if (svcItem == null) {
			svcItem = mChlistMgr.getServiceItem(0);
			if (svcItem == null) {
				return null;
			}
		}
		
    	
		HuEventItemData eventItem = null;
        HuSvcUniqueInfo svcUniqInfo = new HuSvcUniqueInfo(svcItem.getDeliveryType(), svcItem.getTripleId());

        HuEventPoolData evtPool = HuActivity.getEventOnAirPool();
        if (evtPool != null) {
            // The on-air pool is tried first. The general event pool is used when it has a list
            // for the service.
            eventItem = evtPool.getOnAirItem(svcUniqInfo);
        }
        if (evtPool == null || eventItem == null) {
            evtPool = HuActivity.getEventPoolData();
            if (evtPool != null && evtPool.getList(svcUniqInfo) != null && evtPool.getList(svcUniqInfo).size() >= 0) {
        		eventItem = evtPool.getOnAirItem(svcUniqInfo);
            }
        }        
        return eventItem;
    }
    
    void requestEventData() {
	    HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mContentID);
    	
        if(svcItem == null){
            com.welvavik.hlib.log.Log.e(TAG, "check svcItem is null - mSvcHandle=" + mContentID);
        	return;
        }
                
        HuRp rp = HuRp.getInstance();
        if(rp != null && rp.isLogin()){
			// The service handle is passed for both key arguments, and mHandler receives the
			// reply.
			rp.searchEpgOnAirItem(svcItem.getSvcHandle(), svcItem.getSvcHandle(), mHandler);
        }
    }
    
	@Override
	public void onDeviceResponse(DeviceResponseParam param) {
		com.welvavik.hlib.log.Log.d(TAG, "onDeviceResponse code:"+param.code+" cp:"+param.cp+" error:"+param.error);
		
		// Any error code only shows a toast. No playback message is posted, so the play chain
		// stops here.
		if (param.error != 0) {
			String errMsg = getResources().getString(R.string.str_mesg_4329_id);
			com.welvavik.hlib.log.Log.e(TAG, errMsg+" errorCode:"+param.error);
			showToast(null, errMsg);
		} else {
			
			responseSwitch:
			switch (param.code) {
			case 1000:
				com.welvavik.hlib.log.Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_SELECTED_RENDERER_SINK");
				break;
			case 2002:
				com.welvavik.hlib.log.Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_SETURL_SINK");
				break;
			case 2003:
				com.welvavik.hlib.log.Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_PLAY_SINK");
				break;
			case 2004:
				com.welvavik.hlib.log.Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_STOP_SINK");
				// Each stop acknowledgement is followed by a play request to the renderer.
				App.common.dmcService.playMedia();
				break;
				
			// Fling-info reply. The metadata is turned into CDS data, and the reply counts as a
			// live channel when the CDS ID contains the tuner object ID.
			case 3039:
				CDS_DATA cds_data = App.common.dmcService.makeUserCdsData(param.su_data.metaData);
				String curHMSContentURI = param.su_data.contentURL;
				boolean isLiveChannel = false;
				if (cds_data != null && cds_data.ID != null) {
					int value = cds_data.ID.indexOf(HuDlnaTuner.getInstance().tunerObjectId());
					if (value != -1) {
						isLiveChannel = true;
					}
				}
				
				switch (mInvokeXGetFlingInfoMode) {
				case INVOKE_X_GET_FLING_INFO_MODE_FLING:
					String messageCantBringIn = HuActivity.getStringResource(R.string.str_mesg_3594_id);
					if (cds_data == null) {
						com.welvavik.hlib.log.Log.e(TAG, "cds_data == null");
						// Breaking out to the label skips the reset of the mode to idle at the end
						// of this case.
						break responseSwitch;
						
					} else if (curHMSContentURI == null) {
						com.welvavik.hlib.log.Log.e(TAG, "curContentURI == null");
						break responseSwitch;
						
					} else {
						
						if (!curHMSContentURI.equals(cds_data.media_uri)) {
							com.welvavik.hlib.log.Log.e(TAG, "param.su_data.contentURL != cds_data.media_uri");
						}
						// Stored for the dialog callback, which runs after this method has
						// returned.
						mBringIn_ContentURI = curHMSContentURI;
						mBringIn_CDS_DATA = cds_data;
						
						String cdsData_mediaUri = cds_data.media_uri;
						String protocolInfo = cds_data.ProtocolInfo;
						// Starts from the first resource and prefers the first one with a
						// video/ts, video/mpeg or audio/mpeg protocol. For example, with
						// [video/mp4, video/ts] the second resource is chosen.
						if (cds_data.Resources != null && cds_data.Resources.size() > 0) {
							cdsData_mediaUri = cds_data.Resources.get(0).Value;
							protocolInfo = cds_data.Resources.get(0).ProtocolInfo;
							for (int i = 0; i < cds_data.Resources.size(); i++) {
								String protocol = cds_data.Resources.get(i).ProtocolInfo;
								if (protocol.contains("video/ts")
										|| protocol.contains("video/mpeg")
										|| protocol.contains("audio/mpeg")) {
									cdsData_mediaUri = cds_data.Resources.get(i).Value;
									protocolInfo = protocol;
									break;
								}
							}
						}
						
						boolean canBringIn = false;
						if (protocolInfo != null) {
							// Resources marked x-dtcp1 are refused with their own message. Other
							// protocols besides the three stream types are refused with the
							// generic message.
							if (protocolInfo.contains("x-dtcp1")) {
								canBringIn = false;
								messageCantBringIn = getString(R.string.str_mesg_5678_id);
							} else if (protocolInfo.contains("video/ts")
										|| protocolInfo.contains("video/mpeg")
										|| protocolInfo.contains("audio/mpeg")) {
								canBringIn = true;
							}
						}
						
						if (canBringIn == false) {
							com.welvavik.hlib.log.Log.e(TAG, "cdsData_mediaUri:"+cdsData_mediaUri);
							HuActivity.showToast(null, messageCantBringIn);
							break responseSwitch;
						}
						
						HuFlingDialog dialog = new HuFlingDialog(
								HuLiveTvActivityFFMpeg.this,
								1, cds_data.Title,
								new HuFlingDialog.DialogResultListener() {
		
									@Override
									public void OnResult(int result) {
										if (result == 1) {
											String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(),
													ERROR_LIVETV_BRING_IN_NOT_SUPPORTED, null);
											CDS_DATA cds_data = mBringIn_CDS_DATA;
											String cdsData_mediaUri = cds_data.media_uri;
		
											HuServiceItemData serviceItemData = new HuServiceItemData(cds_data, 0);
																				
											// HD TV items whose URI is not supported for HD are
											// refused before anything changes.
											if (serviceItemData.getSvcType() == HuServiceType.eSvcType_Tv
													&& serviceItemData.getVideoType() == HuVideoType.eVideoType_HD
													&& (!HuLiveTvSettings.getInstance().isSupportedHdChannel(cdsData_mediaUri))) {
												errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), 5, null);
												HuActivity.showToast(null, errMsg);
												
											} else {
												// Enters bring-in: new labels, a fresh view, the
												// bring-in title as progress text, and the bring-in
												// URI as current.
												showBringInInfoHub(true, cds_data.Title);
												makeHuVideoView_setListener();
												mProgressBarMsg_forBringIn = cds_data.Title;
												mContentURI = mBringIn_ContentURI;
												
												// The media URI extension picks the service type.
												// Only .M3U8, .HJM and .TS are accepted; any other
												// URI shows the error and leaves bring-in mode on.
												if (cdsData_mediaUri.toUpperCase().contains(".M3U8")) {
													mServiceType = HuServiceType.getHuServiceTypeByCDS_DATA(cds_data);
													
												} else if (cdsData_mediaUri.toUpperCase().contains(".HJM")
														|| cdsData_mediaUri.toUpperCase().contains(".TS")) {
		
													mServiceType = HuServiceType.getHuServiceTypeByCDS_DATA(cds_data);
													
												} else {
													HuActivity.showToast(null, errMsg);
													return;
												}
												
														
												if(checkNetwork() == true){
									            	// Passes the play guard because mContentURI was just
									            	// set to this same URI.
									            	Message nextMsg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, mBringIn_ContentURI);
									        		mHandler.sendMessage(nextMsg);
									        		
													HuActivity.showToast(HuLiveTvActivityFFMpeg.this, HuActivity.getStringResource(R.string.str_bring_in_id));
												}
											}
										}
									}
			        			});
						dialog.showDialog(this);
					}
					break;
					
				case INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY:

					// A live reply stores the handle and checks for conflicts with that service.
					// When the item cannot be built, nothing further is posted. A non-live reply
					// stores "-1" and checks with no service.
					if (isLiveChannel) {
					    HuServiceItemData hmsLiveSvc = getServiceItemDataFromXFlingInfo(cds_data, curHMSContentURI);
			            if(hmsLiveSvc != null) {
			            	HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", hmsLiveSvc.getSvcHandle());
			            	Message msg = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, hmsLiveSvc);
							mHandler.sendMessage(msg);
			            }
				    
					} else {
						HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", "-1");
						Message msg = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, null);
						mHandler.sendMessage(msg);			            
					}
					break;
					
				case INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY:
					
					if (isLiveChannel) {
						HuServiceItemData hmsLiveSvc = getServiceItemDataFromXFlingInfo(cds_data, curHMSContentURI);
						if (hmsLiveSvc != null) {
							String hLiveSvc = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
							// Nothing is broadcast when the stored handle already equals the
							// reported one.
							if (hLiveSvc != null && hmsLiveSvc.getSvcHandle().equals(hLiveSvc))
								break;
							HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", hmsLiveSvc.getSvcHandle());
							HuMessage.sendMessage(HuActivity.getHandler(), 
									973078529,
											0, 0, hmsLiveSvc.getSvcHandle());
						}
						
				    
					} else {
						HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", "-1");
						HuMessage.sendMessage(HuActivity.getHandler(), 
								973078529,
										0, 0, "-1");
						
					}
					break;
					
				default:
					// Do Nothing
					break;
				}
				
				// Every handled fling reply returns the mode to idle, except a FLING branch that
				// left through the labeled break.
				mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_IDLE;
				break;
				
			default:
				break;
			}
			
		}
		
	}
	
	@Override
	public void onInvokeBrowseResponse(InvokeBrowseResponseParam param) {

		// An error code above 0, or a null result, posts a failure. Code 4 and code 701 add a
		// known reason to the logged text, and any other code adds the code and the result.
		if (param.errorCode > 0 || param.result == null) {
			com.welvavik.hlib.log.Log.e(TAG, "param.errorCode:"+param.errorCode+" param.result:"+param.result);
			String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), 
					ERROR_LIVETV_ON_INVOKE_BROWSE_RESPONSE, null);
			if (param.errorCode == 4) {
				errMsg = String.format("%s: dlna disconnection", errMsg);
			} else if (param.errorCode == 701) {
				errMsg = String.format("%s: dlna object id no exist", errMsg);
			} else {
				errMsg = String.format(Locale.getDefault(),
						"%s: dlna errorCode:%d result:%s", errMsg, param.errorCode, param.result);
			}
            com.welvavik.hlib.log.Log.e(TAG, errMsg);
			Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
			mHandler.sendMessage(msg);
			
		} else {
			com.welvavik.hlib.log.Log.d(TAG, "NumberReturned:"+param.NumberReturned
					+" TotalNumber:"+param.TotalNumber
					+" errorCode:"+param.errorCode
					+" UserObject_ref:"+param.args.UserObject_ref
					+" result.size():"+param.result.size()
					+" mDlnaUserObject:"+mDlnaUserObject);

			// Replies to browse requests made with another user object are ignored.
			if (param.args.UserObject_ref == mDlnaUserObject) {
				try {
					CDSOBJECT cdsObject = param.result.get(0);
					HuServiceItemData dmsServiceItemData = new HuServiceItemData(cdsObject, -1);
					HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);
					// Only the object ID and the URI are compared here, not the service handle as
					// in the tuner path.
					if (myServiceItemData.getDlnaObjectID().equals(dmsServiceItemData.getDlnaObjectID())
							&& myServiceItemData.getContentUri().equals(dmsServiceItemData.getContentUri())) {
						
						com.welvavik.hlib.log.Log.d(TAG, "onInvokeBrowseResponse() play uri:"+myServiceItemData.getContentUri());
		
						// start chacking conflicting condition, for playing
					    dmsServiceItemData.setDlnaObjectID_ChannelHandle(dmsServiceItemData.getDlnaObjectID());
					    startSetCurrentRenderer();
						
					} else {
						String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), 
								ERROR_LIVETV_NOT_VALID_URI_2, null);
						com.welvavik.hlib.log.Log.e(TAG, errMsg);
						com.welvavik.hlib.log.Log.e(TAG, errMsg+" myUri:"+myServiceItemData.getContentUri());
						com.welvavik.hlib.log.Log.e(TAG, errMsg+" getUri:"+dmsServiceItemData.getContentUri());
		        		Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
		        		mHandler.sendMessage(msg);
					}
				} catch(NullPointerException e) {
					e.printStackTrace();
					Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
					mHandler.sendMessage(failMsg);
				}
			}
		}
	}
	
	private void setContentsInfo (Intent intent) {
		
		String servicehandle = intent
				.getStringExtra("SERVICE_HANDLE");
		String preActivity = intent
				.getStringExtra("LIST_TYPE");
		com.welvavik.hlib.log.Log.d(TAG, "servicehandle:"+servicehandle);
		
		// A null handle, the value "ActionBar", or a handle with no stored item leaves the current
		// item unchanged.
		if (servicehandle != null && !"ActionBar".equals(servicehandle)) {
			
			HuContentItemBase svcItem = HuActivity.getItem(servicehandle);
			if (svcItem == null) {
				com.welvavik.hlib.log.Log.e(TAG, "svcItem == null - servicehandle:" + servicehandle);
				return;
			}
			mContentID = servicehandle;
			
			mChannelName = svcItem.getChannelName();
			mChannelNumber = svcItem.getChannelNo_String();
			mContentURI = svcItem.getContentUri();
			mServiceType = svcItem.getSvcType();
			if(svcItem instanceof HuMediaItem){
				HuMediaItem mi = (HuMediaItem)svcItem;
				// Only media items have a program title; for other items the previous title stays.
				mRecordingsTitle = mi.getProgramTitle();
			}
			if (HuChannelList.class.getName().equalsIgnoreCase(preActivity)
					|| HuTvGuideActivity.class.getName()
							.equalsIgnoreCase(preActivity)
					|| !HuRecordingsList.class.getName().equalsIgnoreCase(preActivity)) {
			}
		}
	}
	
	private void setFFMpegSetting() {
		if(FFMpegLibMgr.getInstance().isExistFFMpegLib(this)){
			ViewGroup view = (ViewGroup)findViewById(android.R.id.content);
			TextView tv = new TextView(this);
			tv.setText("f");
			tv.setTextColor(Color.WHITE);
			tv.setAlpha(0.2f);
			tv.setGravity(Gravity.BOTTOM);
			view.addView(tv);
		}
	}
	
	/**
	 * Looks up all views once. addScreenLock sets mLiveTv_UI_Layout, which the key, touch and
	 * handler code all read.
	 */
	private void addLiveTvView() {
		addBackgroundView();
		addProgressBar();
		addMediaController();
		addVideoViewLayout();
		addInfoHubLayout();
		addInfoHubView();
        addInfoHubActionbar();
		addScreenLock();
	}

	private void addBackgroundView() {
    	mBGView = findViewById(R.id.livetv_background);
    	mRadioLayout = (RelativeLayout) findViewById(R.id.livetv_radio_layout);
	}

	private void addProgressBar() {
		mProgressBar = (ProgressBar) findViewById(R.id.livetv_progressbar);
		mProgressBar_Layout = (View) findViewById(R.id.livetv_progressbar_layout);
		mProgressBarTextView = (TextView) findViewById(R.id.livetv_progressbar_num_name);
	}
	
	private void addMediaController() {
		mMediaController = (HuMediaController) findViewById(R.id.livetv_media_controller);
		// The pause/resume hook always returns true.
		mMediaController.setOnDoPauseResume(new HuMediaController.HuMediaPlayerDoPauseResume(){
			@Override
			public boolean onDoPauseResume(boolean canPlayback, boolean isPaused) {

				return true;
			}
			
		});
		mMediaController.setClickable(false);
	}
	
	private void addVideoViewLayout() {
		mVideoViewLayout = (FrameLayout) findViewById(R.id.livetv_videoview_layout);
	}	
	
	private void addInfoHubLayout() {
	}

	private void addInfoHubView() {
		mChNumTextV = (TextView) findViewById(R.id.livetv_infohub_view_chnum);
		mChNameTextV = (TextView) findViewById(R.id.livetv_infohub_view_chname);
		mEventNameTextV = (TextView) findViewById(R.id.livetv_infohub_view_event_name);
		mBackButton = (ImageView) findViewById(R.id.livetv_infohub_btn_back);
	}
	
	private void addInfoHubActionbar() {
		mHuLiveTvAppActionBar = (HuLiveTvAppActionBar) findViewById(R.id.m_actionbar_basic);
		// Both action bar buttons share mActionBarBtnsListener, which tells them apart by view ID.
		findViewById(R.id.actionbar_btn_infohub_sendtohms).setOnClickListener(mActionBarBtnsListener);
		findViewById(R.id.actionbar_btn_infohub_bringinclient).setOnClickListener(mActionBarBtnsListener);
	}
	
	private void addScreenLock() {
		mLiveTv_UI_Layout = (RelativeLayout) findViewById(R.id.livetv_ui_layout);
	}


	private void setOnClickListener() {
		mChNumTextV.setOnClickListener(mClickListener_InfoHub);
		mChNameTextV.setOnClickListener(mClickListener_InfoHub);
		mEventNameTextV.setOnClickListener(mClickListener_InfoHub);
		mBackButton.setOnClickListener(mClickListener_InfoHub);
	}

	private void setOnSystemUiVisibilityChangeListener() {
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				com.welvavik.hlib.log.Log.d(TAG, "visibility:"+visibility);
				// The check is true when the hide-navigation flag is clear, that is when the
				// system bars come back, and the info hub is then shown.
				if ((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) <= 0) {
					showInfoHub();
				}
			}
		});
	}
	
	private void getChannelListMgr() {
		mChlistMgr = HuActivity.getChlistMgr();
		// A null manager is only logged; later lookups through it would fail.
		if (mChlistMgr == null) {
			com.welvavik.hlib.log.Log.e(TAG, "mChlistMgr == null");
		}
	}
	
	private void checkDlnaAndWoonConnection() {
		mDlnaConnected = HuDlna.getInstance().isConnected();
		mWoonConnected = HuWoon.getInstance().isLogin();
	}
	
	private void addDMCEventResponse() {
		DMC.addEventDeviceResponse(this);
		DMC.addEventInvokeBrowseResponse(this);
	}
	
	private void removeDMCEventResponse() {
		DMC.removeEventDeviceResponse(this);
		DMC.removeEventInvokeBrowseResponse(this);
	}

	/**
	 * Recordings keep the controller's position as their watched duration, which preparePlayVideo
	 * later uses as the seek time.
	 */
	private void saveWatchedRecordingsDuration() {
		HuContentItemBase item = HuActivity.getItem(mContentID);
		if (item instanceof HuMediaItem) {
			HuMediaItem mediaItem = (HuMediaItem)item;
			mediaItem.setWatchedDuration(mMediaController.getRecordingsPosition());
		}
	}
	
	@Override
	public void onBackPressed() {
		// Set before super, so an error that arrives while the activity is closing shows no toast.
		mBackButtonPressed = true;
		super.onBackPressed();		
	}

	private final View.OnClickListener mClickListener_InfoHub = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.livetv_infohub_btn_back:
				onBackPressed();
				break;
			default:
				break;
			}
		}
	};
	
	private final View.OnClickListener mActionBarBtnsListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.actionbar_btn_infohub_bringinclient:
					com.welvavik.hlib.log.Log.i(TAG, "onClickR.id.actionbar_btn_infohub_hmschannelsync");
					
			    	// Bring-in needs a renderer; the fling-info reply is then handled in FLING
			    	// mode, which opens the bring-in dialog.
			    	if(setCurrentRenderer() == false) {
			    		com.welvavik.hlib.log.Log.e(TAG, "setCurrentRenderer() == false");
			    		break;
			    	} else {
			    		mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_FLING;
						App.common.dmcService.invoke_X_GetFlingInfo();
			    	}
					break;
				case R.id.actionbar_btn_infohub_sendtohms:
					if(setCurrentRenderer()){
						
						// The URI is captured now, for the dialog's later confirm.
						mSendTo_ContentURI = mContentURI;
						
						String s1 = String.format("%s %s", mChannelNumber, mChannelName);
						// During bring-in the bring-in title is used. For recordings the dialog
						// shows this text, and for live channels it shows "number name".
						String s2 = (mIsNowBringIn && mBringIn_CDS_DATA != null) ? mBringIn_CDS_DATA.Title : s1;
						
						HuFlingDialog dialog = new HuFlingDialog(
								HuLiveTvActivityFFMpeg.this,
								0,
								(HuServiceType.eSvcType_Recordings != mServiceType) ? (mChannelNumber + " " + mChannelName) : s2,
								new HuFlingDialog.DialogResultListener() {
		
									@Override
									public void OnResult(int result) {
										if (result == 1) {
											// Confirm stops the renderer and then sets the URI.
											// Only recordings send their metadata along.
											App.common.dmcService.stopMedia();
											App.common.dmcService.setUriWithMetaData(mSendTo_ContentURI, 
													(mServiceType == HuServiceType.eSvcType_Recordings) ? 
															HuMediaContentsMgr.getInstance().getMediaItem(mContentID).getMetaData() : null);
											
											HuActivity.showToast(HuLiveTvActivityFFMpeg.this, HuActivity.getStringResource(R.string.str_send_to_id));
				        			}
				        		}
				        });
					dialog.showDialog(HuLiveTvActivityFFMpeg.this);
				}
				
				break;
				
			default:
				break;
			}
		}
	};
	
}
