package com.welvavik.mobile.livetv.activities.livetv;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.dlna.tuner.HuDlnaTuner;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.activities.infohub.HuInfoHubIplate;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideProgramDetailActivity;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFinishMessageBox;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFlingDialog;
import com.welvavik.mobile.livetv.widget.layout.HuLiveTvAppActionBar;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Live TV player screen. It plays a channel over DLNA or WOON, checks HMS tuning conflicts through
 * fling info, and sends to or brings in from the HMS renderer.
 */
public class p__HuLiveTvActivity extends HuActivity implements DMC.EventDeviceResponse, DMC.EventInvokeBrowseResponse {
	private static final String TAG = "HuLiveTvActivity";

	public static final int ERROR_LIVETV = 0x10000000;

	public static final int ERROR_LIVETV_NOT_VALID_URI_1 = ERROR_LIVETV + 1;// Channel URI and content URI are not equal(from CD)
	public static final int ERROR_LIVETV_NOT_VALID_URI_2 = ERROR_LIVETV + 2;// Channel URI and content URI are not equal(from BrowseReponse)
	public static final int ERROR_LIVETV_ON_DEVICE_RESPONSE = ERROR_LIVETV + 3;
	public static final int ERROR_LIVETV_ON_INVOKE_BROWSE_RESPONSE = ERROR_LIVETV + 4;
	public static final int ERROR_LIVETV_BRING_IN_NOT_SUPPORTED = ERROR_LIVETV + 5;
	public static final int ERROR_LIVETV_WIFI_3G_DISABLED = ERROR_LIVETV + 6;
	public static final int ERROR_LIVETV_DLNA_WOON_DISABLED = ERROR_LIVETV + 7;
	public static final int ERROR_LIVETV_UNKNOWN = ERROR_LIVETV + 8;

	private static final int MSG_LIVETV_HIDE_UI_LAYOUT = 0;
	private static final int MSG_LIVETV_PLAY_DELAYED = 1;
	private static final int MSG_LIVETV_PLAY_CHEACK_URI = 2;
	private static final int MSG_LIVETV_PLAY_VIDEO = 3;
	private static final int MSG_LIVETV_PLAY_VIDEO_USING_WOON = 4;
	private static final int MSG_LIVETV_FAILED_PLAY_VIDEO = 5;
	private static final int MSG_LIVETV_GET_WOON_URI = 6;
	private static final int MSG_LIVETV_CHECK_DLNA_URI = 7;
	private static final int MSG_LIVETV_CHECK_TS_DOWNLOAD = 8;
	private static final int MSG_LIVETV_CHECK_TUNING_CONFLICT = 9;
	private static final int MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE = 10;
	private static final int MSG_LIVETV_HIDE_INFOHUB = 11;
	private static final int MSG_LIVETV_HIDE_DCN = 12;

	private static final int DELAY_MSG_LIVETV_HIDE_UI_LAYOUT = 3000; //Near to MSG_LIVETV_HIDE_INFOHUB
	private static final int DELAY_MSG_LIVETV_PLAY_DELAYED = 100;
	private static final int DELAY_MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE = 3000;

	private HuChlistMgr mChlistMgr;

	private HuVideoView mVideoView;
	FrameLayout mVideoViewLayout;
	private HuMediaController mMediaController;
	private View mProgressBar_Layout;
	public ProgressBar mProgressBar;
	private View mBGView;
	private TextView mProgressBarTextView;
	private View mScreenLockView;

	private RelativeLayout mLiveTv_UI_Layout;
	private RelativeLayout mInfoHubLy;
	private TextView mNowBringInTextV;
	private TextView mChNumTextV;
	private TextView mChNameTextV;
	private Button changeChlistBtn;
	private Button changeIplateBtn;
	private TextView mEventNameTextV;

	private View mDCNLongClickView;
	private HuDCNView mDCNView;

	private HuLiveTvAppActionBar mHuLiveTvAppActionBar = null;
	private Button mBtnSendToHms;
	private Button mBtnBringInClient;
	private Button mBtnAddToFavourite;
	private Button mBtnSearch;

	private HuChannelListGroup mCurGroupType = HuChannelListGroup.eChlistGroup_Tv;

	private HuEventItemData mCurOnAirEvtItem = null;
	private HuServiceItemData mOldServiceItemData;
	private String mChannelNumber;
	private String mChannelName;
	private String mChanneleventName;
	private String mContentURI;
	private String mSendTo_ContentURI;
	private String mDlnaObjectID;
	private int mDlnaUserObject;
	private String mSvcHandle;
	private HuServiceType mServiceType;

	private HuServiceItemData mHmsLiveSvcItem = null;
	long mDownloadStartTime;
	boolean mIsM3U8DownloadThreadRunning = false;
	boolean mCancelDownload = false;

	private boolean mDlnaConnected;
	private boolean mWoonConnected;

	boolean mIsPreparing = false;
	boolean mIsPreparingCancelRequest = false;

	boolean mIsNowBringIn = false;

	boolean mIsPlayingOnPause = false;
	
	boolean mResumePlay = false;

	boolean mIsStopped = false;

	private boolean mScreenLocked = false;
	
	private String mProgressBarMsg_forBringIn;

	private String mBringIn_ContentURI;
	private CDS_DATA mBringIn_CDS_DATA;

	/**
	 * Brings the DCN view to the front on touch. Returning false lets the touch continue to the
	 * view.
	 */
	View.OnTouchListener mOnTouchListener_DCNView = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			Log.d(null, "mDCNLayout onTouch");
			v.bringToFront();
			v.invalidate();
			return false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p__mobileapp_livetv_layout);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		Log.i(null, "( " + dm.widthPixels + ", " + dm.heightPixels + " )");
		Log.i(null, "DPI : " + dm.xdpi + ", " + dm.ydpi);

		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
			new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					Log.d(null, "visibility:" + visibility);
					// A cleared hide-navigation bit means the system bar came back, so the info
					// hub is shown with it.
					if( (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) <= 0 ) {
						showInfoHub();
					}
				}
			});
		
		registerReceiver_ScreenOnOff();

		mBGView = (View)findViewById(R.id.livetv_background);
		mProgressBar = (ProgressBar)findViewById(R.id.livetv_progressbar);
		mProgressBar_Layout = (View)findViewById(R.id.livetv_progressbar_layout);		
		mProgressBarTextView = (TextView)findViewById(R.id.livetv_progressbar_num_name);

		mDCNView = (HuDCNView)findViewById(R.id.mobileapp_livetv_dcn);
		mDCNView.setDCNPlayVideoListener(mDCNPlayVideo);
		
		mDCNView.setOnTouchListener(mOnTouchListener_DCNView);
		mDCNLongClickView = (View)findViewById(R.id.mobileapp_livetv_dcn_longclick_view);

		mMediaController = (HuMediaController) findViewById(R.id.livetv_media_controller);
		mMediaController.setOnDoPauseResume(new HuMediaController.HuMediaPlayerDoPauseResume() {
			@Override
			public boolean onDoPauseResume(boolean canPlayback, boolean isPaused) {
				if (mVideoView != null) {
					if (mVideoView.isPlaying()) {
						Log.d(null, "play pause");
						mVideoView.pause();
					} else {
						// Resumes in place only for a paused stream the view can still play.
						// Otherwise the whole prepare path runs again without saving the channel.
						if(canPlayback==true && isPaused==true){
							Log.d(null, "play start");
							mVideoView.start();
						}
						else{
							Log.d(null, "play prepare");
							preparePlayVideo(mContentURI, mSvcHandle, false);
						}
					}
				} else {
					Log.d(null, "mVideoView == null");
					preparePlayVideo(mContentURI, mSvcHandle, false);
				}	
				return true;
			}
		});
		mMediaController.setClickable(false);
		
		mVideoViewLayout = (FrameLayout) findViewById(R.id.livetv_videoview_layout);
		makeHuVideoView_setListener();

		mScreenLockView = (View) findViewById(R.id.livetv_screen_lock_icon);
		mScreenLockView.setVisibility(View.GONE);

		mLiveTv_UI_Layout = (RelativeLayout) findViewById(R.id.livetv_ui_layout);
		mInfoHubLy = (RelativeLayout) findViewById(R.id.livetv_infohub_layout);

		mInfoHubLy.setFocusable(true);
		mInfoHubLy.requestFocus();

		mNowBringInTextV = (TextView) findViewById(R.id.livetv_infohub_view_nowbringin);
		mChNumTextV = (TextView) findViewById(R.id.livetv_infohub_view_chnum);
		mChNameTextV = (TextView) findViewById(R.id.livetv_infohub_view_chname);
		changeIplateBtn = (Button) findViewById(R.id.livetv_infohub_change_iplate_btn);
		mEventNameTextV = (TextView) findViewById(R.id.livetv_infohub_view_event_name);
		changeChlistBtn = (Button) findViewById(R.id.livetv_infohub_change_chlist_btn);

		mHuLiveTvAppActionBar = (HuLiveTvAppActionBar)findViewById(R.id.m_actionbar_basic);
		mBtnSendToHms = (Button)findViewById(R.id.actionbar_btn_infohub_sendtohms);
		mBtnBringInClient = (Button)findViewById(R.id.actionbar_btn_infohub_bringinclient);
		
		if(HuDlna.getInstance().isConnected()) {
			mBtnSendToHms.setVisibility(View.VISIBLE);
			mBtnBringInClient.setVisibility(View.VISIBLE);
		}
		else {
			mBtnSendToHms.setVisibility(View.GONE);
			mBtnBringInClient.setVisibility(View.GONE);
		}
		
		// not supported yet
		mBtnAddToFavourite = (Button)findViewById(R.id.actionbar_btn_infohub_addtofavorite);
		mBtnAddToFavourite.setVisibility(View.GONE);
		mBtnSearch = (Button)findViewById(R.id.actionbar_btn_infohub_search);
		mBtnSearch.setVisibility(View.GONE);

		mBtnSendToHms.setOnClickListener(mActionBarBtnsListener);
		mBtnBringInClient.setOnClickListener(mActionBarBtnsListener);
		mBtnAddToFavourite.setOnClickListener(mActionBarBtnsListener);
		mBtnSearch.setOnClickListener(mActionBarBtnsListener);
		changeChlistBtn.setOnClickListener(mClickListener_InfoHub);
		changeIplateBtn.setOnClickListener(mClickListener_InfoHub);
		mChNumTextV.setOnClickListener(mClickListener_InfoHub);
		mChNameTextV.setOnClickListener(mClickListener_InfoHub);
		mEventNameTextV.setOnClickListener(mClickListener_InfoHub);

		mChlistMgr = HuActivity.getChlistMgr();
		if (mChlistMgr == null) {
			Log.e(null, "mChlistMgr == null");
		} else {
			DMC.addEventDeviceResponse(this);
			DMC.addEventInvokeBrowseResponse(this);
			getLastChannelInfo();
			showInfoHub();
			Intent intent = getIntent();
			onNewIntent(intent);
			Log.d(null, "");
		}
	}

	protected void onResume() {
		Log.d(null, "");
		if ((mVideoView != null) && (mVideoView.isPlaying() == true)) {
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					hideSystemBar();
				}
			});
		}

		super.onResume();
	}

	public void onScreenStateChanged(int screenState) {
		switch (screenState) {
			case 0: // SCREEN_ON, USER_PRESENT
			case 2:  
				// Screen on and user present reuse onStart's resume path, which re-reads the
				// connection state and restarts if mResumePlay is set.
				if (mIsStopped == false) {
					onStart();
				}
				break;
			case 1: // SCREEN_OFF
				if (mVideoView != null) {
					mVideoView.stopPlayback();
				}
			break;
		}
	}

	protected void onStart() {
		Log.d(null, "");
		mIsStopped = false;
		
		mDlnaConnected = HuDlna.getInstance().isConnected();
		mWoonConnected = HuWoon.getInstance().isLogin();

		if(mDlnaConnected) {
			mBtnSendToHms.setVisibility(View.VISIBLE);
			mBtnBringInClient.setVisibility(View.VISIBLE);
		}
		else {
			mBtnSendToHms.setVisibility(View.INVISIBLE);
			mBtnBringInClient.setVisibility(View.INVISIBLE);
		}
		HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();

		KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		// Resumes only when the keyguard is gone. Otherwise both flags stay set, so a later
		// onStart, for example from USER_PRESENT, can still resume.
		if (km.inKeyguardRestrictedInputMode() == false) {
			Log.d(null, "mResumePlay:"+mResumePlay+" mVideoView:"+mVideoView);
			if(mResumePlay==true && mVideoView!=null){
				if(mVideoView.canPlayback()){
					Log.d(null, "start");
				  	mVideoView.start();
				} else{
					Log.d(null, "prepare");
					preparePlayVideo(mContentURI, mSvcHandle, false);
				}
			}
			mResumePlay = false;
			mIsPlayingOnPause = false;
		}
		super.onStart();
	}

	@Override
	protected void onPause() {
		// Records playback before the activity stops, for onStop.
		if ((mVideoView != null) && (mVideoView.isPlaying() == true)) {
			mIsPlayingOnPause = true;
		}
		Log.d(null, "mIsPlayingOnPause:"+mIsPlayingOnPause);
		super.onPause();
	}

	@Override
	protected void onStop() {
		boolean isplaying = false;
		mIsStopped = true;
		
		if (mVideoView != null) {
			// A view that was playing at onPause counts as playing even if it has stopped since.
			// onStart then resumes it.
			if(mIsPlayingOnPause || mVideoView.isPlaying()) {
				mResumePlay = true;
				isplaying = true;
				mIsPlayingOnPause = false;
			}
			mVideoView.stopPlayback();
		}

		mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);

		Log.d(null,"isPlaying:"+isplaying);
		
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.d(null, "");
		unregisterReceiver_ScreenOnOff();
		DMC.removeEventDeviceResponse(this);
		DMC.removeEventInvokeBrowseResponse(this);
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		Log.d(null, "keyCode:"+event.getKeyCode());
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.d(null, "keyCode:"+keyCode);
		switch(keyCode) {
			case KeyEvent.KEYCODE_DPAD_CENTER:
				HuMessage.sendMessage(mHuActivityHandler,
					285212673, 0, 0, null);
				break;

			case KeyEvent.KEYCODE_BACK:
				if(mLiveTv_UI_Layout.getVisibility() == View.VISIBLE) {
					hideUILayout();
					return true;
				} 
				else if (mLiveTv_UI_Layout.getVisibility() == View.VISIBLE){
						hideUILayout();
					return true;
				} 
				else {
					HuFinishMessageBox dialog  = new HuFinishMessageBox(this);
					dialog.show(this, R.string.str_exit_01_id, R.string.str_mobile_0152_id
						, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if(which == HuFinishMessageBox.POSITIVE) {
									if(HuActivity.mHuActivityHandler == null) {
										Intent broadcastIntent = new Intent("com.welvavik.mobile.livetv.FINISH");
										Log.e("finish", "mHuActivityHandler is null");
										Log.i("finish", "sendBroadcast - " + broadcastIntent.getAction());
										sendBroadcast(broadcastIntent);
									}
									else {
										HuMessage.sendMessage(mHuActivityHandler,
											301989889, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
									}
								} else {
									dialog.cancel();
								}
							}
						});
					return true;
				}

			case KeyEvent.KEYCODE_POWER:
				// The power key toggles the lock. While locked, dispatchTouchEvent swallows every
				// touch, and the lock icon hides after 3 s.
				if(mScreenLocked == true) {
					mScreenLocked = false;
				}
				else {
					mScreenLocked = true;
					mScreenLockView.setVisibility(View.VISIBLE);
					mHandler.sendEmptyMessageDelayed( MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE, DELAY_MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE );
				}
				break;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showInfoHub() {
		Log.d(null, "");
		mHandler.removeMessages(MSG_LIVETV_HIDE_INFOHUB);
		generateEvData();
		generateView();
		mLiveTv_UI_Layout.setVisibility(View.VISIBLE);
		mInfoHubLy.setVisibility(View.VISIBLE);
		mMediaController.setVisibility(View.VISIBLE);
		mMediaController.show();
		showSystemBar();
		// Pending hides are removed first, so repeated calls restart the 3 s timer instead of
		// stacking.
		mHandler.sendEmptyMessageDelayed( MSG_LIVETV_HIDE_INFOHUB, DELAY_MSG_LIVETV_HIDE_UI_LAYOUT );
	}

	private void showDCN() {
		cancelHideUILayout();
		mLiveTv_UI_Layout.setVisibility(View.VISIBLE);
		mDCNView.setVisibility(View.VISIBLE);
		mDCNView.bringToFront();
		// Uses the info hub timer. That handler hides the shared layout only when the DCN view is
		// already invisible, so the DCN list stays up.
		mHandler.sendEmptyMessageDelayed( MSG_LIVETV_HIDE_INFOHUB, DELAY_MSG_LIVETV_HIDE_UI_LAYOUT );
	}

	private void hideUILayout()
	{
		mHandler.sendEmptyMessage(MSG_LIVETV_HIDE_UI_LAYOUT);
	}

	private void delayHideInfoHub()
	{
		cancelHideUILayout();
		mMediaController.show();
		mHandler.sendEmptyMessageDelayed( MSG_LIVETV_HIDE_UI_LAYOUT, DELAY_MSG_LIVETV_HIDE_UI_LAYOUT );
	}

	private void cancelHideUILayout()
	{
		// Loops until no hide message is left queued.
		while(mHandler.hasMessages(MSG_LIVETV_HIDE_UI_LAYOUT))
			mHandler.removeMessages(MSG_LIVETV_HIDE_UI_LAYOUT);
	}

	Rect mRectDCNLongClickLayout = new Rect();
	Rect mRectDCN = new Rect();
	Rect mRectInfoHub = new Rect();
	GestureDetector mGestureDetector;

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(mScreenLocked == true) {
			return true;
		}

		if( HuActivity.getHandler() != null ) {
			// Built on the first touch. The three rectangles are measured only at that moment and
			// are not updated by later layout changes.
			if(mGestureDetector == null) {
				mDCNLongClickView.getGlobalVisibleRect(mRectDCNLongClickLayout);
				mDCNView.getGlobalVisibleRect(mRectDCN);
				mInfoHubLy.getGlobalVisibleRect(mRectInfoHub);

				mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if(mLiveTv_UI_Layout.getVisibility() == View.VISIBLE) {
							hideUILayout();
						}
						else {
							showInfoHub();
						}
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
						if( mRectDCNLongClickLayout.contains((int)  e.getX(), (int)  e.getY()) ) {
							showDCN();
						}
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
						return false;
					}

					@Override
					public boolean onDown(MotionEvent e) {
						// Returns false so the down event also reaches the views through
						// super.dispatchTouchEvent.
						if(mInfoHubLy.getVisibility() == View.VISIBLE && mRectInfoHub.contains((int) e.getX(), (int) e.getY())) {
							showInfoHub();
						}
						return false;
					}
				});
			}

			if(mGestureDetector.onTouchEvent(ev)==true) {
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		String servicehandle = intent.getStringExtra("SERVICE_HANDLE");
		Log.d(null, "servicehandle:"+servicehandle);
		// With no handle in the intent the current channel is replayed. onCreate routes the launch
		// intent through here.
		if(servicehandle == null) {
			servicehandle = mSvcHandle;
		}
		HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(servicehandle);
		if (svcItem == null) {
			Log.d(null, "svcItem == null");
		} else {
			preparePlayVideo(svcItem.getContentUri(), servicehandle, true);
		}
	}

	@Override
	protected HuError wmMessageProc(Message msg) {
		HuError hErr = HuError.ERR_OK;

		switch(msg.what) {
		case 301989952:
			showInfoHub();
			break;
		case 301989920:
			hideUILayout();
			break;
		case 973078529:
		{
			String hHmsLiveSvc =  HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
			if(hHmsLiveSvc != null) {
				int hSvcIntValue = -1;
				// An empty handle counts as "-1" and clears the HMS live item.
				if(hHmsLiveSvc.length() <= 0) {
				}
				else {
					hSvcIntValue = Integer.valueOf(hHmsLiveSvc);
				}
				if( hSvcIntValue == -1 ) {
					mHmsLiveSvcItem = null;
				}
				else
				{
					mHmsLiveSvcItem = mChlistMgr.getServiceItemByHandle(hHmsLiveSvc);
				}
			}
			hErr = HuError.ERR_OK;
		}
		break;
		case 973078530:
			if( HuDlna.getInstance().isConnected() ) {
				updateFlingInfo();
			}
			break;

		case 973078531:
		{
			HuServiceItemData serviceItem = (HuServiceItemData)msg.obj;
			if(serviceItem == null) {
				Log.e(null, "serviceItem == null");
				hErr = HuError.ERR_FAIL;
				break;
			}
			updateTunerInfo(serviceItem);
		}
		break;
		case 973078532:
		{
			HuError resultError = (HuError)msg.obj;
			if(resultError == HuError.ERR_OK) {
				// Refreshes the shown name and number from the reloaded list after a tuner update
				// succeeds.
				HuServiceItemData serviceItem = mChlistMgr.getServiceItemByHandle(mSvcHandle);
				mChannelName = serviceItem.getChannelName();
				mChannelNumber = serviceItem.getLcn_String();
				if(mDCNView.getVisibility()==View.VISIBLE) {
					mDCNView.makeDCNChannelList();
					mDCNView.notifyChannelListUpdated();
				}
			}
			break;
		}
		default:
			super.wmMessageProc(msg);
			break;
		}
		return hErr;
	}

	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_LIVETV_HIDE_UI_LAYOUT:
					mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
					mInfoHubLy.setVisibility(View.INVISIBLE);
					mDCNView.setVisibility(View.INVISIBLE);
					
					mMediaController.setVisibility(View.INVISIBLE);
					mMediaController.hide();

					hideSystemBar();
					break;

				case MSG_LIVETV_PLAY_DELAYED: {
					Intent intent = (Intent) msg.obj;
					onNewIntent(intent);
					break;
				}

				case MSG_LIVETV_PLAY_CHEACK_URI:
				break;

				case MSG_LIVETV_PLAY_VIDEO_USING_WOON:
					// NYI
					break;
				case MSG_LIVETV_PLAY_VIDEO:
				{
					// Drops stale results by comparing, ignoring case, the URI a check was started
					// for with the current mContentURI. Every asynchronous step (DLNA, WOON,
					// tuning conflict, bring-in) ends here, so a channel change during any of them
					// only shows the retry toast.
					if (mContentURI.equalsIgnoreCase((String) msg.obj)) {
						setProgressBarText("play request...");
						makeHuVideoView_setListener();
						playVideo(mContentURI, 0);
						if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG) {
							Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "MSG_LIVETV_PLAY_VIDEO", "["+mChannelNumber+"]["+mChannelName+"]"+(String) msg.obj);
						}						
					} else {
						setBackground_n_ProgressBarVisibility(View.INVISIBLE, false);
						HuActivity.showDebugToast(null, "changed current uri... retry");
					}
					// Clears the running flag so the next MSG_LIVETV_CHECK_TS_DOWNLOAD starts a
					// new thread instead of cancelling.
					mIsM3U8DownloadThreadRunning = false;
				}
				break;
				case MSG_LIVETV_FAILED_PLAY_VIDEO:
				{
					setBackground_n_ProgressBarVisibility(View.GONE, false);
					String msg_faild_To_Play = null;
					if (msg.obj != null) {
						msg_faild_To_Play = (String) msg.obj;
						HuActivity.showToast(null, msg_faild_To_Play);
					} else {
						String unknown_error_msg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_UNKNOWN, null);
						HuActivity.showToast(null, unknown_error_msg);
					}
					
					if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG) {
						Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "MSG_LIVETV_FAILED_PLAY_VIDEO", msg_faild_To_Play);
					}
					mIsM3U8DownloadThreadRunning = false;

					// Replays the current channel after a cancelled TS check. The flag is cleared
					// first, so this happens only once per cancel.
					if(mIsNextPlayRequset) {
						mIsNextPlayRequset = false;
						preparePlayVideo(mContentURI, mSvcHandle, true);
					}
				}
				break;
				case MSG_LIVETV_GET_WOON_URI: {
					setProgressBarText("check woon url...");
					String dlnaTunerObjectID = (String) msg.obj;
					String woonURL = HuWoon.getInstance().getWoonURL(dlnaTunerObjectID);
					mContentURI = woonURL;
					Message sendmsg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, woonURL);
					mHandler.sendMessage(sendmsg);
				}
				break;
				case MSG_LIVETV_CHECK_DLNA_URI: {
					setProgressBarText("check dlna url...");
					String dlnaURIi = (String) msg.obj;
					checkContentURI_TunerObject(dlnaURIi);
				}
				break;
			case MSG_LIVETV_CHECK_TS_DOWNLOAD:
			{
				// A second check request while a download thread runs cancels that thread rather
				// than starting another. mIsNextPlayRequset makes the failure handler replay the
				// current channel once the thread reports the cancel.
				if( mIsM3U8DownloadThreadRunning == true ) {
					HuActivity.showToast(null, "cancel checking ts download");
					setProgressBarText("cancel checking ts file download...");
					mCancelDownload = true;
					
					// replay the current channel once the running check reports failure
					mIsNextPlayRequset = true;
				} else {
					setProgressBarText("check ts file download...");
					mDownloadStartTime = System.currentTimeMillis();
					String uri = (String) msg.obj;
					new M3U8DownloadThread(uri).start();
					mIsM3U8DownloadThreadRunning = true;
				}
				break;
			}
			case MSG_LIVETV_CHECK_TUNING_CONFLICT:
			{
				mHmsLiveSvcItem = (HuServiceItemData) msg.obj;

				HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mSvcHandle);
				// A result of 0 means the channel can play next to the HMS live service. Any other
				// value shows the conflict message naming this channel.
				int retCheckPlayable = myServiceItemData.checkPlayable(mHmsLiveSvcItem);
				if (retCheckPlayable == 0) {
					Message nextMsg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, myServiceItemData.getContentUri());
					mHandler.sendMessage(nextMsg);
				} else {
					String conflictChannel = "[" + myServiceItemData.getLcn_String() + " " + myServiceItemData.getChannelName() + "]";
					String errMsgFormat = getResources().getString(R.string.str_mesg_4326_id);
					String errMsgStr = String.format(errMsgFormat, conflictChannel);
					Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, errMsgStr);
					mHandler.sendMessage(failMsg);
				}
			}
			break;
			case MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE:
				mScreenLockView.setVisibility(View.GONE);
				break;

			case 973078533:
				break;
			case MSG_LIVETV_HIDE_INFOHUB:
				mInfoHubLy.setVisibility(View.INVISIBLE);
				mMediaController.setVisibility(View.INVISIBLE);
				mMediaController.hide();
				if(mDCNView.getVisibility() == View.INVISIBLE) {
					mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
				}
				hideSystemBar();
				break;

			case MSG_LIVETV_HIDE_DCN:
				mDCNView.setVisibility(View.INVISIBLE);
				if(mInfoHubLy.getVisibility() == View.INVISIBLE) {
					mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
				}
				break;

			case 855638024:
			case 905969666:
			// Event refreshes redraw the info hub only while the UI is visible.
			if(mLiveTv_UI_Layout.getVisibility() == View.VISIBLE) {
				mCurOnAirEvtItem = getCurOnAirEvtItem();
				generateView();
			}
			break;
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};

	/**
	 * Playback over DLNA goes through these steps in order. First the URI must equal the stored
	 * channel URI. Then fresh tuner data is loaded from the DMS. Its object id, content URI and
	 * handle must all match. The item is stored and the list reloaded. Finally the HMS fling info
	 * is queried for a tuning conflict. Any mismatch posts MSG_LIVETV_FAILED_PLAY_VIDEO.
	 */
	private void checkContentURI_TunerObject(String uri) {
		
		HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mSvcHandle);
		String myURI = myServiceItemData.getContentUri();

		if (uri.equals(myURI) == false) {
			Log.e(null, "Content URI not equal");

			String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_NOT_VALID_URI_1, null);
			Log.e(null, errMsg);

			Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
			mHandler.sendMessage(msg);
		} else {
			String dmsUDN = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
			String objectID = myServiceItemData.getDlnaObjectID();

			// The numeric handle becomes the browse user object. onInvokeBrowseResponse accepts
			// only replies whose UserObject_ref equals it. A non-numeric handle throws
			// NumberFormatException here.
			mDlnaUserObject = Integer.parseInt(myServiceItemData.getSvcHandle());
			HuDlnaTuner.getInstance().loadTunerData(dmsUDN, objectID, new Handler() {
				@Override
				public void handleMessage(Message msg) {
					Log.d(null, msg.toString());
					switch (msg.what) {
					case 973078533:
					{
						if (msg.arg1 == HuError.ERR_OK.ordinal()) {
							HuServiceData serviceData = (HuServiceData) msg.obj;
							if (serviceData == null || serviceData.size() <= 0) {
								String errMsg = "serviceData == null || serviceData.getList() == null || serviceData.getList().size() <= 0";
								Log.e(null, errMsg);

								Message sendMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
								mHandler.sendMessage(sendMsg);
								return;
							} else {
								Log.d(null, "serviceData:" + serviceData.toString());
								HuServiceItemData dmsServiceItemData = serviceData.getList().get(0);
								HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mSvcHandle);

								if( myServiceItemData.getDlnaObjectID().equals(dmsServiceItemData.getDlnaObjectID()) &&
									myServiceItemData.getContentUri().equals(dmsServiceItemData.getContentUri()) &&
									myServiceItemData.getSvcHandle().equals(dmsServiceItemData.getSvcHandle())
								) {
									Log.d(null, "dmsServiceItemData:" + dmsServiceItemData.toString());

									// Name and number may differ from the DMS copy while the
									// identity fields match. The DMS values win for the info hub.
									if(	myServiceItemData.getChannelName().equals(dmsServiceItemData.getChannelName()) == false ||
										myServiceItemData.getLcn_String().equals(dmsServiceItemData.getLcn_String()) == false
									) {
										mChannelName = dmsServiceItemData.getChannelName();
										mChannelNumber = dmsServiceItemData.getLcn_String();
									}

									// Keeps the local service index so the reloaded list keeps its
									// order.
									dmsServiceItemData.setServiceIndex(myServiceItemData.getServiceIndex());
									HuActivity.getServiceData().putItem(dmsServiceItemData);

									mChlistMgr.loadServiceList();
									HuMessage.sendMessage(HuActivity.getHandler(),
										973078532, 0,0, HuError.ERR_OK);

									dmsServiceItemData.setDlnaObjectID_ChannelHandle(dmsServiceItemData.getDlnaObjectID());
									prepareTuningConflictCheck();									
								} else {
									String errMsg = "not equal(dlna-object-id | content-uri | service-handle)";
									Log.e(null, errMsg);
									Log.e(null, errMsg + " myUri:" + myServiceItemData.toString());
									Log.e(null, errMsg + " getUri:" + dmsServiceItemData.toString());

									Message faildMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
									mHandler.sendMessage(faildMsg);
								}
							}
						} else {
							HuServiceData serviceData = (HuServiceData) msg.obj;
							String errMsg = msg.toString() + " serviceData.size():" + serviceData.size();
							Log.e(null, errMsg);

							Message faildMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
							mHandler.sendMessage(faildMsg);
						}
					}
					break;
					default: break;
					}
					super.handleMessage(msg);
				}
			});

		}
	}

	private void updateTunerInfo(HuServiceItemData serviceItem) {
		mOldServiceItemData = serviceItem;
		String dmsUDN = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
		String objectID = mOldServiceItemData.getDlnaObjectID();

		HuDlnaTuner.getInstance().loadTunerData(dmsUDN, objectID, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Log.d(null, msg.toString());
				switch (msg.what) {
					case 973078533:
					{
						HuError resultError = HuError.ERR_FAIL;

						if (msg.arg1 == HuError.ERR_OK.ordinal()) {
							HuServiceData serviceData = (HuServiceData) msg.obj;
							if(serviceData == null || serviceData.size() <= 0){
								String errMsg = "serviceData == null || serviceData.getList() == null || serviceData.getList().size() <= 0";
								Log.e(null, errMsg);
								break;
							} else {
								Log.d(null, "serviceData:" + serviceData.toString());
								HuServiceItemData newServiceItemData = serviceData.getList().get(0);

								HuServiceItemData oldServiceItemData = mOldServiceItemData;

								if( oldServiceItemData.getDlnaObjectID().equals(newServiceItemData.getDlnaObjectID()) &&
									oldServiceItemData.getContentUri().equals(newServiceItemData.getContentUri()) &&
									oldServiceItemData.getSvcHandle().equals(newServiceItemData.getSvcHandle())
								) {
									Log.d(null, "dmsServiceItemData:" + newServiceItemData.toString());

									newServiceItemData.setServiceIndex(oldServiceItemData.getServiceIndex());
									HuActivity.getServiceData().putItem(newServiceItemData);

									mChlistMgr.loadServiceList();
									resultError = HuError.ERR_OK;
								} else {
									String errMsg = "not equal(dlna-object-id | content-uri | service-handle)";
									Log.e(null, errMsg);
									Log.e(null, errMsg + " myUri:" + oldServiceItemData.toString());
									Log.e(null, errMsg + " getUri:" + newServiceItemData.toString());
								}
							}
						} else {
							HuServiceData serviceData = (HuServiceData) msg.obj;
							String errMsg = msg.toString() + " serviceData.size():" + serviceData.size();
							Log.e(null, errMsg);
						}

						// Sent whether or not the update succeeded. The empty-data path above
						// breaks out before this line and sends nothing.
						HuMessage.sendMessage(HuActivity.getHandler(), 973078532, 0,0, resultError);
					}
					break;
					default:
						super.handleMessage(msg);
						break;
				}

			}
		});
	}

	class M3U8DownloadThread extends Thread {
		String mRootPath;

		public M3U8DownloadThread(String path) {
			mRootPath = path;
			Log.d(null, "download mRootPath:" + path);
		}

		public void run() {
			try {
				String path = mRootPath;
				int limitdepth = 3;
				// Allows at most three fetches, for example master playlist, then media playlist,
				// then the first .ts segment. A null connection still uses up one of the three
				// passes.
				while( limitdepth-- > 0) {
					if(path == null) {
						Log.d(null, "path == null");
						break;
					}
					// Cancellation is checked only between fetches, not during a read. The flag is
					// reset before failure is reported, so the next thread starts uncancelled.
					if( mCancelDownload == true ) {
						Log.d(null, "M3U8DownloadThread canceled");
						mCancelDownload = false;

						String errMsg = new String("canceled download");
						Log.e(null, errMsg);
						Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
						mHandler.sendMessage(msg);

						break;
					}

					URLConnection connection = connectTo(path);

					if(connection == null) {
						Log.e(null, "connection == null");
						continue;
					}

					InputStream inputStream = connection.getInputStream();

					int contentLength = connection.getContentLength();
					// Takes the dot and the next two characters as the extension. For
					// ".../seg12.ts" this gives ".ts". For ".../index.m3u8" it gives ".m3", which
					// is not ".ts", so the body is read as a playlist. If fewer than two
					// characters follow the last dot, substring throws, and the catch below posts
					// MSG_LIVETV_FAILED_PLAY_VIDEO.
					String ext = path.substring(path.lastIndexOf("."), path.lastIndexOf(".") + 3);
					
					if(ext != null) {
						if(ext.equalsIgnoreCase(".ts")) {
							
							long downloadProcessTime = System.currentTimeMillis()-mDownloadStartTime;

							if(contentLength <= 0) {
								Log.e(null, "can not download ts downloadProcessTime:"+downloadProcessTime);
								
								String errMsg = new String("faild .ts download");
								Log.e(null, errMsg);
								Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
								mHandler.sendMessage(msg);
								break;
							}

							Log.d(null, "ts size:" + contentLength + " downloadProcessTime:"+downloadProcessTime);
							// Posts mRootPath, not the segment path. MSG_LIVETV_PLAY_VIDEO plays
							// only if msg.obj still equals mContentURI, so a result for a channel
							// the user has left is dropped.
							Message msg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, mRootPath);
							mHandler.sendMessage(msg);
							break;
						}
						String strBuffer = download(inputStream, contentLength);
						String nextPath = getNextPath(strBuffer);
						path = nextPath;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				String errMsg = e.toString();
				Log.e(null, errMsg);
				Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
				mHandler.sendMessage(msg);
			}
		}

		String getNextPath(String strBuffer) {
			String s = null;
			String[] result = strBuffer.split("\n");
			for (int i = 0; i < result.length; i++) {
				if (result[i].contains("#") == false) {
					String nextPath = mRootPath.substring(0, mRootPath.lastIndexOf("/") + 1);
					s = nextPath + result[i];
					break;
				}
			}
			return s;
		}

		URLConnection connectTo(String path) throws IOException {
			Log.d(null, "path:" + path);
			URL url = new URL(path);
			URLConnection connection = url.openConnection();

			if( connection == null) {
				long downloadProcessTime = System.currentTimeMillis()-mDownloadStartTime;
				Log.e(null, "connection == null"+" downloadProcessTime:"+downloadProcessTime);
				
				String errMsg = new String("faild connection .m3u8 download");
				Log.e(null, errMsg);
				Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
				mHandler.sendMessage(msg);
				
				connection = null;
			} else {
				connection.setRequestProperty("User-Agent", HuLiveTvSettings.getInstance().getUSER_AGENT_EXT());
				connection.connect();
			}

			return connection;
		}

		/**
		 * Reads 1024-byte chunks until end of stream, or until the total equals the announced
		 * length. With a length of -1 it always reads to end of stream. Each chunk is decoded on
		 * its own with the default charset. The stream is closed here, not by the caller.
		 */
		String download(InputStream input, long lengthOfFile) throws IOException {
			String strBuffer = new String();
			byte data[] = new byte[1024];
			long total = 0;
			int count;
			boolean finish = false;

			while (finish == false) {
				count = input.read(data);
				if( count == -1) {
					break;
				}
				total += Math.abs(count);

				Log.d(null, total + "/" + lengthOfFile);

				// The length test comes before the append, so the final chunk is still added to
				// the buffer.
				if (total == lengthOfFile) {
					finish = true;
				}
				strBuffer = strBuffer + new String(data, 0, count);
			}
			input.close();
			return strBuffer;
		}
	}

	private void prepareTuningConflictCheck() {
		Log.d(null, "start... mInvokeXGetFlingInfoMode");

		if( setCurrentRenderer() == false ) {
			Log.e(null, "setCurrentRenderer() == false");
			Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
			mHandler.sendMessage(failMsg);
		} else {
			// The mode must be set before the invoke. The 3039 response in onDeviceResponse is
			// dispatched on it.
			mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY;
			App.common.dmcService.invoke_X_GetFlingInfo();
		}
	}

	private void updateFlingInfo() {
		if( setCurrentRenderer() == false ) {
			Log.e(null, "setCurrentRenderer() == false");
		} else {
			mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY;
			App.common.dmcService.invoke_X_GetFlingInfo();
		}
	}

	private static final int INVOKE_X_GET_FLING_INFO_MODE_IDLE = 0;
	private static final int INVOKE_X_GET_FLING_INFO_MODE_FLING = 1;
	private static final int INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY = 2;
	private static final int INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY = 3;
	
	private int mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_IDLE;

	@Override
	public void onDeviceResponse(DeviceResponseParam param) {
		Log.d(null, "onDeviceResponse code:" + param.code + " cp:" + param.cp + " error:" + param.error);
		if (param.error != 0) {
			String errMsg = getResources().getString(R.string.str_mesg_4329_id);
			Log.e(null, errMsg + " errorCode:" + param.error);

			HuActivity.showToast(null, errMsg);
		} else {
			switch (param.code) {
				case 1000:
					Log.d(null, "onDeviceResponse MXDLNA_MRCP_SELECTED_RENDERER_SINK");
					break;
				case 2002:
					Log.d(null, "onDeviceResponse MXDLNA_MRCP_SETURL_SINK");
					break;
				case 2003:
					Log.d(null, "onDeviceResponse MXDLNA_MRCP_PLAY_SINK");
					break;
				case 2004:
					Log.d(null, "onDeviceResponse MXDLNA_MRCP_STOP_SINK");
					App.common.dmcService.playMedia();
					break;
				case 3039:
				{
					Log.d(null, "MXDLNA_MRCP_X_GET_FLING_INFO mInvokeXGetFlingInfoMode:"+mInvokeXGetFlingInfoMode);
					Log.d(null, "param.su_data.contentURL :" + param.su_data.contentURL);
												
					CDS_DATA cds_data = App.common.dmcService.makeUserCdsData(param.su_data.metaData);
					String curHMSContentURI = param.su_data.contentURL;

					boolean isLiveChannel = false;

					// Treats the HMS as on a live channel only when the CDS object ID contains the
					// tuner object id.
					if(cds_data != null &&
						cds_data.ID != null &&
						cds_data.ID.indexOf(HuDlnaTuner.getInstance().tunerObjectId()) != -1)
					{
						isLiveChannel = true;
					}

					HuServiceItemData hmsLiveSvc = null;

					switch(mInvokeXGetFlingInfoMode) {
					case INVOKE_X_GET_FLING_INFO_MODE_FLING:
					{
						String msg_cantBringIn = HuActivity.getStringResource(R.string.str_mesg_3594_id);
						if (cds_data == null) {
							Log.e(null, "cds_data == null");
							HuActivity.showToast(null, msg_cantBringIn);
							return;
						}
						if (curHMSContentURI == null) {
							Log.e(null, "curContentURI == null");
							HuActivity.showToast(null, msg_cantBringIn);
							return;
						}
						if (curHMSContentURI.equals(cds_data.media_uri) == false) {
							Log.e(null, "param.su_data.contentURL != cds_data.media_uri");
						}

						mBringIn_ContentURI = curHMSContentURI;
						mBringIn_CDS_DATA = cds_data;

						String cdsData_mediaUri = cds_data.media_uri;

						// Bring-in is offered only when the media URI contains ".M3U8" or ".HJM",
						// ignoring case. A null URI is refused.
						boolean isBringinSupported = false;
						if( cdsData_mediaUri == null ) {
							isBringinSupported = false;
						}
						else if( cdsData_mediaUri.toUpperCase().contains(".M3U8") ) {
							isBringinSupported = true;
						}
						else if( cdsData_mediaUri.toUpperCase().contains(".HJM") ) {
							isBringinSupported = true;
						}

						if( isBringinSupported == false ) {
							Log.e(null, "cdsData_mediaUri:"+cdsData_mediaUri);
							HuActivity.showToast(null, msg_cantBringIn);
							return;
						}
						else {
							HuFlingDialog.show(p__HuLiveTvActivity.this,
								1, cds_data.Title,
								new HuFlingDialog.OnResultListener() {
									@Override
									public void onResult(boolean isDone) {
										if( isDone == true ) {
											String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_BRING_IN_NOT_SUPPORTED, null);

											// The dialog answers later, so it reads the values
											// saved in mBringIn_* rather than this method's
											// locals.
											CDS_DATA cds_data = mBringIn_CDS_DATA;
											String cdsData_mediaUri = cds_data.media_uri;

											showBringInInfoHub(true, cds_data.Title);
											mProgressBarMsg_forBringIn = cds_data.Title;
											mContentURI = mBringIn_ContentURI;

											if( cdsData_mediaUri.toUpperCase().contains(".M3U8") ) {
												mServiceType = HuServiceType.getHuServiceTypeByCDS_DATA(cds_data);
											}
											else if( cdsData_mediaUri.toUpperCase().contains(".HJM") ) {
												mServiceType = HuServiceType.getHuServiceTypeByCDS_DATA(cds_data);
											}
											else {
												HuActivity.showToast(null, errMsg);
												return;
											}

											boolean connected = checkNetwork();

											if( connected == true ) {
												Message nextMsg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, mBringIn_ContentURI);
												mHandler.sendMessage(nextMsg);

												HuActivity.showToast(p__HuLiveTvActivity.this, HuActivity.getStringResource(R.string.str_bring_in_id));
											}
										}
									}
								});
						}
					}						
					break;
					case INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY:
					{
						if(isLiveChannel == true) {
							hmsLiveSvc = getServiceItemDataFromXFlingInfo(cds_data, curHMSContentURI);
							if(hmsLiveSvc != null) {
								HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", hmsLiveSvc.getSvcHandle());
								Message msg = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, hmsLiveSvc);
								mHandler.sendMessage(msg);
							}
						}
						else {
							// "-1" marks the HMS as not on a live channel. Case 973078529 in
							// wmMessageProc turns it into a null mHmsLiveSvcItem.
							HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", "-1");
							Message msg = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, null);
							mHandler.sendMessage(msg);
						}
					}
					break;
					case INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY:
					{
						if(isLiveChannel == true) {
							hmsLiveSvc = getServiceItemDataFromXFlingInfo(cds_data, curHMSContentURI);
							if(hmsLiveSvc != null) {
								String hLiveSvc =  HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
								// The handle is unchanged, so no notice is sent. This break leaves
								// only the mode switch, so the mode is still reset below.
								if(hLiveSvc != null && hmsLiveSvc.getSvcHandle().equals(hLiveSvc)) {
									break;
								}
								
								HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", hmsLiveSvc.getSvcHandle());
								HuMessage.sendMessage(HuActivity.getHandler(), 973078529, 0,0, hmsLiveSvc.getSvcHandle());
							}
						}
						else {
							HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", "-1");
							HuMessage.sendMessage(HuActivity.getHandler(), 973078529, 0,0, "-1");
						}
					}
					break;
					}

					// Returns to idle after the response is handled. The FLING branch's early
					// returns leave the mode unchanged.
					mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_IDLE;
				}
				break;
			}
		}
	}

	private HuServiceItemData getServiceItemDataFromXFlingInfo(CDS_DATA cds_data, String curContentURI)
	{
		HuServiceItemData data = null;

		if ((cds_data == null) || (curContentURI == null)) {
			Log.e(null, "param is null");
		} else {
			// Differing URLs report a failed play. Matching URLs give an item only for .TS or
			// .M3U8 content; otherwise null is returned.
			if (curContentURI.equals(cds_data.media_uri) == false) {
				Log.e(null, "param.su_data.contentURL != cds_data.media_uri");

				Message failMsg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
				mHandler.sendMessage(failMsg);
			} else {
				if( true == curContentURI.toUpperCase().contains(".TS")
						|| true == curContentURI.toUpperCase().contains(".M3U8") )
					{
						data = new HuServiceItemData(cds_data, 0);
					}
			}
		}
		return data;
	}

	@Override
	public void onInvokeBrowseResponse(InvokeBrowseResponseParam param) {

		// A positive error code or a null result is a failure. Codes 4 and 701 get their own log
		// text; any other code is logged with the raw result.
		if( param.errorCode > 0 ||  param.result == null) {
			Log.e(null, "param.errorCode:"+param.errorCode+" param.result:"+param.result);
			String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(),
				ERROR_LIVETV_ON_INVOKE_BROWSE_RESPONSE, null);

			if( param.errorCode == 4 ) {
				errMsg = String.format("%s: dlna disconnection", errMsg);
			}
			else if( param.errorCode == 701 ) {
				errMsg = String.format("%s: dlna object id no exist", errMsg);
			}
			else {
				errMsg = String.format("%s: dlna errorCode:%d result:%s", 
					errMsg, param.errorCode, param.result);
			}

			Log.e(null, errMsg);

			Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
			mHandler.sendMessage(msg);
		}
		else {
			Log.d(null, "NumberReturned:" + param.NumberReturned + " TotalNumber:" + param.TotalNumber + " errorCode:" + param.errorCode + " UserObject_ref:" + param.args.UserObject_ref + " result.size():" + param.result.size() + " mDlnaUserObject:"+mDlnaUserObject);
			if (param.result.size() > 0) {
				new CDS_DATA(param.result.get(0).getRef());
			}

			// Replies to other browse requests are ignored.
			if( param.args.UserObject_ref == mDlnaUserObject ) {
				try {
					CDSOBJECT cdsObject = param.result.get(0);
					HuServiceItemData dmsServiceItemData  = new HuServiceItemData( cdsObject, -1);
					HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mSvcHandle);
					if (myServiceItemData.getDlnaObjectID().equals(dmsServiceItemData.getDlnaObjectID()) &&
						myServiceItemData.getContentUri().equals(dmsServiceItemData.getContentUri()))
					{
						Log.d(null, "onInvokeBrowseResponse() play uri:" + myServiceItemData.getContentUri());

						dmsServiceItemData.setDlnaObjectID_ChannelHandle(dmsServiceItemData.getDlnaObjectID());
						prepareTuningConflictCheck();
					} else {
						String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_NOT_VALID_URI_2, null);
						Log.e(null, errMsg);
						Log.e(null, errMsg + " myUri:" + myServiceItemData.getContentUri());
						Log.e(null, errMsg + " getUri:" + dmsServiceItemData.getContentUri());

						Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
						mHandler.sendMessage(msg);
					}
				} catch (NullPointerException e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
					mHandler.sendMessage(msg);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	private void getLastChannelInfo() {
		mChannelName = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_NAME");
		mChannelNumber = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_NUMBER");
		mChanneleventName = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_EVENTNAME");
		mContentURI = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_URI");
		mSvcHandle = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_SERVICE_HANDLE");
		// Falls back to the first service when no handle is saved or the saved one is no longer in
		// the list.
		if(mSvcHandle==null || mSvcHandle.length()==0) {
			if (mChlistMgr.getServiceItem(0) != null) {
				mSvcHandle = mChlistMgr.getServiceItem(0).getSvcHandle();
			}
		}
		else {
			HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mSvcHandle);
			if (svcItem == null && mChlistMgr.getServiceItem(0) != null) {
				mSvcHandle = mChlistMgr.getServiceItem(0).getSvcHandle();
			}
		}
		

		String curGroupType = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_GROUP");
		if (curGroupType != null) {
			mCurGroupType = HuChannelListGroup.getEnumType(curGroupType);
		}
	}

	private void setLastChannelInfo() {
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NAME", mChannelName);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NUMBER", mChannelNumber);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_EVENTNAME", mChanneleventName);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_URI", mContentURI);
		HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_SERVICE_HANDLE", mSvcHandle);
	}

	// //////////////// Manager for Event start time

	public void generateEvData() {
		// When nothing is cached, asks RP for the on-air event. The reply arrives later on
		// mHandler, which redraws the view only while the UI is visible.
		mCurOnAirEvtItem = getCurOnAirEvtItem();
		if (mCurOnAirEvtItem == null) {
			requestEventData();
		}
	}

	public void generateView() {
		Log.d(null, "generateView()");
		HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mSvcHandle);
		if (svcItem != null) {
			mChNumTextV.setText(mChannelNumber);
			mChNameTextV.setText(mChannelName);
			mChNameTextV.setSelected(true);

			// During bring-in the event line keeps the bring-in title set by showBringInInfoHub.
			if (mIsNowBringIn == false )
			{
				String eventName = "";
				if(mCurOnAirEvtItem != null ) {
					eventName = mCurOnAirEvtItem.getEventName();
					updateMediaController();
				}
				mEventNameTextV.setText(eventName);
			}
		}
	}

	public void updateMediaController()
	{
		if ( mCurOnAirEvtItem != null) {
			long endTime = mCurOnAirEvtItem.getEndTime();
			long startTime = mCurOnAirEvtItem.getStartTime();

			// Truncates the start to a whole minute in seconds, and builds the end from the
			// truncated duration; getEndTime() is overwritten. Example: start 1000 and duration
			// 3599 give start 960 and end 960 + 3540 = 4500. Both are then turned into
			// milliseconds.
			startTime = (startTime / 60) * 60;
			endTime = startTime + ((mCurOnAirEvtItem.getDuration() / 60) * 60);

			HuDateTime hudateTimestart = new HuDateTime(startTime * 1000L);
			HuDateTime hudateTimeend = new HuDateTime(endTime * 1000L);

			mMediaController.setProgress(hudateTimestart, hudateTimeend);
		}
	}

	HuEventItemData getCurOnAirEvtItem() {
		HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mSvcHandle);
		if (svcItem == null) {
			svcItem = mChlistMgr.getServiceItem(0);
			if (svcItem == null) {
				return null;
			}
		}

		HuEventItemData eventItem = null;
		HuSvcUniqueInfo svcUniqInfo = new HuSvcUniqueInfo(
			svcItem.getDeliveryType(), svcItem.getTripleId());
		HuEventPoolData evtPool = HuActivity.getEventOnAirPool();
		if ( evtPool != null ) {
			eventItem = evtPool.getOnAirItem(svcUniqInfo);
		}
		// Falls back to the full EPG pool when the on-air pool is missing or has no item for this
		// service.
		if ( evtPool == null || eventItem == null ) {
			evtPool = HuActivity.getEventPoolData();
			if ( evtPool != null && evtPool.getList(svcUniqInfo) != null &&
				 evtPool.getList(svcUniqInfo).size() >= 0 ) {
				eventItem = evtPool.getOnAirItem(svcUniqInfo);
			}
		}
		return eventItem;
	}

	void requestEventData() {
		HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mSvcHandle);
		if (svcItem == null) {
			Log.e(null, "check svcItem is null - mSvcHandle="+mSvcHandle);
			return;
		}

		HuRp rp = HuRp.getInstance();

		if (rp == null || !rp.isLogin()) {
			return;
		}

		rp.searchEpgOnAirItem(svcItem.getSvcHandle(), svcItem.getSvcHandle(), mHandler);
	}

	// //////////////// Manager for Event end time

	void makeHuVideoView_setListener(){
		// Every play gets a new video view. The old one is stopped and removed, and the listeners
		// and media controller are attached again.
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
		mVideoView = null;
		mVideoView = new HuVideoView(this);
		mVideoView.setMediaController(mMediaController);
		mVideoView.setOnErrorListener(mOnMediaPlayerErrorListener);
		mVideoView.setOnCompletionListener(mOnMediaPlayerCompletionListener);
		mVideoView.setOnShowOnScreenListener(mOnShowOnScreenListener);

		mVideoViewLayout.removeAllViews();
		mVideoViewLayout.addView(mVideoView);
	}

	public void setBackground_n_ProgressBarVisibility(int visibility, boolean isPlaying) 
	{
		if(mBGView == null || mProgressBar == null || mProgressBar_Layout ==null)
			return;

		if(visibility == View.VISIBLE) {
			mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);
			mProgressBar.setVisibility(visibility);
			mProgressBar_Layout.setVisibility(visibility);
		}
		else {
			// Once playback is visible, volume is set back to full on the current view.
			if(isPlaying) {
				mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);
				mBGView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
				mProgressBar_Layout.setVisibility(View.GONE);
				setProgress(0);

				mVideoView.setVolume(1.0f, 1.0f);
			}
			else {
				mBGView.setVisibility(View.GONE);
				mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);
				mProgressBar.setVisibility(View.GONE);
				mProgressBar_Layout.setVisibility(View.GONE);
				setProgress(0);
			}
		}
	}

	void setProgressBarText(String state) {
		String progressText;

		// Shows the bring-in title, or otherwise "number name" of the current channel.
		if(mIsNowBringIn == true) {
			progressText = mProgressBarMsg_forBringIn;
		}
		else {
			progressText = mChannelNumber+" "+mChannelName;
		}
		mProgressBarTextView.setText(progressText);
	}

	public void setProgressBarMax(int max)
	{
		mProgressBar.setMax(max);
	}

	public void setProgressBarProgress( int progress)
	{
		mProgressBar.setProgress(progress);
	}

	public static String replaceURI_Ts_toM3U8(String tsURI) {
		String m3u8URI = tsURI;
		m3u8URI = tsURI.replace("web/tuner", "web/transcoding");
		m3u8URI = m3u8URI.replace(".ts", ".M3U8");
		return m3u8URI;
	}

	// //////////////////////////// Method for PlayContext play with InfoHub
	// update start

	private boolean checkNetwork() {
		boolean connected = true;
		// A type of 4 posts a failed play and returns false. Otherwise the DLNA and WOON flags
		// read by preparePlayVideo are refreshed.
		if (HuSystemMonitor.getType(getApplicationContext()) == 4) {
			String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_WIFI_3G_DISABLED, null);
			Log.e(null, errMsg);
			Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
			mHandler.sendMessage(msg);
			connected = false;
		} else {
			mDlnaConnected = HuDlna.getInstance().isConnected();
			mWoonConnected = HuWoon.getInstance().isLogin();
			HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();
		}
		return connected;
	}

	private void playVideo(String path, int msec) {
		try {
			Log.d(TAG, "playVideo path: " + path);

			String uri = null;
			if (path != null && path.length() != 0) {
				setBackground_n_ProgressBarVisibility(View.VISIBLE, false);
				mContentURI = path;
				// Lowercases only the player path. mContentURI keeps the original spelling, so the
				// check in MSG_LIVETV_PLAY_VIDEO still matches later messages.
				uri = path.replace(".M3U8", ".m3u8");
				Log.d(TAG, "playVideo path.replace: " + uri);

				mVideoView.setSeekTime(msec);
				mVideoView.setVideoPath(uri);			
				mVideoView.start();	
				mVideoView.requestFocus();
			} else {
				Log.d(TAG, "playVideo path: " + path);
			}
		} catch (Exception e) {
			Log.e(null, "error: " + e.toString());
			if (mVideoView != null) {
				mVideoView.stopPlayback();
				mBGView.setVisibility(View.VISIBLE);
				mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);
			}
		}
	}	

	private boolean mIsNextPlayRequset = false;

	/**
	 * Runs in this order: stop, show progress, resolve the handle, take over its channel state,
	 * refresh the info hub, save if asked, then start the path check. An unknown handle stops
	 * after the progress bar is shown.
	 */
	private void preparePlayVideo(String uri, String channelhandle, boolean save) {
		
		String statcktrace = Log.getStackTrace();
		Log.i(TAG, statcktrace);

		showBringInInfoHub(false, null);
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}

		setBackground_n_ProgressBarVisibility(View.VISIBLE, false);

		setProgressBarText("preparing...");
		setProgressBarProgress(0);

		HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(channelhandle);
		if (svcItem == null) {
			Log.e(null, "HuServiceItemData is null - channelhandle:" + channelhandle);
			return;
		}

		mChannelName = svcItem.getChannelName();
		mChannelNumber = svcItem.getLcn_String();
		mChanneleventName = "";

		mContentURI = uri;
		mSvcHandle = svcItem.getSvcHandle();
		mDlnaObjectID = svcItem.getDlnaObjectID();
		mServiceType = svcItem.getSvcType();

		generateEvData();
		generateView();

		// The channel is saved as last channel only when asked, so replays after errors or pauses
		// leave the saved choice alone.
		if(save==true) {
			setLastChannelInfo();
		}

		boolean connected = checkNetwork();

		if( connected == true ) {
			HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();

			Message msg = mHandler.obtainMessage();
			// DLNA comes before WOON. Neither one fails at once, with no network step started.
			if (mDlnaConnected) {
				msg.what = MSG_LIVETV_CHECK_DLNA_URI;
				msg.obj = mContentURI;
			} else if (mWoonConnected) {
				msg.what = MSG_LIVETV_GET_WOON_URI;
				msg.obj = mDlnaObjectID;
			} else {
				String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_DLNA_WOON_DISABLED, null);
				Log.e(null, errMsg);
				msg.what = MSG_LIVETV_FAILED_PLAY_VIDEO;
				msg.obj = null;
			}
			mHandler.sendMessage(msg);
		}
	}

	HuDCNView.DCNPlayVideoListener mDCNPlayVideo = new HuDCNView.DCNPlayVideoListener() {

		@Override
		public void requestPlayVideo(String uri, String channelhandle, boolean save) {
			preparePlayVideo(uri, channelhandle, save);
		}
	};

	HuVideoView.OnShowOnScreenListener mOnShowOnScreenListener = new HuVideoView.OnShowOnScreenListener() {
		public void OnShowOnScreen(long delaytime) {
			// Hides the background and progress bar 500 ms after the first frame is reported.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					setBackground_n_ProgressBarVisibility(View.GONE, true);
				}
			}, 500);
			
			if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG) {
				Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "OnShowOnScreen()", "OnShowOnScreen delaytime:"+delaytime);
			}
		}
	};

	MediaPlayer.OnErrorListener mOnMediaPlayerErrorListener = new MediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(MediaPlayer mp, int what, int extra) {

			setBackground_n_ProgressBarVisibility(View.GONE, false);
			showBringInInfoHub(false, null);
			
			if (mVideoView != null) {
				mVideoView.stopPlayback();
			}
			// Drops the view after an error, so the pause/resume callback and onStart take their
			// "mVideoView == null" or prepare branches. Returning false makes MediaPlayer also
			// call the completion listener.
			mVideoView = null;

			if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG) {
				String msg = "what:"+what+" extra:"+extra;
				Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "onError()", msg);
			}
			
			return false;
		}
	};

	MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			setBackground_n_ProgressBarVisibility(View.GONE, false);

			// Read before showBringInInfoHub(false) clears the flag. A bring-in stream that ends
			// returns to the last saved channel. A normal channel stays stopped on the background.
			boolean isNowBringIn = mIsNowBringIn;
			showBringInInfoHub(false, null);
			mBGView.setVisibility(View.VISIBLE);
			mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);

			if(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG) {
				Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "onCompletion()", null);
			}
			
			// Reloads the saved channel fields, so a bring-in URI in mContentURI is replaced
			// before the replay below.
			getLastChannelInfo();
			
			if(isNowBringIn==true) {
				preparePlayVideo(mContentURI, mSvcHandle, false);
			}
		}
	};


	void showBringInInfoHub(boolean show, String title) {
		if (show == true) {
			mIsNowBringIn = true;
			mNowBringInTextV.setVisibility(View.VISIBLE);

			mChNumTextV.setVisibility(View.INVISIBLE);
			mChNameTextV.setVisibility(View.INVISIBLE);

			mEventNameTextV.setText(title);
		} else {
			mIsNowBringIn = false;
			mNowBringInTextV.setVisibility(View.INVISIBLE);

			mChNumTextV.setVisibility(View.VISIBLE);
			mChNameTextV.setVisibility(View.VISIBLE);

			mEventNameTextV.setText("");
		}
	}
	// //////////////////////////// Method for PlayContext play with InfoHub
	// update end

	// ///////ScreenOnOffReceiver
	private BroadcastReceiver mBR_ScreenOnOff;

	void registerReceiver_ScreenOnOff() {
		Log.d(null, "mBR_ScreenOnOff:"+mBR_ScreenOnOff);
		mBR_ScreenOnOff = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				// map ACTION_SCREEN_ON, ACTION_SCREEN_OFF or ACTION_USER_PRESENT to a screen state
				Log.d(null, intent.getAction());
				// 0 is screen on, 1 is screen off, 2 is user present. These must match the cases
				// in onScreenStateChanged.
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
		// register receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		// The same receiver is registered three times with separate filters. The single
		// unregisterReceiver in onDestroy removes all three.
		registerReceiver(mBR_ScreenOnOff, filter);

		filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		registerReceiver(mBR_ScreenOnOff, filter);

		filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
		registerReceiver(mBR_ScreenOnOff, filter);
	}

	void unregisterReceiver_ScreenOnOff() {
		Log.d(null, "mBR_ScreenOnOff:"+mBR_ScreenOnOff);
		if (mBR_ScreenOnOff != null) {
			unregisterReceiver(mBR_ScreenOnOff);
			mBR_ScreenOnOff = null;
		}
	}

	void updateInfohub(HuServiceItemData svcItem) {
		mChannelName = svcItem.getChannelName();
		mChannelNumber = svcItem.getLcn_String();
		mChanneleventName = "";
	}

	private void showSystemBar() {
		Log.d(null, "");
		int uiOptions = getWindow().getDecorView().getSystemUiVisibility();
		int newUiOptions = uiOptions;

		newUiOptions &= ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
		newUiOptions &= ~View.SYSTEM_UI_FLAG_LOW_PROFILE;
	}

	private void hideSystemBar() {
		Log.d(null, "Build.VERSION.SDK_INT:" + Build.VERSION.SDK_INT);
	}

	private void showIplate() {
		Intent intent = new Intent(this, HuInfoHubIplate.class);
		intent.putExtra("SERVICE_HANDLE", mSvcHandle);
		intent.putExtra("curGroupType", mCurGroupType.getTypeValue());
		startActivity(intent);
		mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
	}

	private final View.OnClickListener mClickListener_InfoHub = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			 switch( v.getId() ) {
			 	case R.id.livetv_infohub_change_iplate_btn :
			 		showIplate();
			 		  break;
			 	case R.id.livetv_infohub_view_chnum:
			 	case R.id.livetv_infohub_view_chname:
			 	case R.id.livetv_infohub_view_event_name:
					 if(mCurOnAirEvtItem != null)
					 {
						 int eventOrgEvtId = mCurOnAirEvtItem.getOrgEvtId();
						 Intent ProgrammeDetailAct = new Intent(p__HuLiveTvActivity.this, HuTvGuideProgramDetailActivity.class);
						 ProgrammeDetailAct.putExtra("EVENT_ID", eventOrgEvtId);
						 ProgrammeDetailAct.putExtra("STATE", 0);
						 ProgrammeDetailAct.putExtra("SERVICE_HANDLE", mSvcHandle);
						 ProgrammeDetailAct.putExtra("IS_ONAIR_ITEM", 1);
						 startActivity(ProgrammeDetailAct);
						 mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
					 }
			 		  break;
			 	default:
			 		break;
			 	}
		}
	};

	private final View.OnClickListener mActionBarBtnsListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch(v.getId()) {
				 case R.id.actionbar_btn_infohub_sendtohms:
					 {
						Log.i(null, "onClickR.id.actionbar_btn_infohub_sendtohms");
						if( setCurrentRenderer() == false ) {
							Log.e(null, "setCurrentRenderer() == false");
							return;
						}

						// Taken at click time, so a channel change before the dialog is answered
						// does not change what is sent.
						mSendTo_ContentURI = mContentURI;
						if (mSendTo_ContentURI ==  null) {
							Log.e(null, "mSendTo_ContentURI == null");
							return;
						}

						// The default name is "number name". During bring-in the CDS title is used
						// when it is available.
						String contentName = String.format("%s %s", mChannelNumber, mChannelName);
						if(mIsNowBringIn == true) {
							if (mBringIn_CDS_DATA != null) {
								contentName = mBringIn_CDS_DATA.Title;
							}
						}

						HuFlingDialog.show(p__HuLiveTvActivity.this, 0, contentName,
							new HuFlingDialog.OnResultListener() {
								@Override
								public void onResult(boolean isDone) {
									if(isDone) {
										App.common.dmcService.stopMedia();
										App.common.dmcService.setUriWithMetaData(mSendTo_ContentURI, null);
										Log.d(null, "mSendTo_ContentURI:" + mSendTo_ContentURI);
										HuActivity.showToast(p__HuLiveTvActivity.this, HuActivity.getStringResource(R.string.str_send_to_id));
									}
								}
							});
					 }
					break;
				 case R.id.actionbar_btn_infohub_bringinclient:
					 {
						 Log.i(null, "onClickR.id.actionbar_btn_infohub_hmschannelsync");
						if( setCurrentRenderer() == false ) {
							Log.e(null, "setCurrentRenderer() == false");
							return;
						}
						// Set before the invoke so the 3039 response takes the bring-in branch.
						mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_FLING;
						App.common.dmcService.invoke_X_GetFlingInfo();
					 }
					 break;
				 case R.id.actionbar_btn_infohub_addtofavorite:
					 Log.i(null, "onClickR.id.actionbar_btn_infohub_addtofavorite");
					 break;
				 case R.id.actionbar_btn_infohub_search:
					 Log.i(null, "onClickR.id.actionbar_btn_infohub_search");
					 break;
			 	default:
			 		break;
			 	}
		}
	};

	/**
	 * Needs a stored DMR_UDN. A renderer that cannot be selected shows a toast and returns false.
	 */
	private boolean setCurrentRenderer() {
		boolean result = false;
		String rendererUDN = HuLiveTvSettings.getInstance().getValue("DMR_UDN");
		if( rendererUDN == null ) {
			Log.e(null, "rendererUDN == null");
		} else {
			if (App.common.dmcService.setCurrentRenderer(rendererUDN) == false) {
				String str_faild_toChange_uri = getResources().getString(R.string.str_mesg_4329_id);
				HuActivity.showToast(null, str_faild_toChange_uri);
				Log.e(null, str_faild_toChange_uri + " App.common.dmcService.setCurrentRenderer(rendererUDN) == false");
			} else {
				result = true;
			}
		}
		return result;
	}

}
