/*
 * Shows a one-screen guide for the channel list with two buttons: one just closes it, the other
 * closes it and stores a setting so it is not shown again. onCreate builds the views and wires
 * both buttons to onClick, which tells them apart by view id. The programme detail text is hidden
 * whenever the settings report the IP EPG as disabled.
 */
package com.welvavik.mobile.livetv.activities.userguide;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

public class HuChannelListUserGuideActivity extends Activity implements View.OnClickListener {
	private FrameLayout mBtnClose = null;
	private FrameLayout mBtnDoNotDisplay = null;
	private TextView mProgrammeDetailTV = null;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.m_activity_user_guide_channel_list);

        mBtnClose = (FrameLayout)findViewById(R.id.livetvapp_user_guide_close_btn);
        mBtnDoNotDisplay = (FrameLayout)findViewById(R.id.livetvapp_user_guide_do_not_display_btn);
        mProgrammeDetailTV = (TextView)findViewById(R.id.user_guide_programme_detail_tv);
        
        TextView doNotText = (TextView)findViewById(R.id.livetvapp_user_guide_do_not_display_text);
        TextView closeText = (TextView)findViewById(R.id.livetvapp_user_guide_close_text);
        
        // Both button labels get the same light shadow: blur radius 2, no horizontal offset, 1
        // pixel down, in near-white grey (248, 248, 248).
        doNotText.setShadowLayer(2, 0, 1, Color.rgb(248, 248, 248));
        closeText.setShadowLayer(2, 0, 1, Color.rgb(248, 248, 248));
        
	    TextView descriptionTxtView = (TextView)findViewById(R.id.user_guide_setting_txt);
	    // The label is built at run time from two string resources joined by a slash, so it
	    // follows the device language.
	    String description = getString(R.string.str_settings_id) + "/" + getString(R.string.str_mobile_0029_id);
	    descriptionTxtView.setText(description);
	    
	    
        mBtnDoNotDisplay.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        // Focus starts on the close button, so pressing a key dismisses the guide without storing
        // anything.
        mBtnClose.requestFocus();
        
        if(HuLiveTvSettings.getInstance().isDisabledIPEPG()){
        	mProgrammeDetailTV.setVisibility(View.GONE);
        } else {
        	mProgrammeDetailTV.setVisibility(View.VISIBLE);
        }
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.livetvapp_user_guide_close_btn :
				finish();
				break;
				
			case R.id.livetvapp_user_guide_do_not_display_btn :
				// Writes a literal key and value that mark the guide as dismissed for good; any
				// code that reads this setting must use the same key and value text.
				HuLiveTvSettings.getInstance().setValue("USER_GUIDE_LIVETV", "do_not_display_again");
				finish();
				break;
		}
	}
}
