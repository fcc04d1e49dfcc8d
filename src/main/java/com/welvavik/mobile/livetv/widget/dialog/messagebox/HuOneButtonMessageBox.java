/*
 * A custom Dialog that shows one message and one button from the m_dialog_one_button layout on a
 * transparent window. Each show overload stores the message, listener and cancel flag in fields
 * and then calls Dialog.show. Dialog runs onCreate on the first show, and onCreate reads those
 * fields to fill the views and wire the button.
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

public class HuOneButtonMessageBox extends Dialog  {

	public String mMessage;
	public String mButtonString;
	public DialogInterface.OnClickListener mListener;
	
	private boolean mIsCancelable;
	
	private TextView mDescriptionTextview;
	private Button mPositiveBtn;
	
	public void show(Context ctx, boolean isCancelable, String message, DialogInterface.OnClickListener listener)	{
		mMessage = message;
		mListener = listener;
		
		mIsCancelable = isCancelable;
		// The fields must be set before this call, because onCreate reads them while the dialog is
		// created.
		super.show();
	}
	
	public void show(Context ctx, boolean isCancelable, String buttonString, String message, DialogInterface.OnClickListener listener)	{
		mButtonString = buttonString;
		mMessage = message;
		mListener = listener;
		
		mIsCancelable = isCancelable;
		super.show();
	}
	
	public void show(Context ctx, boolean isCancelable, int msgResId, DialogInterface.OnClickListener listener)	{
		mMessage = ctx.getString(msgResId);
		mListener = listener;
		
		mIsCancelable = isCancelable;
		super.show();
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        setCancelable(mIsCancelable);
		setContentView(R.layout.m_dialog_one_button);
		getControlByXml();
		setControlEvent();
		super.onCreate(savedInstanceState);		
	}
	
	public HuOneButtonMessageBox(Context context) {
		super(context);
	}
		
	private void getControlByXml(){
	    
	    mDescriptionTextview = (TextView)findViewById(R.id.m_dialog_one_button_description);
	    mPositiveBtn = (Button)findViewById(R.id.m_dialog_one_button_positive_btn);
	    
		mDescriptionTextview.setText(mMessage);
        
        // A null or empty label keeps the button text from the layout. mButtonString is set only
        // by the five-argument show, so on a reused instance it keeps the value from an earlier
        // call.
        if (mButtonString!= null && mButtonString.length()>0 )    {
            mPositiveBtn.setText(mButtonString);
        }
	}

	private void setControlEvent(){
		
		mPositiveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)	{
				if (mListener != null)	{
					// The listener gets null as the dialog and 0 as the button index, and nothing
					// here dismisses the dialog.
					mListener.onClick(null, 0);
				}
			}
		});
	}
}
