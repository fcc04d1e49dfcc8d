/*
 * Shows a non-cancelable two-button prompt about registering a box. The close button only
 * dismisses the dialog, while the register button dismisses it and then opens
 * HuRegisterBoxActivity with the dialog's context. onCreate sets the layout and calls initView,
 * which fills the title, description and button labels from string resources and routes both
 * buttons to onClick.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.livetv.activities.tvguide.HuRegisterBoxActivity;
import com.welvavik.mobile.livetvphone.R;

public class HuRegisterBoxDialog extends HuDialog implements OnClickListener {
    
    static final private String TAG = "HuRegisterBoxDialog";

    private Context mContext;    
    
    public HuRegisterBoxDialog(Context context) {
        super(context);        
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_dialog_title_two_button_vertical);
        // Back press cannot close it, so one of the two buttons must be used.
        setCancelable(false);
        initView();
    }
    
    /**
     * Depends on the layout set in onCreate, since every id it looks up belongs to that layout.
     */
    public void initView() {
        TextView textTitle = (TextView)findViewById(R.id.m_dialog_two_button_vertical_title);
        TextView textDescription = (TextView)findViewById(R.id.m_dialog_two_button_vertical_description);

        Button mBtnClose = (Button) findViewById(R.id.m_dialog_two_button_vertical_negative);
        Button mBtnRegister = (Button) findViewById(R.id.m_dialog_two_button_vertical_positive);

        textTitle.setText(mContext.getResources().getString(R.string.STR_REGISTER_BOX_ID));
        textTitle.setTypeface(null, Typeface.BOLD);

        
        String description = mContext.getResources().getString(R.string.STR_MESG_6984_ID) ;
        
        textDescription.setText(description);

        mBtnRegister.setText(mContext.getResources().getString(R.string.STR_REGISTER_BOX_ID));
        mBtnClose.setText(mContext.getResources().getString(R.string.STR_CLOSE_ID));
        
        // Both buttons share onClick, which tells them apart by view id.
        mBtnRegister.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {        
        switch (v.getId()) {
        case R.id.m_dialog_two_button_vertical_negative:
            dismiss();            
            break;
        case R.id.m_dialog_two_button_vertical_positive:
            // The dialog is dismissed first, then the registration screen is started from the
            // stored context.
            dismiss();
            
            Intent intent = new Intent(mContext, HuRegisterBoxActivity.class);
            mContext.startActivity(intent);
            break;
        }
    }
}
