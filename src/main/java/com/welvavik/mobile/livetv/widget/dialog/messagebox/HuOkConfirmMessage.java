/*
 * Shows a single-OK, non-cancelable dark-themed AlertDialog and centers its message text after
 * display. Four public overloads take a HuActivity or an Activity, with the message as a resource
 * ID or a string. The HuActivity overloads build the whole dialog inline. The Activity overloads
 * set only the message and hand the builder to _showDlg, which adds the title and button, shows
 * the dialog and centers the text. Only the Activity overload with a resource ID checks that the
 * activity exists and isn't finishing before showing.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.livetvphone.R;

public class HuOkConfirmMessage {
	/**
	 * Finishes a builder that already holds its message. It adds the title unless titleResourceID
	 * is -1, makes the dialog non-cancelable, attaches the OK listener, then shows the dialog.
	 */
	private synchronized static void _showDlg(AlertDialog.Builder dlgBuilder, int titleResourceID, DialogInterface.OnClickListener okBtnClicklistener)
	{	
		if(titleResourceID!=-1) dlgBuilder.setTitle(titleResourceID);
 
		 dlgBuilder.setCancelable(false);
		dlgBuilder.setPositiveButton(R.string.str_ok_id, okBtnClicklistener);
		
		// The message TextView can only be found after show, because showing runs the dialog's
		// creation, which installs the standard layout that holds android.R.id.message.
		AlertDialog alertDialog = dlgBuilder.show();
		// center the message text of the standard dialog layout
		TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		alertDialog.show();
	}
	
	 /**
	  * Follows the same steps as _showDlg, but sets the title before the cancel flag. Whether the
	  * activity is finishing is not checked on this path.
	  */
	 public synchronized static void show(HuActivity currentActivity,
            final int titleResourceID,
            final int messageResourceID,
            DialogInterface.OnClickListener okBtnClicklistener) {
	    	
	    	AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
		    
		    dlgBuilder.setMessage(messageResourceID);
		    
		    if(titleResourceID!=-1) dlgBuilder.setTitle(titleResourceID);
		    
		    dlgBuilder.setCancelable(false);
			dlgBuilder.setPositiveButton(R.string.str_ok_id, okBtnClicklistener);
			
			AlertDialog alertDialog = dlgBuilder.show();
			TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
			messageText.setGravity(Gravity.CENTER);
			alertDialog.show();
	    }
	 
	 public synchronized static void show(HuActivity currentActivity,
	            final int titleResourceID,
	            final String message,
	            DialogInterface.OnClickListener okBtnClicklistener) {
		    	
		    	AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
			    
			    dlgBuilder.setMessage(message);
			    
			    if(titleResourceID!=-1) dlgBuilder.setTitle(titleResourceID);
			    
			    dlgBuilder.setCancelable(false);
				dlgBuilder.setPositiveButton(R.string.str_ok_id, okBtnClicklistener);
				
				AlertDialog alertDialog = dlgBuilder.show();
				TextView messageText = (TextView)alertDialog.findViewById(android.R.id.message);
				messageText.setGravity(Gravity.CENTER);
				alertDialog.show();
		    }
    
    
    public synchronized static void show(Activity currentActivity,
                                         final int titleResourceID,
                                         final int messageResourceID,
                                         DialogInterface.OnClickListener okBtnClicklistener) {
        
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
        
        dlgBuilder.setMessage(messageResourceID);
        
        // With a null or finishing activity nothing is shown, so okBtnClicklistener is never
        // called in that case.
        if(currentActivity!=null && currentActivity.isFinishing()== false){
            _showDlg(dlgBuilder, titleResourceID, okBtnClicklistener);
            
        }
        
    }
    
    public synchronized static void show(Activity currentActivity,
                                         final int titleResourceID,
                                         final String message,
                                         DialogInterface.OnClickListener okBtnClicklistener) {
        AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(currentActivity,AlertDialog.THEME_HOLO_DARK);
        dlgBuilder.setMessage(message);
        _showDlg(dlgBuilder, titleResourceID, okBtnClicklistener);
    }
}
