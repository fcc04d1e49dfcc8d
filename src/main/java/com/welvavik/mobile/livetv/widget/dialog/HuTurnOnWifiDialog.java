/*
 * Shows a non-cancelable one-button notice asking the user to turn on Wi-Fi, with a bold title and
 * a two-part message. onCreate sets the shared one-button layout and calls initView, which fills
 * the texts and makes the close button dismiss the dialog.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

public class HuTurnOnWifiDialog extends HuDialog implements
        OnClickListener {

    static final private String TAG = "HuTurnOnWifiDialog";
	
    private Context mContext;
    private Button mBtnClose;
       
    
    public HuTurnOnWifiDialog(Context context) {
        super(context);        
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_dialog_title_one_button);
        // Back press is ignored, so only the close button dismisses the dialog.
        setCancelable(false);
        initView();
    }
    
    public void initView() {
        TextView textTitle = (TextView)findViewById(R.id.m_dialog_title_one_button_title);
        TextView textDescription = (TextView)findViewById(R.id.m_dialog_title_one_button_description);

        mBtnClose = (Button) findViewById(R.id.m_dialog_title_one_button_positive_btn);
        
        textTitle.setText(mContext.getResources().getString(R.string.STR_TURN_ON_WI_FI_ID));
        textTitle.setTypeface(null, Typeface.BOLD);

        
        // Two message strings are joined with a newline so they show as separate lines.
        String description = mContext.getResources().getString(R.string.STR_MESG_6969_ID) +
                            "\n" + mContext.getResources().getString(R.string.STR_MESG_6971_ID);
        
        textDescription.setText(description);
      
        mBtnClose.setText(mContext.getResources().getString(R.string.STR_CLOSE_ID));
        
        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {        
        switch (v.getId()) {
        // The only id handled; clicks from any other view do nothing.
        case R.id.m_dialog_title_one_button_positive_btn:
            dismiss();
            break;
        }    
    }
}
