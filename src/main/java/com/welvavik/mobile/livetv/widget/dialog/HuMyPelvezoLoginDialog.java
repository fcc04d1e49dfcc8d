package com.welvavik.mobile.livetv.widget.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

public class HuMyPelvezoLoginDialog extends HuDialog implements View.OnClickListener {

    private final static String TAG = "SignIn";
	final String FORGET_PASSWORD_URL = "/mobile/forgotpassword";
	final String REGISTER_ACCOUNT_URL = "/mobile";
	
    private Context mContext;
    private Handler mResultHandler;
    
    private EditText mInputEmail;
    private EditText mInputPassword;
    private boolean mAutoSignChecked;
    private View mTextEmail;
    private View mTextPassword;
    private Button btnRegister;
    
    private Button btnSignIn;
    private CheckedTextView checkAutoSignin;
    private TextView btnForgotPassword;
    
    private View layoutSigninActive;
    private View layoutEmail;
    private View layoutPassword;
    private View layoutImageSignin;
    private View layoutInputFiel;
    private View lineEmail;
    private View linePassword;

    private String mStrEmail;
	private String mStrPpassword;
    private int ANIMATION_ACTIVE_INPUT_PASSWORD_EMAIL = 0;

    public HuMyPelvezoLoginDialog(Context context, Handler resultHandler) {
		super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		mContext = context;
		mResultHandler = resultHandler;
	}

    public void showDialog(Activity act) {    	
	 	super.show();
    }
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		
		setContentView(R.layout.m_dialog_myhumax_login);
		
		layoutSigninActive = (RelativeLayout) findViewById(R.id.layoutSignActive);
		layoutInputFiel = (LinearLayout) findViewById(R.id.layoutInputFiel);
		layoutEmail = (RelativeLayout) findViewById(R.id.layoutEmail);
		layoutPassword = (RelativeLayout) findViewById(R.id.layoutPassword);
		layoutImageSignin = (View) findViewById(R.id.iconLogIn);
		lineEmail = (View) findViewById(R.id.lineEmail);
		linePassword = (View) findViewById(R.id.linePassword);
		mTextEmail = (TextView) findViewById(R.id.textEmail);
		mTextPassword = (TextView) findViewById(R.id.textPassword);
		mInputEmail = (EditText) findViewById(R.id.editEmail);
		mInputPassword = (EditText) findViewById(R.id.editPassword);
		checkAutoSignin = (CheckedTextView) findViewById(R.id.checkBoxAutoSignIn);
		btnSignIn = (Button) findViewById(R.id.btnSignIn);
		btnForgotPassword = (TextView) findViewById(R.id.btnForgotPassword);
		btnRegister = (Button) findViewById(R.id.btnRegisterAccount);
		
		mInputPassword.setOnClickListener(this);
		mInputEmail.setOnClickListener(this);
		layoutEmail.setOnClickListener(this);
		layoutPassword.setOnClickListener(this);
		checkAutoSignin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnSignIn.setOnClickListener(this);
		btnForgotPassword.setOnClickListener(this);
		
		mInputEmail.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
				linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
				
				if (mInputPassword.getText().toString().length() == 0) {
					mInputPassword.setVisibility(View.GONE);
				}
				return false;
			}
			
		});
		
		mInputPassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
				linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
				if (mInputEmail.getText().toString().length() == 0) {
					mInputEmail.setVisibility(View.GONE);
				}
				return false;
			}
			
		});
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {

		case R.id.btnSignIn:
			mStrEmail = mInputEmail.getText().toString();
			mStrPpassword = mInputPassword.getText().toString();
			
			if (mStrEmail.length() > 0 && mStrPpassword.length() > 0) {
	
				InputMethodManager mgr = (InputMethodManager) this.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				mgr.hideSoftInputFromWindow(mInputEmail.getWindowToken(), 0);
				
				mStrEmail = mInputEmail.getText().toString();
				mStrPpassword = mInputPassword.getText().toString();
	
				HuRp.getInstance().login(mStrEmail, mStrPpassword, mHandler);
				
				
			} else {
	
				String errMsg = HuActivity.getStringResource(R.string.str_enter_all_items_id);
				HuActivity.showToast(null, errMsg);
			}
			break;
			
		case R.id.btnForgotPassword:
	        Intent forgotPassWordWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HuRp.getInstance().getRPServerURL() + FORGET_PASSWORD_URL));
			mContext.startActivity(forgotPassWordWebIntent);
	
			break;
			
		case R.id.btnRegisterAccount:
	        Intent registerAccountWebIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(HuRp.getInstance().getRPServerURL() + REGISTER_ACCOUNT_URL));
			mContext.startActivity(registerAccountWebIntent);
			break;
			
		case R.id.checkBoxAutoSignIn:
			mAutoSignChecked = !mAutoSignChecked ? true : false;
			updateCheckBox();
			break;
			
		case R.id.layoutPassword:
			if (layoutImageSignin.getVisibility() == View.GONE) {
				
				updateLayout(layoutPassword);
			} else {
				
				updateMainLayout();
				mHandler.sendMessageDelayed(mHandler.obtainMessage(ANIMATION_ACTIVE_INPUT_PASSWORD_EMAIL, layoutPassword), 200);
			}
			break;
			
		case R.id.layoutEmail:
			if (layoutImageSignin.getVisibility() == View.GONE) {
				
				updateLayout(layoutEmail);
			} else {
				
				updateMainLayout();
				mHandler.sendEmptyMessageDelayed(ANIMATION_ACTIVE_INPUT_PASSWORD_EMAIL, 200);
			}
			break;
			
		default:
			break;
		}
	}

    private Handler mHandler = new Handler() {
    	@Override
    	public void handleMessage(Message msg) {
    		Log.d(TAG, "rp login success " + msg.obj);
    		
    		// 855638018: RP login result
    		if(msg.what == 855638018) {
					Message newMsg;
    				if((Boolean)msg.obj){
    					Log.d(TAG, "rp login success");
    					HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID", mStrEmail);
    					HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD", mStrPpassword);
    					HuRp.getInstance().loadRpChannelList(mResultHandler);
    					
    					dismiss();
    				} else {
    					Log.d(TAG, "rp login fail");

						String errMsg = HuActivity.getStringResource(R.string.str_mesg_4368_id);
						HuActivity.showToast(null, errMsg);
    					
    					HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID", "");
    					HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD", "");
    					lineEmail.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
    					linePassword.setBackgroundResource(R.drawable.p_mobile_selector_bg_line_error);
    				}
    				
    				if(mResultHandler != null){
	    				newMsg = mResultHandler.obtainMessage(855638018, msg.obj);
	    				mResultHandler.sendMessage(newMsg);
    				}
    		} else if (msg.what == ANIMATION_ACTIVE_INPUT_PASSWORD_EMAIL) {
    			updateLayout(msg.obj instanceof View ? (View) msg.obj : layoutEmail);
    		} else {
    			super.handleMessage(msg);
    		}
    		
    	}
    };

	private void animationHiddenView(View biew) {
		
		ObjectAnimator anim = ObjectAnimator.ofFloat(biew, "scaleX", 1f, 0f);
		ObjectAnimator anim2 = ObjectAnimator.ofFloat(biew, "scaleY", 1f, 0f);
		
		anim.setRepeatMode(ValueAnimator.REVERSE);
		anim2.setRepeatMode(ValueAnimator.REVERSE);
		anim.setRepeatCount(1);
		anim2.setRepeatCount(1);
		anim.setDuration(200);
		anim2.setDuration(200);
		anim.start();
		anim2.start();
	}
	private void updateCheckBox() {	

		if (mAutoSignChecked) {
			checkAutoSignin.setChecked(true);
		} else {
			checkAutoSignin.setChecked(false);
		}

		HuLiveTvSettings.getInstance().setValue("SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN", mAutoSignChecked);
	}
	
	private void updateMainLayout() {
		animationHiddenView(layoutImageSignin);
		
		layoutImageSignin.setVisibility(View.GONE);
	} 
	
	private void updateLayout(View v) {
		
		if (v.getId() == R.id.layoutEmail) {
			mInputEmail.setVisibility(View.VISIBLE);
			mInputEmail.requestFocus();
			
			lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
			linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
			
			if (mInputPassword.getText().toString().length() == 0) {
				mInputPassword.setVisibility(View.GONE);
			}
		} else if (v.getId() == R.id.layoutPassword) {
			mInputPassword.setVisibility(View.VISIBLE);
			mInputPassword.requestFocus();
			
			lineEmail.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_n);
			linePassword.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
			
			if (mInputEmail.getText().toString().length() == 0) {
				mInputEmail.setVisibility(View.GONE);
			}
		}
	}
}
