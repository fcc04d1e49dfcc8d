/*
 * Shows a fixed two-button, non-cancelable AlertDialog whose message is two string resources
 * joined by a newline. It reports the user's choice as a boolean to an OnResultListener, which is
 * held in a static field shared by all calls.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.livetvphone.R;

public class HuWOLDialog {
  /**
   * The field is read when a button is clicked, not when show runs. A later show with another
   * listener therefore redirects the result of a dialog already on screen.
   */
  static OnResultListener mListener = null;

  public interface OnResultListener {
    public void onResult(boolean result);
  }

  public synchronized static void show(Context currentHuActivity, OnResultListener listener) {
    // A null listener leaves the one from an earlier call in place, and that listener still
    // receives the result.
    if (listener != null)
      mListener = listener;

    DialogInterface.OnClickListener mOkBtnClicklistener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        if (mListener != null) {
          mListener.onResult(true);
        }
      }
    };
    DialogInterface.OnClickListener mCancelBtnClickListener = new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int id) {
        if (mListener != null) {
          mListener.onResult(false);
        }
      }
    };


    AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentHuActivity, AlertDialog.THEME_HOLO_DARK);

    String msg = HuActivity.getStringResource(currentHuActivity, R.string.str_mesg_3658_id);
    msg += "\n"+HuActivity.getStringResource(currentHuActivity, R.string.str_mesg_3659_id);
    dlgBuilder.setMessage(msg);
    dlgBuilder.setCancelable(false);


    // The positive button reports true and the negative button reports false.
    dlgBuilder.setPositiveButton(R.string.str_mesg_3661_id, mOkBtnClicklistener);
    dlgBuilder.setNegativeButton(R.string.str_exit_id, mCancelBtnClickListener);

    AlertDialog finishDialog = dlgBuilder.create();
    finishDialog.show();
  }
}
