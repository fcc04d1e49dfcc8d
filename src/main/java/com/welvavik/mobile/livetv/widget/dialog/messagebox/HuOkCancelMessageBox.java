/*
 * Builds and shows a non-cancelable dark-themed AlertDialog with OK and Cancel buttons. The
 * message comes either as a string resource ID or as a literal string, and the two overloads
 * differ only in that. The title is optional: it is passed as a resource ID, with -1 meaning no
 * title.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.welvavik.mobile.livetvphone.R;

public class HuOkCancelMessageBox {
    public synchronized static void show(Activity currentActivity,
			int messageResourceID,
            int titleResourceID,
            DialogInterface.OnClickListener oKBtnClicklistener,
            DialogInterface.OnClickListener cancelBtnClickListener) {
    	
    	AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
	    
	    dlgBuilder.setMessage(messageResourceID);
	    // Back presses and outside taps can't dismiss the dialog, so the user must pick one of the
	    // two buttons.
	    dlgBuilder.setCancelable(false);

	    
	    dlgBuilder.setPositiveButton(R.string.str_ok_id, oKBtnClicklistener);
	    dlgBuilder.setNegativeButton(R.string.str_cancel_id, cancelBtnClickListener);
	    
	    AlertDialog finishDialog = dlgBuilder.create();
	    
	    // The title is set on the created dialog rather than on the builder. Passing -1, for a
	    // message-only prompt, leaves the dialog without a title.
	    if(titleResourceID!=-1)
	    	finishDialog.setTitle(titleResourceID);
	    finishDialog.show();
    }
    
    public synchronized static void show(Activity currentActivity,
    		String message,
    		int titleResourceID,
    		DialogInterface.OnClickListener oKBtnClicklistener,
    		DialogInterface.OnClickListener cancelBtnClickListener) {
        
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
        
        dlgBuilder.setMessage(message);
        dlgBuilder.setCancelable(false);

        
        dlgBuilder.setPositiveButton(R.string.str_ok_id, oKBtnClicklistener);
        dlgBuilder.setNegativeButton(R.string.str_cancel_id, cancelBtnClickListener);
        
        AlertDialog finishDialog = dlgBuilder.create();
        
        if(titleResourceID!=-1)
            finishDialog.setTitle(titleResourceID);
        finishDialog.show();
    }
}
