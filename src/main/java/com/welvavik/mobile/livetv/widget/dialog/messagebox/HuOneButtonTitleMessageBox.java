/*
 * A custom Dialog that shows a title, a message and one button from the m_dialog_title_one_button
 * layout on a transparent window. Each show overload stores its texts, listener and cancel flag in
 * fields before calling Dialog.show. Dialog runs onCreate on the first show, and onCreate copies
 * those fields into the views and attaches the button handler. The resource-ID overload resolves
 * both texts through ctx, while the string overloads pass them through unchanged.
 */
package com.welvavik.mobile.livetv.widget.dialog.messagebox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

public class HuOneButtonTitleMessageBox extends Dialog  {

    public String mTitle;
    public String mMessage;
    public String mButtonString;
    public DialogInterface.OnClickListener mListener;
    
    private boolean mIsCancelable;
    
    private TextView mTitleTextview;
    private TextView mDescriptionTextview;
    private Button mPositiveBtn;
    
    public void show(Context ctx, boolean isCancelable, String title, String message, DialogInterface.OnClickListener listener)    {
        mTitle = title;
        mMessage = message;
        mListener = listener;
        
        mIsCancelable = isCancelable;
        super.show();
    }
    
    public void show(Context ctx, boolean isCancelable, String buttonString, String title, String message, DialogInterface.OnClickListener listener)    {
        mButtonString = buttonString;
        mTitle = title;
        mMessage = message;
        mListener = listener;
        
        mIsCancelable = isCancelable;
        // Order matters here: super.show triggers onCreate on first display, and onCreate reads
        // mTitle, mMessage and mIsCancelable.
        super.show();
    }
    
    public void show(Context ctx, boolean isCancelable, int titleResId, int messageResId, DialogInterface.OnClickListener listener)    {
        mTitle = ctx.getString(titleResId);
        mMessage = ctx.getString(messageResId);
        mListener = listener;
        
        mIsCancelable = isCancelable;
        super.show();
    }
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Removes the platform title bar so that only the layout's own title view shows mTitle.
        // This call must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);
        // The flag stored by show decides whether the back key can cancel the dialog. Outside taps
        // never cancel it.
        setCancelable(mIsCancelable);
        setContentView(R.layout.m_dialog_title_one_button);
        getControlByXml();
        setControlEvent();
        super.onCreate(savedInstanceState);        
    }
    
    public HuOneButtonTitleMessageBox(Context context) {
        super(context);
    }
        
    private void getControlByXml(){
        
        mTitleTextview = (TextView)findViewById(R.id.m_dialog_title_one_button_title);
        mDescriptionTextview = (TextView)findViewById(R.id.m_dialog_title_one_button_description);
        mPositiveBtn = (Button)findViewById(R.id.m_dialog_title_one_button_positive_btn);
        
        mTitleTextview.setText(mTitle);
        mDescriptionTextview.setText(mMessage);
        
        // The layout's label is replaced only when mButtonString is non-empty, so passing "" keeps
        // the label from the layout.
        if (mButtonString!= null && mButtonString.length()>0 )    {
            mPositiveBtn.setText(mButtonString);
        }
    }

    private void setControlEvent(){
        
        mPositiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)    {
                if (mListener != null)    {
                    // The listener is called with a null dialog and 0 as the button index. The
                    // dialog stays open unless the listener closes it some other way.
                    mListener.onClick(null, 0);
                }
            }
        });
    }
}
