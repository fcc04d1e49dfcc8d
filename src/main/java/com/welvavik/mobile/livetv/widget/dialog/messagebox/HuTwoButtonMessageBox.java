/*
 * A custom Dialog that shows a message and two buttons from the m_dialog_two_button layout on a
 * transparent window. Both show overloads resolve the button labels from string resources and
 * store them with the message and the two listeners before calling Dialog.show. onCreate then
 * fills the views and binds each button to its own listener. Unlike the one-button boxes, it has
 * no cancel flag and can be dismissed by tapping outside.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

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

public class HuTwoButtonMessageBox extends Dialog  {
	private DialogInterface.OnClickListener mPositiveButtonListener;
	private DialogInterface.OnClickListener mNegativeButtonListener;
	private String mPositiveStr;
	private String mNegativeStr;
	private String mDialogMsg;
	
	private TextView mDescriptionTxtView;
	private Button mPositiveButton;
	private Button mNegativeButton;

	public void show(Context ctx,
					String message,
					int positiveBtnStrId,
					int negativeBtnStrId,
					DialogInterface.OnClickListener positiveBtnListener,
					DialogInterface.OnClickListener negativeBtnListener)	{
		mDialogMsg = message;
		mPositiveButtonListener = positiveBtnListener;
		mNegativeButtonListener = negativeBtnListener;
		// The labels are resolved here, at show time, so onCreate receives plain strings whichever
		// overload is used.
		mPositiveStr = ctx.getString(positiveBtnStrId);
		mNegativeStr = ctx.getString(negativeBtnStrId);
		super.show();
	}
	
	public void show(Context ctx,
					int messageId,
					int positiveBtnStrId,
					int negativeBtnStrId,
					DialogInterface.OnClickListener positiveBtnListener,
					DialogInterface.OnClickListener negativeBtnListener) {

		mDialogMsg = ctx.getString(messageId);
		mPositiveButtonListener = positiveBtnListener;
		mNegativeButtonListener = negativeBtnListener;
		mPositiveStr = ctx.getString(positiveBtnStrId);
		mNegativeStr = ctx.getString(negativeBtnStrId);
		
		super.show();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Canceling by an outside tap or the back key calls neither button listener, because no
        // cancel listener is set here.
        setCanceledOnTouchOutside(true);
		setContentView(R.layout.m_dialog_two_button);
		getControlByXml();
		setControlEvent();
		super.onCreate(savedInstanceState);		
	}
	
	public HuTwoButtonMessageBox(Context context) {
		super(context);
	}
		
	private void getControlByXml(){
		mDescriptionTxtView =  (TextView)findViewById(R.id.m_dialog_two_button_description);
		mPositiveButton = (Button)findViewById(R.id.m_dialog_two_button_positive_btn);
		mNegativeButton = (Button)findViewById(R.id.m_dialog_two_button_negative_btn);
		
		// Both buttons get a light gray text shadow with radius 1, offset 0 horizontally and 1
		// downward, in rgb 239,239,239.
		mPositiveButton.setShadowLayer(1,0,1,Color.rgb(239, 239, 239));
		mNegativeButton.setShadowLayer(1,0,1,Color.rgb(239, 239, 239));
	
		mPositiveButton.setText(mPositiveStr);
		mNegativeButton.setText(mNegativeStr);
		mDescriptionTxtView.setText(mDialogMsg);
	}

	private void setControlEvent(){
		
		mPositiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)	{
				if (mPositiveButtonListener != null)	{
					// Each listener receives a null dialog and 0, not the DialogInterface button
					// constants, so the buttons can't be told apart by that argument.
					mPositiveButtonListener.onClick(null, 0);
				}
			}
		});
		
		mNegativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mNegativeButtonListener != null){
					mNegativeButtonListener.onClick(null, 0);
				}
			}
		});
	}
}
