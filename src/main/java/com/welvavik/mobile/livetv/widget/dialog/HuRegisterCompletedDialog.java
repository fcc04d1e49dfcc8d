/*
 * Shows a non-cancelable one-button notice that the box is registered, built directly on Dialog
 * rather than HuDialog. initView fills the title, message and button label from string resources.
 * The button dismisses the dialog and then finishes the hosting activity.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

public class HuRegisterCompletedDialog extends Dialog implements OnClickListener {

    static final private String TAG = "HuRegisterCompletedDialog";

    private Context mContext;
    private Button mBtnClose;

    public HuRegisterCompletedDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_dialog_title_one_button);
        // Back press is ignored, so only the button closes the dialog.
        setCancelable(false);
        initView();
    }

    public void initView() {
        TextView textTitle = (TextView)findViewById(R.id.m_dialog_title_one_button_title);
        TextView textDescription = (TextView)findViewById(R.id.m_dialog_title_one_button_description);
        // Kept as a field, though only initView and the click path use it.
        mBtnClose = (Button)findViewById(R.id.m_dialog_title_one_button_positive_btn);

        textTitle.setText(mContext.getResources().getString(R.string.STR_STB_REGISTERED_ID));
        textTitle.setTypeface(null, Typeface.BOLD);
        textDescription.setText(mContext.getResources().getString(R.string.STR_MESG_6985_ID));

        mBtnClose.setText(mContext.getResources().getString(R.string.STR_COMPLETE_04_ID));

        mBtnClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Dismisses the dialog and then finishes the stored context. That context must be an
        // Activity, because it is cast without a check.
        case R.id.m_dialog_title_one_button_positive_btn:
            dismiss();
            if (mContext != null) {
                ((Activity) mContext).finish();
            }
            break;
        default:
            break;
        }
    }
}
