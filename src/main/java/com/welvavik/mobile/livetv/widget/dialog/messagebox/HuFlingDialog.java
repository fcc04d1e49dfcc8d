/*
 * Asks the user to confirm a fling in one of two modes, send-to or bring-in, for a named content
 * item. The static show builds a dark AlertDialog and reports yes or no through OnResultListener.
 * The instance form inflates a custom layout, fills its title and message from the mode and
 * content name, and reports 1 for yes or 0 otherwise through DialogResultListener before
 * dismissing. Both forms pick the title and a formatted message through the same mode switch,
 * where an unknown mode is only logged and both texts stay null. The instance also holds a Handler
 * that forwards one message code to a parent Handler and then dismisses the dialog.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.widget.dialog.HuDialog;
import com.welvavik.mobile.livetvphone.R;

@SuppressWarnings("deprecation")
public class HuFlingDialog extends HuDialog implements View.OnClickListener {

	private Activity mActivity;
	private TextView mTitleTxtView;
	private TextView mMsgTxtView;
    private Button mPositiveButton;	
	private Button mNegativeButton;
	/**
	 * Either FLING_MODE_SEND_TO or FLING_MODE_BRING_IN; any other value leaves the dialog texts
	 * null in onCreate.
	 */
	int mFlingMode = 0;
	Handler mParentHandler;	
	private ProgressBar mProgressBar;
	private String mContentName;
	DialogResultListener mDialogResult;
	
	// Forwards the DLNA channel init end message to the parent and closes the dialog
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only this one code is handled; other messages go to the default Handler handling.
			if (msg.what == 553648640) {
				Log.d(null, "MSG_INIT_DLNA_CHANNEL_END");
				// Relays the same code unchanged to mParentHandler, then closes this dialog.
				mParentHandler.sendEmptyMessage(553648640);
				dismiss();
			} else {
				super.handleMessage(msg);
			}
		}
	};
	
	public interface OnResultListener {
		public void onResult(boolean isPositive);
	}
		
	
	public static final int FLING_MODE_SEND_TO = 0;
	public static final int FLING_MODE_BRING_IN = 1;

	/**
	 * contentName is substituted into the chosen mode's format string through String.format.
	 */
	public static synchronized void show(final HuActivity currentHuActivity, final int mode, final String contentName, final OnResultListener listener) {
		
		DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (listener != null) listener.onResult(true);					
			}
		};
		
		DialogInterface.OnClickListener mCancelBtnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (listener != null) listener.onResult(false);					
			}
		};
		
		String title = null;
		String msgText = null;
		switch (mode){
			case FLING_MODE_SEND_TO:
				title = HuActivity.getStringResource(R.string.str_send_to_id);
				msgText = String.format(HuActivity.getStringResource(R.string.str_mesg_4279_id), contentName);
				break;
			case FLING_MODE_BRING_IN:
				title = HuActivity.getStringResource(R.string.str_bring_in_id);
				msgText = String.format(HuActivity.getStringResource(R.string.str_mesg_4284_id), contentName);
				break;
			default:
				// For an unknown mode the error is only logged, and the dialog is still shown with
				// a null title and message.
				Log.e(null, "error mode:" + mode);
				break;
		}
		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);		
		dlgBuilder.setMessage(msgText);
		dlgBuilder.setCancelable(true);		
		dlgBuilder.setPositiveButton(R.string.str_yes_01_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_no_03_id, mCancelBtnClickListener);

		AlertDialog finishDialog = dlgBuilder.create();
		// The title is set on the created dialog rather than on the builder.
		finishDialog.setTitle(title);
		finishDialog.setCanceledOnTouchOutside(true);
		finishDialog.show();
	}
	
	
	public interface DialogResultListener {
		void OnResult(int Result);
	}

	/**
	 * mode selects the texts in onCreate; callback may be null, in which case a click only
	 * dismisses.
	 */
	public HuFlingDialog(Context context, int mode, String contentName, DialogResultListener callback) {
		super(context);
		mFlingMode = mode;
		mContentName = contentName;
		mDialogResult = callback;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(true);
		setContentView(R.layout.m_dialog_fling);
		getControlByXml();
		
		String title = null;
		String msgText = null;
		// Same mode-to-text mapping as the static show, applied to the custom layout's text views.
		switch (mFlingMode) {
			case FLING_MODE_SEND_TO:
				title = HuActivity.getStringResource(R.string.str_send_to_id);
				msgText = String.format(HuActivity.getStringResource(R.string.str_mesg_4279_id), mContentName);
				break;
			case FLING_MODE_BRING_IN:
				title = HuActivity.getStringResource(R.string.str_bring_in_id);
				msgText = String.format(HuActivity.getStringResource(R.string.str_mesg_4284_id), mContentName);
				break;
			default:
				Log.e(null, "error mode:" + mFlingMode);
				break;
		}
		mTitleTxtView.setText(title);
		mMsgTxtView.setText(msgText);
		
		super.onCreate(savedInstanceState);
	}
	
	
	public void onClick(View v) {
		// Defaults to 0, so every view except the yes button, including the no button, reports 0;
		// only yes reports 1.
		int result = 0;
		switch (v.getId()) {
		case R.id.hudialog_fling_no_button:
			result = 0;
			break;
		case R.id.hudialog_fling_yes_button:
			result = 1;
			break;
		default:
			break;
		}
		
		if (mDialogResult != null) {
			mDialogResult.OnResult(result);
		}
		// Dismisses after every click, once the callback has run.
		dismiss();
	}
	
	public void showDialog(Activity act) {
		mActivity = act;
		super.show();
	}
	
	public void getControlByXml() {
		mTitleTxtView = (TextView)findViewById(R.id.hudialog_fling_title_textView);
		mMsgTxtView = (TextView)findViewById(R.id.hudialog_fling_msg_textView);
		mPositiveButton = (Button)findViewById(R.id.hudialog_fling_yes_button);
		mNegativeButton = (Button)findViewById(R.id.hudialog_fling_no_button);
		// Both buttons are made visible and routed to this class's onClick, which tells them apart
		// by view id.
		mPositiveButton.setVisibility(View.VISIBLE);
		mNegativeButton.setVisibility(View.VISIBLE);
		mPositiveButton.setOnClickListener(this);
		mNegativeButton.setOnClickListener(this);	
	}
	
	/**
	 * Hides both buttons, shows mProgressBar and stops outside touches from dismissing, so neither
	 * button can produce a result while waiting.
	 */
	void setWaitingMode() {
		mPositiveButton.setVisibility(View.INVISIBLE);
		mNegativeButton.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.VISIBLE);
		setCanceledOnTouchOutside(false);
	}

}
