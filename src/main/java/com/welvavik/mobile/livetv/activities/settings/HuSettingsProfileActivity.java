/*
 * Settings screen that shows the signed-in portal account and the registered device, and lets the
 * user sign in or out and register or delete the device. getControlByXml reads the login state and
 * stored settings once to fill the views and label the two buttons, and the click handlers in
 * setControlEvent then branch on each button's current label. Sign-in results, relayed by
 * onActivityResult, and logout results both reach mHandler, which rewrites the account views and
 * button label. Deleting the device clears the stored pairing settings, closes the settings
 * screens and restarts the intro flow on a new stack.
 */
package com.welvavik.mobile.livetv.activities.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.intro.HuLiveTvIntroActivity;
import com.welvavik.mobile.livetv.datatype.state.State;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.HuNoConnectionDialog;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuTwoButtonMessageBox;
import com.welvavik.mobile.livetvphone.R;
import com.welvavik.mobile.tvguide.activities.signin.HuTvGuideSignInActivity;

public class HuSettingsProfileActivity extends Activity 
{
    private TextView mAccountSummaryTxtView;
    private TextView mAccountTitleTxtView;
    private TextView mActionbarTitle;
    
    private ImageView mBackButton;
    private Button mSignButton;
    private String mSignMode;
    /**
     * Localized button labels loaded in onCreate; the click handlers compare the button text
     * against them case-insensitively, so each button's text also acts as its state.
     */
    private String SIGN_IN;
    private String SIGN_OUT;
    private String DELETE;
    private String REGISTER;
    
    private String mPairDevice;
    private TextView mDeviceSummaryTxtView;
    private TextView mDeviceTitleTxtView;
    private Button mDeviceDeleteButton;
    
    private LinearLayout mMyhumaxAccountLinearLayout;
    /**
     * Set from HuRp when the views are built and overwritten by mHandler whenever a sign-in result
     * arrives.
     */
    private boolean isPortalLogin;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        setContentView(R.layout.m_activity_settings_my_profile);
        
        // The labels must be loaded before getControlByXml, which writes them into the buttons;
        // otherwise the buttons would get null text and no click branch would match.
        SIGN_IN = getString(R.string.str_sign_in_id);
        SIGN_OUT = getString(R.string.str_sign_out_id);
        DELETE =  getString(R.string.str_delete_id);
        REGISTER = getString(R.string.str_mobile_0060_id);
        
        getControlByXml();
        setControlEvent();
        
        super.onCreate(savedInstanceState);
    }

    /**
     * Used for the sign-in activity; onActivityResult only acts on this code together with
     * RESULT_OK.
     */
    private int REQUEST_CODE = 0;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) 
        {
            // The sign-in screen returns a handler message code in "msg" and a success flag in
            // "obj"; reposting them to mHandler sends sign-in results down the same path as logout
            // results. If "msg" is missing it defaults to 0, which falls to the handler's default
            // branch.
            int msg = data.getIntExtra("msg", 0);
            Boolean obj = data.getBooleanExtra("obj", false);
            Message message = mHandler.obtainMessage(msg, obj);
            mHandler.sendMessage(message);
        }
    }
    private void getControlByXml()
    {
        mActionbarTitle = (TextView)findViewById(R.id.m_toolbar_text_title);
        String title = getString(R.string.str_mobile_0103_id);
        mActionbarTitle.setText(title);
                
        mAccountTitleTxtView = (TextView)findViewById(R.id.m_settings_my_profile_sign_info_title);
        mAccountSummaryTxtView = (TextView)findViewById(R.id.m_settings_my_profile_sign_info_summary);
        mDeviceTitleTxtView = (TextView)findViewById(R.id.m_settings_my_profile_device_info_title);
        mDeviceSummaryTxtView = (TextView)findViewById(R.id.m_settings_my_profile_device_info_summary);
        
        mBackButton = (ImageView)findViewById(R.id.m_toolbar_back_button);
        mSignButton = (Button)findViewById(R.id.m_settings_my_profile_sign_button);
        mDeviceDeleteButton = (Button)findViewById(R.id.m_settings_my_profile_device_delete_button);
        mMyhumaxAccountLinearLayout = (LinearLayout) findViewById(R.id.my_pelvezo_net_account_ll);
        // The account section is hidden entirely when IPEPG is disabled.
        mMyhumaxAccountLinearLayout.setVisibility(HuLiveTvSettings.getInstance().isDisabledIPEPG() ? View.GONE : View.VISIBLE);

        String summaryStr = getString(R.string.str_email_id) + "/" + getString(R.string.str_password_id);
        String titleStr = getString(R.string.str_settings_myhumax_net).toLowerCase();//pelvezo account
        
        // The login state is read only once here; later changes arrive through mHandler.
        isPortalLogin = HuRp.getInstance().isLogin();
        
        if(isPortalLogin)
        {
            mSignMode = SIGN_OUT;
            String email = HuLiveTvSettings.getInstance().getValue("RP_LOGIN_ID");
            mAccountTitleTxtView.setText(email);
            mAccountSummaryTxtView.setText("");
        }
        else
        {
            mSignMode = SIGN_IN;
            mAccountTitleTxtView.setText(titleStr);
            mAccountSummaryTxtView.setText(summaryStr);
        }
        mSignButton.setText(mSignMode);
        
        String deviceName;
        String deviceIp;
        deviceName = HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME");
        deviceIp = HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP");
        // A null or empty stored IP means no device is registered, so the button offers REGISTER
        // and the device lines are blanked; any other value offers DELETE and shows the name and
        // IP.
        if(deviceIp == null || deviceIp.length() == 0)
        {
            mPairDevice = REGISTER;
            mDeviceTitleTxtView.setText("");
            mDeviceSummaryTxtView.setText("");
        }
        else
        {
            mPairDevice = DELETE;
            String modelName = getFriendlyName(deviceName);
            String deviceIp1 = HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP");
            
            mDeviceTitleTxtView.setText(modelName);
            mDeviceSummaryTxtView.setText(deviceIp1);
        }
        mDeviceDeleteButton.setText(mPairDevice);
    }
    
    private void setControlEvent()
    {
        mBackButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        
        mSignButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // The branch is chosen from the live button text rather than mSignMode, because
                // mHandler changes the text without updating mSignMode. Any text matching neither
                // label does nothing.
                String buttonStr = mSignButton.getText().toString();
                if(buttonStr.equalsIgnoreCase(SIGN_IN))
                {
                    if(isNetworkAvailable())
                    {
                        Intent intent = new Intent(getApplicationContext(), HuTvGuideSignInActivity.class);
                        intent.putExtra("extra_destination", 2);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                    else
                    {
                        HuNoConnectionDialog dialog = new HuNoConnectionDialog(HuSettingsProfileActivity.this);
                        dialog.show();
                    }
                }
                else if(buttonStr.equalsIgnoreCase(SIGN_OUT))
                {
                    // The stored credentials are cleared before logout is requested, and mHandler
                    // is passed so the result can be delivered to its handleMessage.
                    HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID", "");
                    HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD", "");
                    HuRp.getInstance().logout(mHandler);
                }
            }
        });
        
        mDeviceDeleteButton.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                String message = getString(R.string.str_mesg_4270_id);
                String buttonStr = mDeviceDeleteButton.getText().toString();
                // REGISTER hands off to the intro flow, which targets the channel list, and
                // finishes this screen; any other label opens a confirmation before the pairing is
                // removed.
                if(buttonStr.equalsIgnoreCase(REGISTER))
                {
                    Intent introIntent = new Intent(HuSettingsProfileActivity.this,HuLiveTvIntroActivity.class);
                    introIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    introIntent.putExtra("target_activity", HuChannelList.class.getCanonicalName());
                    introIntent.putExtra("prev_activity", HuSettingsProfileActivity.class.getCanonicalName());
                    startActivity(introIntent);
                    finish();
                }
                else
                {
                    mDeleteDialog = new HuTwoButtonMessageBox(HuSettingsProfileActivity.this);
                    mDeleteDialog.show(HuSettingsProfileActivity.this, message, R.string.str_ok_id,R.string.str_cancel_id,new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            // prevent to reconnect automatically
                            HuLiveTvSettings.getInstance().setValue("USER_CAP", "");
                            // After confirmation, the selected media server, its IP, the pairing
                            // and wizard flags and the shared State value are all reset before the
                            // toast is shown and the dialog is closed.
                            HuDlna.getInstance().setSelectedDmsUdn(null);
                            HuLiveTvSettings.getInstance().setValue("DMS_IP", null);
                            State.getInstance().setState(1);
                            HuLiveTvSettings.getInstance().setValue("PAIRING_COMPLETE", false);
                            HuLiveTvSettings.getInstance().setValue("WIZARD_COMPLETE", false);
                            
                            String msg = getString(R.string.str_disconnected_id);
                            HuActivity.showToast(null,msg);
                            mDeleteDialog.cancel();
                                                        
                            // The preference screen is finished if its shared instance is still
                            // alive, so it does not stay beneath the new stack.
                            if(HuSettingsPreferenceActivity.getSharedInstance()!=null)
                                HuSettingsPreferenceActivity.getSharedInstance().finish();

                            // The restart runs 300 ms later through a Handler bound to the UI
                            // thread's looper, after this click callback and the dialog cancel
                            // have completed.
                            new Handler()
                            {
                                @Override
                                public void handleMessage(Message msg) 
                                {
                                    HuSettingsProfileActivity.this.finish();
                                    
                                    //원격제어 끊을 경우 모든 액티비티가 종료되어야함. 
                                    HuActivity.clearActivityStack();
                                    //새로운 스택 생성
                                    Intent introIntent = new Intent(HuSettingsProfileActivity.this,HuLiveTvIntroActivity.class);
                                    // With CLEAR_TOP and SINGLE_TOP, an intro activity already in
                                    // the task is reused and any activities above it are removed,
                                    // instead of stacking a new instance.
                                    introIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    introIntent.putExtra("target_activity", HuChannelList.class.getCanonicalName());
                                    
                                    startActivity(introIntent);
                                    
                                    super.handleMessage(msg);
                                }
                                
                            }.sendEmptyMessageDelayed(0,300);
                        }
                    },new DialogInterface.OnClickListener() 
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mDeleteDialog.cancel();
                        }
                    });
                }
                
                
            }
        });
        
    }
    
    HuTwoButtonMessageBox  mDeleteDialog;
    
    /**
     * Created during field initialization on the UI thread, so handleMessage runs there and can
     * update the views directly.
     */
    private final Handler mHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            int nMsg = msg.what;
            switch(nMsg) 
            {
                case 855638018: // EVT_RP_ACTION_RESULT_RECEIVED
                {
                    Log.d(null, "EVT_RP_ACTION_RESULT_RECEIVED");  
                    
                    // A non-null true Boolean switches to the signed-in view with the stored email
                    // and a SIGN_OUT label; null or false restores the placeholder title, summary
                    // and SIGN_IN. mSignMode is not changed here.
                    if(msg.obj != null && (Boolean)msg.obj) 
                    {
                        isPortalLogin = true;
                        String email = HuLiveTvSettings.getInstance().getValue("RP_LOGIN_ID");
                        mAccountTitleTxtView.setText(email);
                        mAccountSummaryTxtView.setText("");
                        mSignButton.setText(SIGN_OUT);
                    }
                    else
                    {
                        isPortalLogin = false;
                        String summaryStr = getString(R.string.str_email_id) + "/" + getString(R.string.str_password_id);
                        String titleStr = getString(R.string.str_settings_myhumax_net).toLowerCase();//pelvezo account
                        mAccountTitleTxtView.setText(titleStr);
                        mAccountSummaryTxtView.setText(summaryStr);
                        mSignButton.setText(SIGN_IN);
                    }
                    break;
                }

                case 553648640: // MSG_INIT_DLNA_CHANNEL_END
                {
                    Log.d(null, "MSG_INIT_DLNA_CHANNEL_END");
                    // The service list is reloaded, then the device lines are refreshed only when
                    // a device name is stored; the IP is written as read and may be null.
                    HuActivity.getChlistMgr().loadServiceList();
                    HuActivity.showDebugToast(HuSettingsProfileActivity.this,"Update Complete");
                    
                    String deviceName ;
                    String deviceIp ;

                    deviceName = HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME");
                    if(deviceName != null) {
                        String modelName = getFriendlyName(deviceName);
                        deviceIp = HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP");

                        mDeviceTitleTxtView.setText(modelName);
                        mDeviceSummaryTxtView.setText(deviceIp);
                    }
                   break;
                }
                
                default:
                    super.handleMessage(msg);
                    break;
                
            }
            
        }

    };
    
    /**
     * Drops the last space-separated word, e.g. "Model X 1234" becomes "Model X". With no space,
     * substring(0, -1) throws and the full name is returned; a null name throws inside the try
     * block as well, so null is returned.
     */
    private String getFriendlyName(String fullName)
    {
        String returnName ;
        try{
            int index = fullName.lastIndexOf(" ");
            returnName=fullName.substring(0, index);
        }catch(Exception e){
            returnName = fullName;
        }
        return returnName;
    }
    
    /**
     * Back always opens the preference screen explicitly and finishes this one, rather than
     * returning to whatever activity lies below.
     */
    @Override
	public void onBackPressed(){
	    Intent intent = new Intent(this, HuSettingsPreferenceActivity.class);
	    startActivity(intent);
	    finish();
	}

    private boolean isNetworkAvailable() 
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false when there is no active network or the active network is not connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
