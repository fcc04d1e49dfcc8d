/*
 * Runs the intro screen, which lets the user search for a media server, pick one, pair with it and
 * load the channel list before moving to the live TV screen. A click on the connect button puts
 * the UI into its searching state and refreshes a device dialog. mDeviceListDialogHandler then
 * shows either the list or a not-found message. Selecting a device stores its settings, creates
 * mDlnaChannelListLoadingHandler and starts pairing. A successful pairing posts the first loading
 * step, which chains to a second step that marks setup complete and calls startLive, whose info
 * dialog opens the next activity.
 */
package com.welvavik.mobile.livetv.activities.intro;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.config.HuConfig;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.iputil.HuIpUtil;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.dlna.tuner.HuDlnaTuner;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.settings.HuSettingsProfileActivity;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;
import com.welvavik.mobile.livetv.datatype.state.State;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.devicelist.HuDeviceListDMSDialog;
import com.welvavik.mobile.livetv.widget.dialog.devicelist.HuOnDeviceListSelectedListener;
import com.welvavik.mobile.livetv.widget.dialog.devicelist.HuOnDeviceListUpdatedListener;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuOneButtonMessageBox;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuOneButtonTitleMessageBox;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;
import com.caltelix.data.woon.WoonServer;

import org.apache.commons.lang.StringUtils;

public class HuLiveTvIntroActivity extends HuActivity implements View.OnClickListener {

	private static final String TAG = HuLiveTvIntroActivity.class.getSimpleName();
	private final int START = 1;
	private final int SEARCHING = 2;
	private final int REFRESH = 3;
	private final int DEVICE_LOADING_TIME = 10000;
	
	private RelativeLayout mBtnConnect;
	private TextView mTextConnect;
	private Animation mRotation = null;
	private ImageView mImageLoading;
	
	private Handler mDlnaChannelListLoadingHandler = null;
	private HuDeviceListDMSDialog mDmsDialog = null;
	/**
	 * When true, mDeviceListDialogHandler ignores its messages. It is set on pause and on device
	 * selection, and cleared on resume and when pairing fails.
	 */
	private boolean isFinish = false;
	/**
	 * True only between onResume and onPause, and read by startLive to decide whether the info
	 * dialog can be shown now.
	 */
	private boolean isActivityVisible = false;
	/**
	 * Set by startLive while the activity is hidden, then consumed by onResume, which clears it
	 * and calls startLive again.
	 */
	private boolean mPendingStartLive = false;
	
	/**
	 * Holds a fully qualified class name. startNextActivity falls back to HuChannelList when this
	 * class cannot be loaded.
	 */
	private String mNextActivity = "";
	/**
	 * Decides back behaviour: if null or empty, back goes home; otherwise it opens the profile
	 * settings screen.
	 */
	private String mPrevActivity = "";
	private HuOneButtonMessageBox mNotFoundDeviceDialog;
	private HuOneButtonTitleMessageBox mInfoDialog;
	
	/**
	 * The name and stripped IP are kept from selection until the second loading step writes them
	 * into the profile settings.
	 */
	private String mSelectedDeviceName = "";
	private String mSelectedDeviceIP = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Both extras replace the empty defaults and are null if the intent lacks them.
		mNextActivity = getIntent().getStringExtra("target_activity");
		mPrevActivity = getIntent().getStringExtra("prev_activity");
		
		init();
	}
	
		
	@Override
	protected void onResume() {
		super.onResume();
		
		// Clearing this lets a device-list message that is still pending show its dialog after a
		// resume.
		isFinish = false;
		
		isActivityVisible = true;
		
		if(mPendingStartLive)
		{
			mPendingStartLive = false;
			startLive();
		}
	}

	@Override
	protected void onPause() {
		
		// Setting this first means a delayed device-list message that arrives while paused does
		// nothing.
		isFinish = true;
		
		isActivityVisible = false;
		
		super.onPause();
	}

	private void init() {
		// Default settings are loaded before the views are built.
		initSettings();
		initGui();
	}
	
	private void initSettings() {
		
		HuLiveTvSettings.loadHardCodingDefaultValues();
	}

	private void initGui() {
		
		setContentView(R.layout.m_activity_intro);
		
		// device connection button
		mBtnConnect = (RelativeLayout) findViewById(R.id.ltapp_intro_search_button);
		mBtnConnect.setOnClickListener(this);
		
		mTextConnect = (TextView) findViewById(R.id.ltapp_intro_text_button_connect);
		mTextConnect.setTypeface(null, Typeface.BOLD);
		
		mImageLoading = (ImageView) findViewById(R.id.ltapp_intro_loading_progress);
		
		// Starts in the idle look: button enabled and spinner hidden.
		setSearchingUi(11);
	}
	
	/**
	 * State 12 is the searching look: dimmed text, a spinner rotating without end, and a disabled
	 * button. States 11, 13 and 14 all restore the idle look. Any other value changes nothing.
	 */
	void setSearchingUi(int state)
	{
		switch(state)
		{
		case 11:
		case 13:
		case 14:
		
			mBtnConnect.setEnabled(true);
			
			mTextConnect.setTextColor(getResources().getColor(R.color.m_selector_intro_text_color_button_connect));
			
			mImageLoading.clearAnimation();
			
			mImageLoading.setVisibility(View.INVISIBLE);
			
			break;
		
		case 12:
			
			mTextConnect.setTextColor(getResources().getColor(R.color.color_value_55000000));
			
			// The animation is reloaded on each search. Its infinite repeat keeps the spinner
			// turning until clearAnimation runs in an idle state.
			mRotation = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
			
			if(mRotation != null)
			{
				mRotation.setRepeatCount(Animation.INFINITE);
				
				mImageLoading.setVisibility(ImageView.VISIBLE);
				
				mImageLoading.startAnimation(mRotation);
			}
			
			mBtnConnect.setEnabled(false);
			
			break;
		}
	}
	
	/**
	 * Each call builds a new dialog and replaces mDmsDialog, which the device-list handler and
	 * onUserLeaveHint then use.
	 */
	private void startDmsSearch() {
		mDmsDialog = new HuDeviceListDMSDialog(this);
		
		mDmsDialog.setDeviceListSelectedListener(new HuOnDeviceListSelectedListener() {
			
			@Override
			public void onSelected(int position, String name, String udn, String ip, String manufacturer, String modelname) {

				// A selection with an empty IP is ignored entirely: no settings change and no
				// pairing starts.
				if ( ip.length() > 0 ) {
					Log.d(null, "before> saved ip          : " + HuLiveTvSettings.getInstance().getValue("DMS_IP"));
					Log.d(null, "before> saved product name: " + HuLiveTvSettings.getInstance().getValue("PRODUCT_NAME"));
					Log.d(null, "set selected DlnaServer( " +
							name + " / " +
							ip + " / " +
							manufacturer + " / " +
							udn + " )");

					// setting process ...
					HuLiveTvSettings.getInstance().setValue("DMS_IP", ip);				
					HuLiveTvSettings.getInstance().setValue("DMS_UDN", udn);
					
					// The user capability is looked up by the server's UDN and stored beside the
					// IP and UDN.
					String userCap = App.common.dmcService.getUserCap(udn);
					HuLiveTvSettings.getInstance().setValue("USER_CAP", userCap);
					
					// Clears the renderer UDN and marks the connection as active before pairing
					// starts.
					HuDlna.getInstance().updateRendererUdn(null, null);
					HuDlna.getInstance().setIsConnected(true);

					if (HuPelvezoSpec.isPelvezoProduct(manufacturer) && HuPelvezoSpec.isPelvezoServerModel(modelname)){
						HuLiveTvSettings.getInstance().setValue("PRODUCT_NAME", modelname);
					}
					
					HuLiveTvSettings.getInstance().setValue("PRODUCT_NAME", modelname);
					HuPelvezoSpec.getProductName(modelname);

					// keep only the IP address
					String ip_only = HuIpUtil.getPureIPAddress(ip);
					
					// These values are held until the second loading step copies them into the
					// profile settings.
					mSelectedDeviceName = name;
					mSelectedDeviceIP = ip_only;
				
					//init the all live tv info
					HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NAME", "");
					HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NUMBER", "");
					HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_EVENTNAME", "");
					HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_URI", "");		
					// The other last-channel fields are blanked, but the array index is reset to
					// "0" rather than to an empty string.
					HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_ARRAY_INDEX", "0");
					
					// Blocks any pending fallback message in mDeviceListDialogHandler from
					// reopening the list or the not-found box after a choice is made.
					isFinish = true;
					
					// The loading handler is created fresh on every selection and has to exist
					// before the pairing's result posts to it.
					createHandler();
					
					startPairing();
					
					// The button stays disabled during pairing. startLive re-enables it on
					// success, and setSearchingUi(13) does so on failure.
					mBtnConnect.setEnabled(false);
				}
			}
		});
		
		mDmsDialog.setHuOnDeviceListUpdatedListener(new HuOnDeviceListUpdatedListener() {
			
			@Override
			public void onUpdated(int numOfDevices) {
				Log.i(null, "numOfDevices = " + numOfDevices);
				
				// Each update replaces any pending message 0 with an immediate one. The list is
				// shown at once, the 10 s fallback is dropped, and every later update triggers the
				// handler again.
				mDeviceListDialogHandler.removeMessages(0);
				mDeviceListDialogHandler.sendEmptyMessage(0);
			}
		});
		
		// Fallback if no update callback arrives: after DEVICE_LOADING_TIME (10000 ms, i.e. 10 s)
		// the list is shown, or the not-found message if it is empty. It is posted before the
		// refresh, whose update callback may come at once and cancels it.
		mDeviceListDialogHandler.removeMessages(0);
		mDeviceListDialogHandler.sendEmptyMessageDelayed(0,DEVICE_LOADING_TIME);
		
		mDmsDialog.refresh();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			
		case R.id.ltapp_intro_search_button:
			
			setSearchingUi(12);
			
			startDmsSearch();
			break;
			
		default:
			
			break;
		}
	}
	
	private void createHandler(){
		// The no-argument Handler binds to the looper of the creating thread, here the UI thread,
		// because this runs from a dialog callback.
		mDlnaChannelListLoadingHandler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// First step: deletes the saved service file, clears the in-memory service data
				// and reloads the service list. It then either asks HuDlnaTuner to load tuner data
				// for the selected server, passing this handler, or, when the config flag is off,
				// posts the second step directly.
				case 553648384:
					
					HuServiceData.removeSavedFile();
					
					if( getServiceData() != null )
						getServiceData().clear();
					
					if( getChlistMgr() != null )
						getChlistMgr().loadServiceList();
					

					if (HuConfig.getHuConfig().getBoolean("CONFIG_DLNA_CHLIST")) {
						final HuDlnaTuner dlnaChannelList = HuDlnaTuner.getInstance();
						if(dlnaChannelList != null){
							dlnaChannelList.loadAllTunerData(HuDlna.getInstance().getSelectedDmsUdn(),mDlnaChannelListLoadingHandler);
						}
						
					} else {
						mDlnaChannelListLoadingHandler.sendEmptyMessage(553648640);																		
					}
					
					break;
					
					
				// Second step: reloads the service list and posts 553648192, which falls to the
				// default branch in this handler. It then records setup as complete together with
				// the chosen device's name and IP, and calls startLive.
				case 553648640:
				 
					getChlistMgr().loadServiceList();
					mDlnaChannelListLoadingHandler.sendEmptyMessage(553648192);
 
					//all loading complete and state initial complete
					HuLiveTvSettings.getInstance().setValue("WIZARD_COMPLETE", "true");
					HuLiveTvSettings.getInstance().setValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME", mSelectedDeviceName);
					HuLiveTvSettings.getInstance().setValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP", mSelectedDeviceIP);
			
					startLive();
					
					break;			
				
				default:
					
					super.handleMessage(msg);
					break;
				}
			}
		};
	}
	
	private void startPairing(){
		
		Log.i(null, "startPairing()");
			 
		// Only result code 939524098 is handled. An arg1 of 0 takes the success path, and any
		// other value counts as failure.
		HuWoon.getInstance().pairing(new Handler() {

			public void handleMessage(Message msg) {
				
				switch(msg.what)
				{					
					case 939524098:
						if( msg.arg1 == 0 ){
						
							WoonServer pairingWoonServer = (WoonServer) msg.obj;
							
							if( pairingWoonServer != null ) {
								Log.d(null, "pairing success!!");
								Log.d(null, " - pairingWoonServer.ID       = " + pairingWoonServer.ID);
								Log.d(null, " - pairingWoonServer.password = ****");
								Log.d(null, " - pairingWoonServer.port     = " + pairingWoonServer.port);
								Log.d(null, " - pairingWoonServer.host     = " + pairingWoonServer.host);
							}
							
							// Login starts before the MAC is stored and before channel loading
							// begins. Its result handler does nothing for any arg1.
							startLoginWithPairingId();
							
							//do not store pass word on preference
							
							if( pairingWoonServer != null ) {
								// The MAC is the part of the ID after the last underscore, so
								// "abc_0011" gives "0011". With no underscore, lastIndexOf returns
								// -1 and the whole ID is kept.
								String mac_str = pairingWoonServer.ID;
								mac_str = mac_str.substring(pairingWoonServer.ID.lastIndexOf("_")+1, pairingWoonServer.ID.length());
							
								HuLiveTvSettings.getInstance().setValue("MAC", 
									mac_str );
							}
							
							//start channel list
							mDlnaChannelListLoadingHandler.sendEmptyMessage(553648384);
						}
						else {
							// On failure the UI returns to idle (13) and isFinish is cleared, so a
							// new search can show its dialogs.
							isFinish = false;			
							setSearchingUi(13);
						}
					
						break;
						
					default:
						super.handleMessage(msg);
						break;
			   }
			}
		});
	}
	
	@Override
	protected HuError wmMessageProc(Message msg) {

		Log.i("HuLiveTvIntroActivity", "wmMessageProc msg : " + msg.what);
		
		HuError e;
		
		switch( msg.what )
		{
			// This message finishes the activity and ends the process. All other messages go to
			// the base class.
			case 301989889:
			
				finish();
                System.exit(0);
				e = HuError.ERR_OK;
				
			break;
				
			default:
				e = super.wmMessageProc(msg);
				break;
		}

		return e; 
	}
	
	/**
	 * Follows the same success path as startPairing without starting a login, and on failure it
	 * only clears isFinish, leaving the UI unchanged.
	 */
	private void startPairingWithoutQuery() {
		HuWoon.getInstance().pairingWithoutQuery(new Handler() {

			public void handleMessage(Message msg) {

				switch(msg.what)
				{					
					case 939524098:
						
						if( msg.arg1 == 0 ){
						
							WoonServer pairingWoonServer  = (WoonServer) msg.obj;
							if( pairingWoonServer != null ) {
								Log.d(null, "pairing success!!");
								Log.d(null, " - pairingWoonServer.id \t   = " + pairingWoonServer.ID);
								Log.d(null, " - pairingWoonServer.password = ****");
								Log.d(null, " - pairingWoonServer.port     = " + pairingWoonServer.port);
								Log.d(null, " - pairingWoonServer.host     = " + pairingWoonServer.host);
							}
							
							String mac_str = pairingWoonServer.ID;
							mac_str = mac_str.substring(pairingWoonServer.ID.lastIndexOf("_")+1, pairingWoonServer.ID.length());
							
							HuLiveTvSettings.getInstance().setValue("MAC", mac_str);
							
							mDlnaChannelListLoadingHandler.sendEmptyMessage(553648384);
						}
						else {
							isFinish = false;
						}
						
						break;
						
					default:
						super.handleMessage(msg);
						break;
			   }
			}
		});
	}
	
	
	private void startLoginWithPairingId() {
		
		HuWoon.getInstance().login(new Handler() {

			public void handleMessage(Message msg) {

				switch(msg.what)
				{
					case 939524098:
						
						if( msg.arg1 == 0 ){
						}
						else if( 2 == msg.arg1 ){
						}
						
						break;
						
					default:
						super.handleMessage(msg);
						break;
			   }
			}
		});
	}

	private void startLive() {
		
		String informationTitle = getResources().getString(R.string.STR_INFORMATION_01_ID);
		// The message body is two string resources joined with no separator.
		String informationMessage = getResources().getString(R.string.STR_MESG_7199_ID) + getResources().getString(R.string.STR_MESG_7200_ID);
		
		mInfoDialog = new HuOneButtonTitleMessageBox(this);
		
		// The info dialog is only shown while the activity is in the foreground. Otherwise it is
		// shown when the activity resumes.
		if(isActivityVisible)
		{
			mInfoDialog.show(getApplicationContext(), false, informationTitle, informationMessage, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {

					String modelName = HuLiveTvSettings.getInstance().getValue("PRODUCT_NAME");
					
					// The next activity opens only when a PRODUCT_NAME value exists. Otherwise the
					// button leaves the dialog open.
					if(modelName != null)
					{
						startNextActivity();
						mInfoDialog.cancel();
					}
				}
			});
			
			// The connect button is re-enabled once the info dialog is up.
			mBtnConnect.setEnabled(true);
		}
		else
		{
			mPendingStartLive = true;
		}
	}
	
	private void startNextActivity() {
	
		Intent intent = null;
		
		try
		{
			// Loads the target by class name. On ClassNotFoundException the channel list screen is
			// used instead.
			intent = new Intent(this, Class.forName(mNextActivity));
		}
		catch(ClassNotFoundException e)
		{
			intent = new Intent(this, HuChannelList.class);
			e.printStackTrace();
		}
		
		// With CLEAR_TOP and SINGLE_TOP, if the target already sits in the task, the activities
		// above it are removed and that instance is reused through onNewIntent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		// State is set to 2 here on the way forward, while a back press sets it to 1.
		State.getInstance().setState(2);
		
		startActivity(intent);
		
		finish();
		
	}
	
	@Override
    protected void onUserLeaveHint() {
		super.onUserLeaveHint();
		// Leaving through home closes the device dialog and any pin-code dialog left showing by
		// the pairing manager.
		if( mDmsDialog != null && mDmsDialog.isShowing())
			mDmsDialog.destroyDialog();
		
		Dialog dialog = HuWoon.getInstance().getHuWoonActionMgr().pinCodeDlg;
		if(dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	@Override
	public void onBackPressed() {
		
		State.getInstance().setState(1);
		
		// isEmpty treats both null and "" as empty, so an intent without prev_activity leads home.
		if(StringUtils.isEmpty(mPrevActivity))
			startHomeActivity();
		else
		{
			Intent intent = new Intent(this, HuSettingsProfileActivity.class);
			
			startActivity(intent);
			
			finish();
		}
	}
	
	
	/**
	 * Created with the activity, so it runs on the UI thread. It handles message 0, sent either by
	 * the 10 s fallback or by the device-update callback, and does nothing while isFinish is set.
	 */
	private final Handler mDeviceListDialogHandler = new Handler() {
	
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			
			if(!isFinish)
			{	
				// A non-empty list switches to idle state 14 and shows the device list. An empty
				// list switches to idle state 13 and shows the not-found box.
				int listSize = mDmsDialog.getDmsrListSize();
				
				if( listSize > 0) {
					setSearchingUi(14);
					mDmsDialog.showDialog(HuLiveTvIntroActivity.this);
				} else {

					setSearchingUi(13);
					
					String notFoundMsg = getString(R.string.str_mesg_4288_id);

					mNotFoundDeviceDialog = new HuOneButtonMessageBox(HuLiveTvIntroActivity.this);
					
					mNotFoundDeviceDialog.show(getApplicationContext(), true, notFoundMsg, new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mNotFoundDeviceDialog.cancel();
							
						}
					});
					
					if(mNotFoundDeviceDialog == null)
					{
						mNotFoundDeviceDialog.show();
					}
					else if(mNotFoundDeviceDialog != null && !mNotFoundDeviceDialog.isShowing())
					{
						mNotFoundDeviceDialog.show();
					}
					
				}
			}
		}
	};
	
}
