/*
 * Shows a modal, title-less three-button dialog (power on, delete, exit) with a title and message
 * supplied at show time. show stores the texts, the three DialogInterface listeners and a flag
 * saying whether power-on is supported. It then calls super.show, so onCreate, which runs on the
 * first show, can read those values when it finds the views and attaches click handlers. Each
 * handled button calls its own listener with a null dialog and 0 as which, then cancels the
 * dialog. Back presses and outside touches are ignored, so a button is the only way to close it.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

/**
 * This is a class which deals with message box of disconnected device.
 *
 *
 */
public class HuDeviceDisconnectedBox extends Dialog {
	public static final int APP_EXIT = 0;
	public static final int APP_DATA_CLEAR = 1;
	public static final int APP_WOL = 2;
	
	private Button mPowerOnButton;
	private Button mDeleteButton;
	private Button mCancelButton;
	private TextView mTitleTxtView;
	private TextView mDescriptionTxtView;
	private String mDialogTitle;
	private String mDialogMsg;
	private DialogInterface.OnClickListener mPowerOnButtonListener;
	private DialogInterface.OnClickListener mDeleteButtonListener;
	private DialogInterface.OnClickListener mExiteButtonListener;
	/**
	 * True when power-on is supported; onCreate reads it both to dim the power-on button and to
	 * decide whether that button gets a click handler.
	 */
	private boolean mDoWOL;

	public HuDeviceDisconnectedBox(Context context) {
		super(context);		
	}
	
	public void show(Context ctx, boolean wolSupported, String msg, int title,
			DialogInterface.OnClickListener powerOnButtonListener,
			DialogInterface.OnClickListener deleteButtonListener,
			DialogInterface.OnClickListener exiteButtonListener) {
		mDoWOL = wolSupported;
		mDialogMsg = msg;
		// title is a string resource id resolved against the given Context, while msg is used as
		// passed.
		mDialogTitle = ctx.getString(title);
		mPowerOnButtonListener = powerOnButtonListener;
		mDeleteButtonListener = deleteButtonListener;
		mExiteButtonListener = exiteButtonListener;
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.m_dialog_title_three_button);
		getControlByXml();
		setControlEvent();
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onBackPressed() {
		return;
	}
	
	@SuppressLint("ResourceAsColor")
	private void getControlByXml(){
		mTitleTxtView         =  (TextView) findViewById(R.id.m_dialog_three_button_title);
		mDescriptionTxtView   =  (TextView) findViewById(R.id.m_dialog_three_button_description);
		mPowerOnButton        =  (Button) findViewById(R.id.m_dialog_three_button_power_on_btn);
		mDeleteButton         =  (Button) findViewById(R.id.m_dialog_three_button_delete_btn);
		mCancelButton         =  (Button) findViewById(R.id.m_dialog_three_button_exit_btn);
		
		// A light shadow in the same near-white color goes under the title and all three buttons.
		mTitleTxtView.setShadowLayer(1, 0, 1, Color.rgb(239, 239, 239));
		mPowerOnButton.setShadowLayer(.1f, 0, 2, Color.rgb(239, 239, 239));
		mDeleteButton.setShadowLayer(.1f, 0, 2, Color.rgb(239, 239, 239));
		mCancelButton.setShadowLayer(.1f, 0, 2, Color.rgb(239, 239, 239));
		
		// Without power-on support the button still shows, but with translucent blue text (alpha
		// 70 of 255) and a different background.
		if (false == mDoWOL) {
			mPowerOnButton.setTextColor(Color.argb(70, 30, 154, 224));
			mPowerOnButton.setBackgroundResource(R.drawable.popup_btn_01_m_n);
		}
		mTitleTxtView.setText(mDialogTitle);
		mDescriptionTxtView.setText(mDialogMsg);
	}

	private void setControlEvent(){
		// The power-on handler is attached only when supported; otherwise taps on that button do
		// nothing.
		if (mDoWOL) {
			mPowerOnButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mPowerOnButtonListener != null){
						// Listeners get null and 0 whichever button fired, so each button relies
						// on its own listener rather than on the arguments.
						mPowerOnButtonListener.onClick(null, 0);
					}
					cancel();
				}
			});
		}
		mDeleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mDeleteButtonListener != null){
					mDeleteButtonListener.onClick(null, 0);
				}				
				cancel();
			}
		});
		
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mExiteButtonListener != null)
					mExiteButtonListener.onClick(null, 0);
				// cancel runs even when no exit listener is set.
				cancel();
			}
		});
	}
}
