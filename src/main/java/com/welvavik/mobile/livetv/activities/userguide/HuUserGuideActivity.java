/*
 * Shows the general user guide and reveals its Live TV panel only when the launching intent
 * carries a "user_guide_type" extra equal to "livetv", in any letter case. Both buttons finish the
 * activity, and the do-not-display button first stores the same settings key and value as the
 * channel-list guide.
 */
package com.welvavik.mobile.livetv.activities.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

public class HuUserGuideActivity extends HuActivity implements View.OnClickListener {
	private FrameLayout mLiveTvUserGuide;
	private FrameLayout mBtnClose;
	private FrameLayout mBtnDoNotDisplay;
	
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.m_activity_user_guide);

        mLiveTvUserGuide = (FrameLayout)findViewById(R.id.livetvapp_user_guide_livetv_frame);
        
        String UG_TYPE = null;
        Intent intent = getIntent();
        Bundle extra = intent.getExtras();
        if(extra != null) {
    		UG_TYPE = extra.getString("user_guide_type");
    		Log.i(null, "user_guide_type : " + UG_TYPE);
        }
        
        // If the extras bundle or the key is missing, UG_TYPE stays null and the panel keeps the
        // visibility set in the layout.
        if(UG_TYPE != null && UG_TYPE.equalsIgnoreCase("livetv")) {
        	mLiveTvUserGuide.setVisibility(View.VISIBLE);
        }
        
        mBtnDoNotDisplay = (FrameLayout)findViewById(R.id.livetvapp_user_guide_do_not_display_btn);
        mBtnClose = (FrameLayout)findViewById(R.id.livetvapp_user_guide_close_btn);

        mBtnDoNotDisplay.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        // Focus starts on close, so a plain key press dismisses the guide without storing the
        // setting.
        mBtnClose.requestFocus();
        
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.livetvapp_user_guide_close_btn :
				finish();
				break;
				
			case R.id.livetvapp_user_guide_do_not_display_btn :
				HuLiveTvSettings.getInstance().setValue("USER_GUIDE_LIVETV", "do_not_display_again");
				finish();
				break;
		}
	}

}
