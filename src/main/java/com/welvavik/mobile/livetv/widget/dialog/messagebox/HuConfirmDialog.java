/*
 * Builds and shows a dark-themed confirm dialog whose message joins three string resources with
 * line breaks, offering a delete button and a cancel button. The two show overloads do the same
 * work; one accepts any Activity instead of a HuActivity. Both report the choice through
 * OnResultListener, with true for delete and false for cancel. Closing the dialog with the back
 * key or an outside touch calls no listener, because only the two button handlers do. Both methods
 * are static synchronized, so concurrent calls lock on the class object.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.livetvphone.R;

/**
 * This is a class which deals with device remove confirm dialog.
 *
 *
 */
public class HuConfirmDialog {
	
	/**
	 * isPositive is true for the delete button and false for cancel.
	 */
	public interface OnResultListener {
		public void onResult(boolean isPositive);
	}
	
	public static synchronized void show(final HuActivity currentHuActivity, final OnResultListener listener) {
		
		DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// A null listener is allowed; either button then just closes the dialog, as
				// AlertDialog buttons do by default.
				if (listener != null) listener.onResult(true);					
			}
		};
		
		DialogInterface.OnClickListener mCancelBtnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				if (listener != null) listener.onResult(false);					
			}
		};
		
		String msg = null;
		
		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);		
		msg = HuActivity.getStringResource(R.string.str_mobile_0153_id);
		// Strings come from HuActivity's static getStringResource, not from the passed activity,
		// and are joined into a three-line message.
		msg += "\n" + HuActivity.getStringResource(R.string.str_mesg_3653_id);
		msg += "\n" + HuActivity.getStringResource(R.string.str_mesg_3648_id);
		dlgBuilder.setMessage(msg);
		dlgBuilder.setCancelable(true);		
		dlgBuilder.setPositiveButton(R.string.str_delete_02_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_cancel_03_id, mCancelBtnClickListener);

		AlertDialog finishDialog = dlgBuilder.create();
		finishDialog.setCanceledOnTouchOutside(true);
		finishDialog.show();
	}
	
	/**
	 * Same dialog for callers holding a plain Activity; AlertDialog.Builder needs only a Context,
	 * so nothing HuActivity-specific is required here.
	 */
	public static synchronized void show(final Activity currentHuActivity, final OnResultListener listener) {
		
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
		
		String msg = null;
		
		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);		
		msg = HuActivity.getStringResource(R.string.str_mobile_0153_id);
		msg += "\n" + HuActivity.getStringResource(R.string.str_mesg_3653_id);
		msg += "\n" + HuActivity.getStringResource(R.string.str_mesg_3648_id);
		dlgBuilder.setMessage(msg);
		dlgBuilder.setCancelable(true);		
		dlgBuilder.setPositiveButton(R.string.str_delete_02_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_cancel_03_id, mCancelBtnClickListener);

		AlertDialog finishDialog = dlgBuilder.create();
		finishDialog.setCanceledOnTouchOutside(true);
		finishDialog.show();
	}

}
