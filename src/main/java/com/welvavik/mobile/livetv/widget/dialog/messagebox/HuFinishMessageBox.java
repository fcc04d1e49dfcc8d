/*
 * Shows a modal, title-less two-button dialog whose title and message come either as strings or as
 * resource ids resolved against the passed Context. Both show overloads store the texts and one
 * DialogInterface listener, then call super.show so that onCreate can fill the views and attach
 * the button handlers. The listener gets null as the dialog and POSITIVE (0) or NEGATIVE (-1) as
 * which. Only the negative button also cancels the dialog, so after a positive click the listener
 * or the caller must close it.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

/**
 * This is a class which deals with a exit message.
 *
 *
 */
public class HuFinishMessageBox extends Dialog {
	public static int POSITIVE = 0;
	public static int NEGATIVE = -1;
	
	private Button mPositiveBtn;	
	private Button mNegativeBtn;
	private TextView mTitleTextview;
	private TextView mDescriptionTextview;	
	/**
	 * Written by show and read when onCreate runs on the first show; changing them later does not
	 * update views already filled.
	 */
	public String mTitle;
	public String mMessage;
	public DialogInterface.OnClickListener mListener;
	
	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public HuFinishMessageBox(Context context) {
		super(context);
	}
	
	/**
	 * Show dialog
	 * 
	 * @param ctx
	 * @param strTitle
	 * @param strMessage
	 * @param listener
	 */
	public void show(Context ctx, String strTitle, String strMessage, DialogInterface.OnClickListener listener) {
		mTitle = strTitle;
		mMessage = strMessage;
		mListener = listener;
		super.show();
	}
	
	/**
	 * Show dialog
	 * 
	 * @param ctx
	 * @param titleId
	 * @param msgId
	 * @param listener
	 */
	public void show(Context ctx, int titleId, int msgId, DialogInterface.OnClickListener listener) {
		mTitle = ctx.getString(titleId);
		mMessage = ctx.getString(msgId);	
		mListener = listener;
		super.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Outside touches do not dismiss, but onBackPressed is not overridden, so the Dialog
		// default back handling still applies.
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.m_dialog_title_two_button_horizontal);
		getControlByXml();
		setControlEvent();
		super.onCreate(savedInstanceState);
	}
	
	private void getControlByXml(){
		mTitleTextview         =  (TextView) findViewById(R.id.m_dialog_title_two_button_title);
		mDescriptionTextview   =  (TextView) findViewById(R.id.m_dialog_title_two_button_description);
		mPositiveBtn           =  (Button) findViewById(R.id.m_dialog_title_two_button_positive_btn);
		mNegativeBtn           =  (Button) findViewById(R.id.m_dialog_title_two_button_negative_btn);
		
		mTitleTextview.setText(mTitle);
		mDescriptionTextview.setText(mMessage);
	}

	private void setControlEvent(){
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The dialog stays open after the positive callback; nothing here dismisses
					// it.
					mListener.onClick(null, HuFinishMessageBox.POSITIVE);
				}
			}
		});
		
		mNegativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onClick(null, HuFinishMessageBox.NEGATIVE);
				}
				cancel();
			}
		});
	}
}
