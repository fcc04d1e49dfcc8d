package com.welvavik.mobile.livetv.activities.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.config.HuConfig;
import com.welvavik.ffmpegplayer.FFMpegLibMgr;
import com.welvavik.hlib.HuLib;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.HuMeta;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.dlna.tuner.HuDlnaTuner;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.intro.HuLiveTvIntroActivity;
import com.welvavik.mobile.livetv.activities.recordings.HuRecordingsList;
import com.welvavik.mobile.livetv.activities.settings.HuSettingsPreferenceActivity;
import com.welvavik.mobile.livetv.activities.settings.HuWOL;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivity;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;
import com.welvavik.mobile.livetv.data.media.HuMediaContentsMgr;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.datatype.state.State;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.HuNoConnectionDialog;
import com.welvavik.mobile.livetv.widget.dialog.HuTurnOnWifiDialog;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuDeviceDisconnectedBox;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFinishMessageBox;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuOkConfirmMessage;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuOneButtonMessageBox;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuTwoButtonMessageBox;
import com.welvavik.mobile.livetvphone.R;
import com.welvavik.mobile.tvguide.activities.schedule.HuTvGuideScheduleActivity;
import com.welvavik.mobile.tvguide.activities.signin.HuTvGuideSignInActivity;
import com.caltelix.App;

import java.io.File;

public class HuLiveTvHomeActivity extends HuActivity implements View.OnClickListener {
	private static final String TAG = "HuLiveTvHomeActivity";
	private static final String APP_DATA_FOLDER_NAME = "data";
	public static String APP_DATA_DIR = null;
		
	private static final int NEXT_CHANNEL_LIST = 0;
	private static final int NEXT_RECORDING_LIST = 1;
	
	// message ids handled by the init handler
	private static final int MSG_INIT_START = 553648128;
	private static final int MSG_INIT_META_COMPLETE = 553648130;
	private static final int MSG_INIT_DATA_COMPLETE = 553648160;
	private static final int MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE = 553648192;
	private static final int MSG_INIT_END = 553648226;
	private static final int MSG_INIT_DLNA_CHANNEL_START = 553648384;
	private static final int MSG_INIT_DLNA_CHANNEL_END = 553648640;
	private static final int MSG_INIT_NOT_EXIST_PAIRING_DEVICE = 553649152;
	private static final int MSG_INIT_DELAY_TIMER = 553652736;
	private static final int MSG_INIT_CHANGE_VIEW_VISIBILITY = 553653248;
	private static final int MSG_INIT_WAIT_WIFI_AND_AUTO_RESTART = 553653760;
	private static final int MSG_INIT_DLNA_MEDIA_REQUEST = 553656320;
	private static final int MSG_RP_GET_RESERVATIONLIST = 855638048;
	private static final int MSG_WOON_INITIAL = 939524098;
	private static final int MSG_ACTIVITY_INITIALIZE = 956301314;
	
	// arg1 values of MSG_ACTIVITY_INITIALIZE
	private static final int SAME_DEVICE_FOUND_DMS = 1;
	private static final int SAME_DEVICE_NOT_FOUND_DMS = 2;
	private static final int SAME_DEVICE_FOUND_DMR = 3;
	private static final int SAME_DEVICE_NOT_FOUND_DMR = 4;
	
	// application states kept in State
	private static final int STATE_NONE = -1;
	private static final int STATE_INIT = 0;
	private static final int STATE_WIZARD_REQUIRED = 1;
	private static final int STATE_NORMAL = 2;
	private static final int STATE_EXTERNAL_NETWORK = 3;
	private static final int STATE_WOL_REQUIRED = 4;
	private static final int STATE_WAIT_WIFI = 5;
	
	private HuTurnOnWifiDialog 				wifiDialog;
	
	private WifiStateReceiver 				wifiReceiver;
	private State 							state;
	private int 							next = NEXT_CHANNEL_LIST;
	
	private TextView 						txtNumberSchedules;
	private View							mLogoTitleAnim;
	private View							mLogoPelvezoAnim;
	private View							mLayoutLoading;
	
	private Handler 						mInitHandler = null;
	private long							mStartTimeMillis = 0;
	private long							mLoadingTimeout = 0;
	
	private CountDownTimer					mCountTimer;
	private long							mMillisUntilFinished;
	private HuOneButtonMessageBox			mWolConnectingDialog;
	private HuDeviceDisconnectedBox 		mDisconnectedDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_activity_home_menu);
		
		HuActivity.setContext(this);
		initView();
		
		HuMessage.initMsgMap();
		state = State.getInstance();

		File dir = getDir(APP_DATA_FOLDER_NAME, Context.MODE_PRIVATE);
		// APP_DATA_DIR stays null until this activity has been created.
		APP_DATA_DIR = dir.getPath();
		
		wifiReceiver = new WifiStateReceiver();

		FFMpegLibMgr.getInstance().isExistFFMpegLib(this);
		
		// The version string is written to settings on every create.
		HuLiveTvSettings.getInstance().setAppVersion("HMALGP-2.0.7");
		initHandlerStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		IntentFilter filters = new IntentFilter();
		filters.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiReceiver, filters);
		
		txtNumberSchedules.setVisibility(View.GONE);
		
		// A new handler is created on each resume. It shows the reservation count, and a reply
		// with a null list hides the badge.
		Handler loginHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_RP_GET_RESERVATIONLIST:
					if(msg.obj != null && msg.obj instanceof ReservationlistVO) {
						ReservationlistVO list = (ReservationlistVO)msg.obj;
						if(txtNumberSchedules != null 
								&& list.Reservationlist != null ){

							txtNumberSchedules.setText(String.valueOf(list.Reservationlist.size()));
							txtNumberSchedules.setVisibility(View.VISIBLE);
						}
						else {
							if(txtNumberSchedules != null){
								txtNumberSchedules.setVisibility(View.GONE);
							}
						}
					}
					break;
				default:
					break;
				}
			} 
		};

		// Auto-login without a session logs in. No auto-login with an ACTION_MAIN launch clears
		// the stored credentials. An existing session only refreshes the reservation count.
		if( !HuRp.getInstance().isLogin() 
			&& HuRp.getInstance().isAutoLogin() ) {
			HuRp.getInstance().loginForHome(loginHandler);
		}
		else if( !HuRp.getInstance().isAutoLogin() 
				&& getIntent().getAction() != null 
				&& getIntent().getAction().equalsIgnoreCase(Intent.ACTION_MAIN)) {
			txtNumberSchedules.setVisibility(View.GONE);
			HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID","");
	        HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD","");
		}
		else if(HuRp.getInstance().isLogin() ) {
			HuRp.getInstance().getReservationList(loginHandler);
		}
	}

	@Override
	protected void onPause() {
		// unregisterReceiver throws if the receiver is not registered, so the failure is caught
		// and logged.
		try {
			unregisterReceiver(wifiReceiver);
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		super.onPause();
	}

	public void initView() {
		View lnLiveTv = findViewById(R.id.ltapp_home_menu_LiveTV);
		View lnTvGuide = findViewById(R.id.ltapp_home_menu_TvGuide);
		View lnSchedule = findViewById(R.id.ltapp_home_menu_schedule);
		View lnRecordings = findViewById(R.id.ltapp_home_menu_recording);
		View lnSettingsHelp = findViewById(R.id.ltapp_home_menu_setting_help);
		
		TextView txtNumberRecordings = (TextView) findViewById(R.id.txtNumberRecordings);
		txtNumberSchedules = (TextView) findViewById(R.id.txtNumberSchedule);
		
		mLogoTitleAnim = (View)findViewById(R.id.view_logo_title_animation);
		mLogoPelvezoAnim = (View)findViewById(R.id.view_logo_pelvezo_animation);		
		mLayoutLoading = (View)findViewById(R.id.ltapp_home_layout_loading);
		
		TextView textSetting = (TextView) lnSettingsHelp.findViewById(R.id.ltapp_home_menu_title_setting_help);
		textSetting.setText(getString(R.string.str_settings_01_id) + "/" +getString(R.string.str_help_01_id));
		
		// The logo animation and the start time for the 3 s splash wait apply only to an
		// ACTION_MAIN launch.
		if( getIntent().getAction() != null 
				&& getIntent().getAction().equalsIgnoreCase(Intent.ACTION_MAIN) ) {
			mStartTimeMillis = System.currentTimeMillis();
			mLogoPelvezoAnim.setVisibility(View.VISIBLE);
		}
		
		int numSchedule = txtNumberSchedules.getText().toString().length();
		int numRecording = txtNumberRecordings.getText().toString().length();
		ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(0, 0);
		
		// One LayoutParams object of 45x32 is shared by both badges.
		layoutParams.width = 45;
		layoutParams.height = 32;
		if(numRecording > 9 && numRecording < 999){
			txtNumberRecordings.setLayoutParams(layoutParams);
		}
		
		if(numSchedule > 9 && numSchedule < 999){
			txtNumberSchedules.setLayoutParams(layoutParams);
		}

		lnLiveTv.setOnClickListener(this);
		lnTvGuide.setOnClickListener(this);
		lnSchedule.setOnClickListener(this);
		lnRecordings.setOnClickListener(this);
		lnSettingsHelp.setOnClickListener(this);
		// This consumes taps on the loading overlay so the menu items under it do not react while
		// loading.
		mLayoutLoading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DO NOTHING
			}			
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.ltapp_home_menu_LiveTV:
			next = NEXT_CHANNEL_LIST;
			handleLiveTvAction(view);
			break;
		case R.id.ltapp_home_menu_TvGuide:
			if(isNetworkAvailable()) {
				// 0 and 1 are passed as extra_destination when sign-in is needed first.
				changeActivityWithSignIn(HuTvGuideActivity.class, 0);
			} else {
				showNetworkErrorDialog();
			}
			break;
		case R.id.ltapp_home_menu_recording:
			next = NEXT_RECORDING_LIST;
			handleLiveTvAction(view);
			break;
		case R.id.ltapp_home_menu_schedule:
			if(isNetworkAvailable()) {
				changeActivityWithSignIn(HuTvGuideScheduleActivity.class, 1);
			} else {
				showNetworkErrorDialog();
			}
			break;
		case R.id.ltapp_home_menu_setting_help:
			changeActivity(HuSettingsPreferenceActivity.class);
			break;
		}
	}

	public boolean wifiStateOn() {
		WifiManager mng = (WifiManager) getSystemService(WIFI_SERVICE);
		if (mng.isWifiEnabled()) {
			return true;
		} else {
			return false;
		}
	}
	
	public void showWifiDialog() {
		wifiDialog = new HuTurnOnWifiDialog(this);
		wifiDialog.show();
	}
	public void showNetworkErrorDialog() {
		HuNoConnectionDialog dialog = new HuNoConnectionDialog(this);
		dialog.show();
	}
	
	private void changeActivityWithSignIn(Class activity, int type) {
		boolean isLogin = HuRp.getInstance().isLogin();
		
		if(!isLogin) {
			Intent intent = new Intent(this, HuTvGuideSignInActivity.class);
			intent.putExtra("extra_destination", type);
			startActivity(intent);
		} else {
			Intent intent = new Intent(this, activity);
			startActivity(intent);
		}
		// The home screen finishes after every navigation, so it is not left on the back stack.
		finish();
	}
	
	private void changeActivity(Class activity, String... message) {
		Intent intent = new Intent(this,activity);
		// Only the first message is used, as "target_activity".
		if(message.length != 0) {
			intent.putExtra("target_activity", message[0]);
		}
		startActivity(intent);
		finish();
	}
		
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if(keyCode == KeyEvent.KEYCODE_BACK){

			HuFinishMessageBox dialog = new HuFinishMessageBox(this);
			dialog.show(this, R.string.str_exit_01_id,
					R.string.str_mobile_0152_id, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (which == HuFinishMessageBox.POSITIVE) {
								// Stored RP login data is cleared on exit only when auto-login is
								// off.
								if( !HuRp.getInstance().isAutoLogin() )
									 HuRp.getInstance().clearLogin();				
								System.exit(0);
							}
						}

					});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void init(Handler init_handler)
	{
		HuConfig.setHuConfig(this, new HuConfig());
		HuLib.setHuLib(this, new HuLib());
		HuMeta.setHuMeta(this, init_handler, new HuMeta());
		// HuMeta gets the handler argument while HuActivity gets mInitHandler; from MSG_INIT_START
		// they are the same object.
		HuActivity.init(this, mInitHandler);
		
		// This resets the stored live service handle to "0" each time init runs.
		HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", "0");
		if( App.common.dmcService != null ) {
			synchronized (App.common.dmcService) {
				App.common.dmcService.searchDevice();
			}
		}
	}	
	
	private void initHandlerStart() {
		mInitHandler = new Handler() {
			
			private long mCheckInitStatus = 0;
			
			@Override
			public void handleMessage(Message msg) {
				// A failed msgMap lookup only skips the log line; message handling continues.
				try { Log.i(TAG, "InitHandler Msg : " + HuMessage.msgMap.get(msg.what)); } catch(NullPointerException e) { }
				
				switch (msg.what) {
					
				case MSG_INIT_START:
					Log.debugLog(TAG, "MSG_INIT_START");
					state.setState(STATE_INIT);
					init(mInitHandler);
					runInitMode();
					break;
				
				case MSG_INIT_NOT_EXIST_PAIRING_DEVICE:
					Log.debugLog(TAG, "MSG_INIT_NOT_EXIST_PAIRING_DEVICE");
					state.setState(STATE_WOL_REQUIRED);
					break;
					
				case MSG_INIT_DLNA_CHANNEL_START:
					Log.debugLog(TAG, "MSG_INIT_DLNA_CHANNEL_START");
					// With CONFIG_DLNA_CHLIST on, nothing in this method sends
					// MSG_INIT_DLNA_CHANNEL_END; loadAllTunerData receives mInitHandler instead.
					// With the flag off, this jumps straight to the end step.
					if(HuConfig.getHuConfig().getBoolean("CONFIG_DLNA_CHLIST"))
					{
						HuDlnaTuner dlnaChannelList = HuDlnaTuner.getInstance();
						if(dlnaChannelList != null) {
							Log.debugLog(TAG, "dlnaChannelList.loadAllTunerData" +
									" HuDlna.getInstance().getSelectedDmsUdn() = "
									+ HuDlna.getInstance().getSelectedDmsUdn());
							dlnaChannelList.loadAllTunerData(HuDlna.getInstance().getSelectedDmsUdn(), mInitHandler);
						}
					}else {
						mInitHandler.sendEmptyMessage(MSG_INIT_DLNA_CHANNEL_END);
					}
					break;
				case MSG_INIT_DLNA_CHANNEL_END:
					Log.debugLog(TAG, "MSG_INIT_DLNA_CHANNEL_END");
					HuActivity.getChlistMgr().loadServiceList();
					// The channel-list completion is queued before the recordings request, so the
					// state becomes STATE_NORMAL first.
					mInitHandler.sendEmptyMessage(MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE);
					mInitHandler.sendEmptyMessage(MSG_INIT_DLNA_MEDIA_REQUEST);
					break;
					
				case MSG_INIT_DLNA_MEDIA_REQUEST:
					Log.debugLog(TAG, "MSG_INIT_DLNA_MEDIA_REQUEST");
					HuMediaContentsMgr.getInstance().loadRecordingsList();
					break;
					
				case MSG_INIT_END:
					Log.debugLog(TAG, "MSG_INIT_END");
					mInitHandler.sendEmptyMessageDelayed(MSG_INIT_DELAY_TIMER, 2000);
					break;
				case MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE:
					// Only the channel-list message moves the state to STATE_NORMAL before falling
					// through into the shared mask step.
					state.setState(STATE_NORMAL);
					// falls through
				case MSG_INIT_META_COMPLETE:
				case MSG_INIT_DATA_COMPLETE:
					Log.debugLog(TAG, "MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE / MSG_INIT_META_COMPLETE / MSG_INIT_DATA_COMPLETE");
					// The three completion ids share their high bits and differ from
					// MSG_INIT_START only by 2, 32 and 64, so OR-ing them into one mask records
					// which have arrived, in any order, and a repeated message changes nothing.
					// All three together give 553648226, the same value as MSG_INIT_END. The mask
					// is never cleared, so any completion message after that sends MSG_INIT_END
					// again.
					mCheckInitStatus |= msg.what;
					if( mCheckInitStatus == (  MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE
												| MSG_INIT_META_COMPLETE 
												| MSG_INIT_DATA_COMPLETE )) {
						mInitHandler.sendEmptyMessage(MSG_INIT_END);
					} 
					break;
				case MSG_INIT_DELAY_TIMER:
				{
					// This waits until at least 3 s have passed since launch, checking again every
					// 1 s. mStartTimeMillis is only set for an ACTION_MAIN launch; otherwise it
					// stays 0, the difference is huge and the logos are hidden at once.
					if( (System.currentTimeMillis() - mStartTimeMillis) < 3000) {
						sendEmptyMessageDelayed(MSG_INIT_DELAY_TIMER, 1000);
					}
					else {
						mLogoPelvezoAnim.setVisibility(View.GONE);
						mLogoTitleAnim.setVisibility(View.GONE);
						sendEmptyMessageDelayed(MSG_INIT_CHANGE_VIEW_VISIBILITY, 200);
					}
				}
					break;
				case MSG_INIT_CHANGE_VIEW_VISIBILITY:
					// Several paths post MSG_INIT_DELAY_TIMER, and each one ends up posting this
					// message. Clearing pending copies keeps a single 500 ms polling chain.
					removeMessages(MSG_INIT_CHANGE_VIEW_VISIBILITY);
					// mLoadingTimeout marks when the loading overlay started. It is reset to 0
					// whenever the overlay is hidden, so the 40 s limit below counts one
					// continuous loading spell.
					if( mLoadingTimeout == 0) {
						mLoadingTimeout = System.currentTimeMillis(); 
					}
					// arg1 == 1 comes from handleActionWifiTurningON. It shows the overlay without
					// scheduling another poll and without checking the timeout.
					if( msg.arg1 == 1 ) {
						mLayoutLoading.setVisibility(View.VISIBLE);
						mLayoutLoading.requestFocus();
						break;
					}
					else if((state.getState() == STATE_NONE) 
						|| (state.getState() == STATE_INIT) 
						|| (state.getState() == STATE_EXTERNAL_NETWORK) ){
						mLayoutLoading.setVisibility(View.VISIBLE);
						mLayoutLoading.requestFocus();
						sendEmptyMessageDelayed(MSG_INIT_CHANGE_VIEW_VISIBILITY, 500);
					}
					else {

						mLayoutLoading.setVisibility(View.GONE);
						mLoadingTimeout = 0;
					}
					
					// After more than 40000 ms of continuous loading in NONE, INIT or
					// EXTERNAL_NETWORK, the overlay is dropped and the state becomes
					// STATE_WOL_REQUIRED. The next LiveTV or Recordings tap then opens the WOL
					// dialog.
					if((mLoadingTimeout != 0) 
						&& ( ( System.currentTimeMillis() - mLoadingTimeout ) > 40000) 
						&& (mLayoutLoading.getVisibility() == View.VISIBLE)) {
						mLayoutLoading.setVisibility(View.GONE);
						mLoadingTimeout = 0;
						state.setState(STATE_WOL_REQUIRED);
					}
					break;
					
				case MSG_INIT_WAIT_WIFI_AND_AUTO_RESTART:
					state.setState(STATE_WAIT_WIFI);
					sendEmptyMessage(MSG_INIT_DELAY_TIMER);
					break;
				case MSG_ACTIVITY_INITIALIZE:
					// Every arg1 case, including unknown ones, still schedules
					// MSG_INIT_DELAY_TIMER 1 s later. SAME_DEVICE_FOUND_DMS only logs.
					switch(msg.arg1) {
					case SAME_DEVICE_FOUND_DMS:
						Log.i(TAG, "SAME_DEVICE_FOUND_DMS");
						boolean isSameNetwork = HuMeta.getHuMeta().isSameNetwork();
						Log.d(TAG,"isSameNetwork = "+isSameNetwork);
						break;
					case SAME_DEVICE_FOUND_DMR:
						Log.d(TAG,"SAME_DEVICE_FOUND_DMR");
						initMode3_normalStartInLocalNetwork();
						break;
					case SAME_DEVICE_NOT_FOUND_DMR:
						Log.d(TAG,"SAME_DEVICE_NOT_FOUND_DMR");
						initMode3_normalStartInLocalNetwork();
						break;
					case SAME_DEVICE_NOT_FOUND_DMS:
						Log.d(TAG,"SAME_DEVICE_NOT_FOUND_DMS");
						state.setState(STATE_EXTERNAL_NETWORK);
						HuActivity.showDebugToast(HuLiveTvHomeActivity.this,"ERR: can't find dlna servers");
						initMode4_normalStartInExternalNetwork();
						break;
					}
					mInitHandler.sendEmptyMessageDelayed(MSG_INIT_DELAY_TIMER, 1000);					
					break;
					
				default:
					super.handleMessage(msg);
					break;
				}
			}
		};
		// MSG_INIT_START runs init() and runInitMode() on this handler's thread after onCreate
		// returns.
		mInitHandler.sendEmptyMessage(MSG_INIT_START);
		// This is a fallback so the splash and overlay logic runs after 5 s even if no init path
		// posts MSG_INIT_DELAY_TIMER.
		mInitHandler.sendEmptyMessageDelayed(MSG_INIT_DELAY_TIMER, 5000);
	}
	
	private void runInitMode() {

		String wizardComplete = HuLiveTvSettings.getInstance().getValue("WIZARD_COMPLETE");
		
		// Anything other than "true" (case-insensitive), including a missing value, counts as an
		// unfinished wizard. The state is then not NONE, INIT or EXTERNAL_NETWORK, so the overlay
		// is hidden on the next poll.
		if( wizardComplete == null || !wizardComplete.equalsIgnoreCase("true") ) {
			
	    	state.setState(STATE_WIZARD_REQUIRED);
	    	mInitHandler.sendEmptyMessage(MSG_INIT_DELAY_TIMER);
	    	return;
		}
		else {			
			// network type reported by HuSystemMonitor
			int netType = HuSystemMonitor.getType(HuLiveTvHomeActivity.this);
			// Only values 1 to 4 are acted on; any other value leaves the state at STATE_INIT
			// until the 40 s overlay timeout. For 1 with pairing complete, nothing further is sent
			// from here.
			switch(netType) {
			case 1:
				String pairingComplete = HuLiveTvSettings.getInstance().getValue(
		    			"PAIRING_COMPLETE");
				
				if( pairingComplete == null || !pairingComplete.equalsIgnoreCase("true") ) {
					mInitHandler.sendEmptyMessage(MSG_INIT_NOT_EXIST_PAIRING_DEVICE);
				}
				break;
			case 2:
			case 3:
				HuDlna.getInstance().updatePairedDeviceInfo(this, mInitHandler);
				break;
			case 4:
				mInitHandler.sendEmptyMessage(MSG_INIT_WAIT_WIFI_AND_AUTO_RESTART);
				break;
			}
			
		}
	}
	
	private void initMode3_normalStartInLocalNetwork() {
		HuWoon.getInstance().loginPass(new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_WOON_INITIAL:
					// An arg1 of 0 or 2 is not treated as a failure. Other values lead to
					// STATE_WOL_REQUIRED only while WOON is enabled.
					if(msg.arg1 != 0 && 2 != msg.arg1
					   && HuLiveTvSettings.getInstance().isEnabledWOON() )	{
						HuActivity.showDebugToast(HuLiveTvHomeActivity.this,"init mode4 : Woon login failed");
						mInitHandler.sendEmptyMessage(MSG_INIT_NOT_EXIST_PAIRING_DEVICE);
					}
					break;
				default:
					super.handleMessage(msg);
					break;
				}
			};
		});
		// The DLNA channel load starts right away and does not wait for the WOON login result.
		mInitHandler.sendEmptyMessage(MSG_INIT_DLNA_CHANNEL_START);
	}
	
	private void initMode4_normalStartInExternalNetwork() {
		// With external playback off, any button on the confirmation loads the saved channel list;
		// which button was pressed is ignored.
		if(!HuLiveTvSettings.getInstance().getExternalPlayBack()) {

			
			HuOkConfirmMessage.show(HuLiveTvHomeActivity.this, -1, R.string.str_mesg_4668_id,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					final HuServiceData serviceData = HuActivity.getServiceData();
					if( serviceData != null ) {

						HuActivity.showDebugToast(HuLiveTvHomeActivity.this,"init mode4 : load channel list from savedfile");
						serviceData.loadFromSavedFile(1);
						HuActivity.getChlistMgr().loadServiceList();
						mInitHandler.sendEmptyMessage(MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE);
					
					}
				}
			});
			return;
		}
		else {
			HuWoon.getInstance().login(new Handler(){
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_WOON_INITIAL:
						Log.d(TAG,"msg.arg1:" + msg.arg1);
						// This drops anything still queued on this handler, so later messages
						// posted before this point are not handled.
						this.removeCallbacksAndMessages(null);

						// arg1 0 is success, 2 leads to the wizard, and anything else leads to
						// STATE_WOL_REQUIRED. Success without a saved list leaves
						// STATE_EXTERNAL_NETWORK, and the overlay keeps polling until the 40 s
						// timeout.
						if( msg.arg1 == 0 ) {
							HuActivity.showDebugToast(HuLiveTvHomeActivity.this,"init mode4 : Woon Login Success");
							
							if(isChannelListSaved()) {
								final HuServiceData serviceData = HuActivity.getServiceData();
								if( serviceData != null ) {

									HuActivity.showDebugToast(HuLiveTvHomeActivity.this,"init mode4 : load channel list from savedfile");
									
									serviceData.loadFromSavedFile(1);
									
									HuActivity.getChlistMgr().loadServiceList();
									mInitHandler.sendEmptyMessage(MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE);
								}
							}
							else {
								HuActivity.showDebugToast(HuLiveTvHomeActivity.this,"init mode4 : isChannelListSaved == false");
							}
						}
						else if( 2 == msg.arg1) {
							state.setState(STATE_WIZARD_REQUIRED);
						}
						else {
							HuActivity.showDebugToast(HuLiveTvHomeActivity.this,"init mode4 : Woon Login Failed");
							mInitHandler.sendEmptyMessage(MSG_INIT_NOT_EXIST_PAIRING_DEVICE);
						}
						break;
					default:
						super.handleMessage(msg);
						break;
					}
				};
			});
		}
	}
	
	private boolean isChannelListSaved() {
		String _isSaved = HuLiveTvSettings.getInstance().getValue("DLNA_IS_CHANNELLIST_SAVED");
		// Boolean.parseBoolean returns false for null and for anything but "true", ignoring case.
		boolean isSaved = Boolean.parseBoolean(_isSaved);
		Log.i(null,"isSaved:"+isSaved);
		return isSaved;
	}
	
	private void showThreeBtnWolMessage() {
		String startFailMsg = getString(R.string.str_mesg_3658_id)
				+getString(R.string.str_mesg_4286_id) + "\n"
				+getString(R.string.str_select_an_option_id);
		
		int netType = HuSystemMonitor.getType(this);
		boolean isDoWol = false;
		// WOL is offered only when the network type is not 1 and PAIRING_NETWORK_AREA is "0". A
		// missing value or any other number gives false. A non-numeric value makes
		// Integer.parseInt throw NumberFormatException.
		if(netType == 1 ) {
			isDoWol = false; 
		}
		else {
			String temp = HuLiveTvSettings.getInstance().getValue("PAIRING_NETWORK_AREA");
			if( temp != null ) {

				int deviceNetworkArea = Integer.parseInt(temp);
				if( deviceNetworkArea == 1 ) {
					isDoWol = false;
				}
				else if( deviceNetworkArea == 0) {
					isDoWol = true;
				}
			}
		}
		
		mDisconnectedDialog  = new HuDeviceDisconnectedBox(this);
		mDisconnectedDialog .show(this, isDoWol, startFailMsg, R.string.str_disconnected_id,
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				doWOL();
				mDisconnectedDialog.cancel();
			}
			
		}, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The restart target follows `next`, which the last LiveTV or Recordings tap
					// set.
					final HuTwoButtonMessageBox deleteDialog = new HuTwoButtonMessageBox(
							HuLiveTvHomeActivity.this);
					deleteDialog.show(HuLiveTvHomeActivity.this,
							getString(R.string.str_mesg_4270_id),
							R.string.str_ok_id, R.string.str_exit_01_id,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								deleteDialog.dismiss();
								if(next == NEXT_RECORDING_LIST) {
									changeActivity(HuLiveTvIntroActivity.class,HuRecordingsList.class.getCanonicalName());
								}
								else {
									changeActivity(HuLiveTvIntroActivity.class,HuChannelList.class.getCanonicalName());
								}
							}
						}, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								HuActivity.doSystemExit();
							}
						});
					
				}
			}, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mDisconnectedDialog.dismiss();
			}
		});
	}
	
	
	private void doWOL() {

		HuWOL wol = new HuWOL(HuLiveTvHomeActivity.this);
		wol.send();
		
		// The timer runs for 120000 ms and ticks every 3000 ms, so there are about 40 WOON login
		// attempts, each on a new Handler.
		mCountTimer = new CountDownTimer(60 *2 * 1000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {
            	mMillisUntilFinished = millisUntilFinished;
            	
            	HuWoon.getInstance().login(new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case MSG_WOON_INITIAL:
							Log.d(TAG,"onTick msg.arg1:" + msg.arg1 
									+ " mMillisUntilFinished:" + mMillisUntilFinished );

							// On success the timer is cancelled and onFinish is called directly,
							// because cancel() alone would never reach onFinish.
							if( msg.arg1 == 0 ) {
								mCountTimer.cancel();
								mCountTimer.onFinish();
							}
							else if( 2 == msg.arg1) {
							}
							break;
						default:
							break;
						}
						
						super.handleMessage(msg);
					};
				});
            }
            @Override
            public void onFinish() {
            	// onFinish decides only by HuWoon's login state. On success init restarts from
            	// runInitMode; otherwise the state becomes STATE_WOL_REQUIRED.
            	boolean isLogin = HuWoon.getInstance().isLogin();
            	if(isLogin){
            		runInitMode();
            	} else {
					String failMsg = HuActivity.getStringResource(HuLiveTvHomeActivity.this, R.string.str_mesg_4329_id);
					Toast.makeText(HuLiveTvHomeActivity.this, failMsg, Toast.LENGTH_LONG).show();
					mInitHandler.sendEmptyMessage(MSG_INIT_NOT_EXIST_PAIRING_DEVICE);
            	}
            	
            	if(mWolConnectingDialog != null){
            		mWolConnectingDialog.dismiss();
            		mWolConnectingDialog = null;
            	}
            }
		};
		mCountTimer.start();
		
		String message = HuActivity.getStringResource(this, R.string.str_connecting_id);
		message += "\n(" + HuActivity.getStringResource(this, R.string.str_mesg_3660_id)+")";
		String exit = getString(R.string.str_exit_01_id);
		
		mWolConnectingDialog   = new HuOneButtonMessageBox(this);
		mWolConnectingDialog.show(this, false, exit, message, 
		new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The timer is cancelled before exit so no further login attempts are queued.
				mCountTimer.cancel();
				HuActivity.doSystemExit();
			}
		});
	}
	
	public void handleActionWifiTurningON() {
		if(wifiDialog != null && wifiDialog.isShowing()) {
			wifiDialog.dismiss();
		}
		
		// Init restarts only outside STATE_NORMAL, at most one pending MSG_INIT_START, 5 s later.
		// The overlay is forced on only once the splash logo is gone.
		if( state.getState() != STATE_NORMAL ) {
			if(!mInitHandler.hasMessages(MSG_INIT_START))
				mInitHandler.sendEmptyMessageDelayed(MSG_INIT_START, 5000);
			
			if(mLogoPelvezoAnim.getVisibility() == View.GONE) {
				Message msg = new Message();
				msg.arg1 = 1;
				msg.what = MSG_INIT_CHANGE_VIEW_VISIBILITY;
				mInitHandler.sendMessage(msg);
			}
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = 
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
	    
	    return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}
	public void handleLiveTvAction(View view) {
		// LiveTV and Recordings need Wi-Fi to be enabled, not connected; TV Guide and Schedule
		// only check for any active connection.
		if(!this.wifiStateOn()) {
			this.showWifiDialog();
		} else {
			switch(state.getState()) {
			case STATE_WIZARD_REQUIRED:
				if(view.getId() == R.id.ltapp_home_menu_LiveTV) {
					changeActivity(HuLiveTvIntroActivity.class, HuChannelList.class.getCanonicalName());
				} else {
					changeActivity(HuLiveTvIntroActivity.class,HuRecordingsList.class.getCanonicalName());
				}
				break;
			case STATE_WOL_REQUIRED:
				showThreeBtnWolMessage();
				break;
			case STATE_NORMAL:
				if(view.getId() == R.id.ltapp_home_menu_LiveTV) {
					changeActivity(HuChannelList.class);
				} else {
					changeActivity(HuRecordingsList.class);
				}
				break;
			case STATE_EXTERNAL_NETWORK:
				initMode4_normalStartInExternalNetwork();
				break;
			}
		}
	}
	
	public class WifiStateReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if( App.common.dmcService != null ) {
				App.common.dmcService.searchDevice();
			}
			
			// Only STATE_WAIT_WIFI reacts, and only to a connected Wi-Fi network; device search
			// runs on every broadcast.
			if(state.getState() == STATE_WAIT_WIFI) {
				NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		   		if((info != null) && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI) {
		   			handleActionWifiTurningON();
		   		}
			}
		}
	}
}
