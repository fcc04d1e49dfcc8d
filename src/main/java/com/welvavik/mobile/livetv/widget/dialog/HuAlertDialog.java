/*
 * Alert dialog that styles each view it finds before returning it. Buttons and text views get the
 * app fonts and minimum size, and list views go to the empty HuListView hook.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.widget.HuButton;
import com.welvavik.mobile.livetv.widget.HuListView;
import com.welvavik.mobile.livetv.widget.HuTextView;

public class HuAlertDialog extends AlertDialog {
    public HuAlertDialog(Context context) {
        super(context);
    }
    
    public View findViewById(int id) {
        View v = super.findViewById(id);
        
        // Button has to be tested before TextView because Button extends TextView; in the other
        // order, buttons would get text view styling. A null result matches no branch, is logged
        // as a View and is returned as null.
        if (v instanceof Button) {
            Log.i(null, "instanceof Button");
            HuButton.init(getOwnerActivity(), (Button)v);
        } else if (v instanceof TextView) {
            Log.i(null, "instanceof TextView");
            HuTextView.init(getOwnerActivity(), (TextView)v);
        } else if (v instanceof ListView) {
            Log.i(null, "instanceof ListView");
        	HuListView.init(getOwnerActivity(), (ListView)v);
        } else {
            Log.i(null, "instanceof View");
        }

        return v;
    }
}
