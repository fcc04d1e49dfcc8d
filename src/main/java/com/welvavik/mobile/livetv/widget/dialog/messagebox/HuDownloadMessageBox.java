/*
 * Shows a dark-themed dialog with centered text asking the user to get an app. OK opens the store
 * details page for the given package, and Later cancels the dialog.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetvphone.R;

/**
 * This is a class which deals with download message.
 *
 *
 */
public class HuDownloadMessageBox {
	
	public static synchronized void show(final HuActivity currentHuActivity, final String pkgName) {
		
		DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				Log.i(null, "OK Clicked");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + pkgName));
				currentHuActivity.startActivity(intent);
			}
		};
		
		DialogInterface.OnClickListener mLaterBtnClickListener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		};
			
		
		
		AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);		
		dlgBuilder.setMessage(R.string.str_mesg_4327_id);
		dlgBuilder.setCancelable(true);		
		dlgBuilder.setPositiveButton(R.string.str_ok_id, mOkBtnClicklistener);
		dlgBuilder.setNegativeButton(R.string.str_later_02_id, mLaterBtnClickListener);
		// builder.show() creates and shows the dialog, so the message TextView exists here and can
		// be centered; the lookup by android.R.id.message relies on the default AlertDialog
		// layout.
		AlertDialog finishDialog = dlgBuilder.show();
		TextView messageText = (TextView)finishDialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		finishDialog.show();
	}
}
