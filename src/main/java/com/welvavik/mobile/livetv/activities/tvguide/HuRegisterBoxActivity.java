package com.welvavik.mobile.livetv.activities.tvguide;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.widget.dialog.HuRegisterCompletedDialog;
import com.welvavik.mobile.livetvphone.R;

/**
 * Sends the entered registration code to HuRp and shows the outcome from messages on
 * mRegisterHandler.
 */
public class HuRegisterBoxActivity extends HuActivity implements View.OnClickListener{
	private static final String TAG = "HuRegisterBoxActivity";
	public HuRegisterBoxActivity(){}
	
	private EditText mEditCode;
	private View mLineDivider;
	
	private View loadingScreen;
	private View invalidText;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.m_activity_tvguide_register_box);

		initView();
		initHeader();
	}
	

	
	public void initView(){
		mEditCode 		= (EditText)findViewById(R.id.edit_registration_code);
		mLineDivider 	= (View)findViewById(R.id.line_registration_input_divider);
		loadingScreen 	= (View)findViewById(R.id.ltapp_register_box_layout_loading);
		invalidText 	= (View)findViewById(R.id.text_invalid_registration_code);
		
		findViewById(R.id.layout_input_registration_code).setOnClickListener(this);
		findViewById(R.id.button_register_screen_positive).setOnClickListener(this);
		findViewById(R.id.button_register_screen_negative).setOnClickListener(this);
	}
	

	
	public void initHeader(){
		View headerView 	= (View)findViewById(R.id.layout_toolbar_common);
		View backbtn 		= headerView.findViewById(R.id.m_toolbar_back_button);
		backbtn.setOnClickListener(this);
		
		TextView title 		= (TextView)headerView.findViewById(R.id.m_toolbar_text_title);
		title.setText(getResources().getString(R.string.STR_REGISTER_BOX_ID));
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.button_register_screen_negative:
			case R.id.m_toolbar_back_button:
				onBackPressed();
				break;
				
			case R.id.button_register_screen_positive:
				// Only the handler hides the loading screen again; any unlisted message code
				// leaves it shown.
				loadingScreen.setVisibility(View.VISIBLE);
				processRegistration();
				break;
			
			case R.id.layout_input_registration_code : 
				updateLayout();
				break;
				
			default:
				break;
		}
	}
	
	private void processRegistration(){
		// The text is sent as typed, even when it is empty.
		final String registrationCode = mEditCode.getText().toString();
		HuRp.getInstance().registerBox(registrationCode,  mRegisterHandler);
	}
	
	private void updateLayout(){				
		mEditCode.setVisibility(View.VISIBLE);
		mEditCode.requestFocus();
		// The keyboard is requested 200 ms after the field has been shown and focused.
		mEditCode.postDelayed(new Runnable(){
			@Override
			public void run() {
				InputMethodManager keyboard	= (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				keyboard.showSoftInput(mEditCode, 0);
			}
		}, 200);
		mLineDivider.setBackgroundResource(R.drawable.p_mobileapp_selector_bg_line_p);
	}
	
	/**
	 * Created with no Looper argument, so messages are handled on the thread that builds the
	 * activity.
	 */
	Handler mRegisterHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what) {
				case 553648256:
					loadingScreen.setVisibility(View.GONE);
					invalidText.setVisibility(View.VISIBLE);
					break;
				case 553650176:
					// arg1 of 1 ends as invalid. Any other value goes on to loginForHome, whose
					// result returns to this same switch.
					if(msg.arg1 == 1){
						loadingScreen.setVisibility(View.GONE);
						invalidText.setVisibility(View.VISIBLE);
					}
					else{
						HuRp.getInstance().loginForHome(mRegisterHandler);
					}
					break;
				case 855638018:
					// Any other arg1 does nothing here, so the loading screen stays up.
					if(msg.arg1 == 1) {
						loadingScreen.setVisibility(View.GONE);
						invalidText.setVisibility(View.VISIBLE);
					}
					break;
				case 855638048:
					loadingScreen.setVisibility(View.GONE);
					// Success path: the loading screen is hidden and the completed dialog is
					// shown, unless the user has left this screen meanwhile.
					if (isFinishing())
						break;
					HuRegisterCompletedDialog mHuRegisterCompletedDialog = new HuRegisterCompletedDialog(HuRegisterBoxActivity.this);
					mHuRegisterCompletedDialog.show();	
					break;
				default:
					break;
			}
		}
	};
}
