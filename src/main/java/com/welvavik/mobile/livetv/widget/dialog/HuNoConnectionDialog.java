/*
 * Shows a network error dialog that cannot be cancelled, with a title, a message and one close
 * button that dismisses it.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvavik.mobile.livetvphone.R;

public class HuNoConnectionDialog extends HuDialog implements View.OnClickListener{

	private static final String TAG = "HuTurnOnWifiDialog";
	private Context mContext;
	private Button mBtnClose;

	public HuNoConnectionDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.m_dialog_title_one_button);
		// The back key and taps outside cannot close it; the close button's dismiss is the only
		// way out.
		setCancelable(false);
		initView();
	}

	public void initView() {
		
		// These lookups run through HuDialog.findViewById, which applies the system font and
		// minimum size first.
		TextView textTitle = (TextView) findViewById(R.id.m_dialog_title_one_button_title);
		TextView textDescription = (TextView) findViewById(R.id.m_dialog_title_one_button_description);
		
		mBtnClose = (Button) findViewById(R.id.m_dialog_title_one_button_positive_btn);
		
		textTitle.setText(mContext.getResources().getString(R.string.STR_NETWORK_ERROR_01_ID));
		// Runs after the lookup has applied the system font and replaces it with the default
		// family in bold.
		textTitle.setTypeface(null, Typeface.BOLD);

		String description = mContext.getResources().getString(R.string.str_mesg_4328_id);
		
		textDescription.setText(description);
		
		mBtnClose.setText(mContext.getResources().getString(R.string.STR_CLOSE_ID));
		mBtnClose.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Only the close button is registered with this listener, so any other id has no effect.
		switch(view.getId()){
		case R.id.m_dialog_title_one_button_positive_btn:
			dismiss();
			break;
		}
		
	}

}
