/*
 * Builds an action bar whose layout depends on the hosting activity: a detail layout, a
 * channel-list/guide/recordings layout, or a live-TV layout for any other context. Its buttons
 * forward clicks to this view's onClick, which posts message codes to HuActivity's handler and
 * skips a screen's code when the host already is that screen. setPressedButton marks one of three
 * tabs as selected, and tvGuideButtonSetting greys out and disables the guide button according to
 * HuLiveTvSettings.
 */
package com.welvavik.mobile.livetv.widget.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.recordings.HuRecordingsList;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivity;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideProgramDetailActivity;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

public class HuLiveTvAppActionBar extends LinearLayout implements View.OnClickListener {
  
  private final String TAG = "HuLiveTvAppActionBar";
	/**
	 * These are the only values setPressedButton acts on; any other value leaves the selection
	 * unchanged.
	 */
	public static final int CHANNEL_LIST 	= 0;
	public static final int TV_GUIDE 		= 1;
	public static final int RECORDING_LIST	= 2;
	
	/**
	 * Compared with instanceof, both when choosing a layout and when suppressing clicks, so the
	 * instanceof tests match only when this is the activity instance itself.
	 */
	private final Context mContext;
	
	private LayoutInflater mInflater;
	
	private TextView 		mRecodeBtn;
	private TextView 		mChannelListBtn;
	private TextView 		mTvGuideBtn;
	private ImageView 		mHomeBtn;
	private ImageView 		mSettingsBtn;
	/**
	 * These two are looked up only in the live-TV layout and stay null for the other hosts.
	 */
	private LinearLayout	mSendToLayout;
	private LinearLayout	mBringInLayout;
	
	
	public HuLiveTvAppActionBar(Context context) {
		super(context);
		Log.i(TAG, "Context context");
		mContext = context;
		init(context);
	}
	
	public HuLiveTvAppActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		Log.i(TAG, "Context context, AttributeSet attrs");
		mContext = context;
		init(context);
	}
	
	public HuLiveTvAppActionBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Log.i(TAG, "Context context, AttributeSet attrs, int defStyle");
		mContext = context;
		init(context);
	}
	
	void init(Context context) {
	  // In the detail branch no view fields are assigned, so setPressedButton must not be called
	  // for that host.
	  if(context instanceof HuTvGuideProgramDetailActivity) {
	    mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      mInflater.inflate(R.layout.m_layout_actionbar_detail, this);
	  } else if (context instanceof HuChannelList 
	      || context instanceof HuTvGuideActivity
	      || context instanceof HuRecordingsList) {
  		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		mInflater.inflate(R.layout.m_layout_actionbar_chlist, this);
  		
  		mRecodeBtn 			= (TextView)	findViewById(R.id.actionbar_btn_recode_btn);
  		mChannelListBtn 	= (TextView)	findViewById(R.id.actionbar_btn_channel_list_btn);
  		mTvGuideBtn 		= (TextView)	findViewById(R.id.actionbar_btn_guide_btn);
  		mHomeBtn 			= (ImageView)	findViewById(R.id.actionbar_hub_btn);
  		mSettingsBtn 		= (ImageView)	findViewById(R.id.actionbar_setting_btn);
  		
  		mRecodeBtn.setOnClickListener(this);
  		mChannelListBtn.setOnClickListener(this);
  		mTvGuideBtn.setOnClickListener(this);
  		mHomeBtn.setOnClickListener(this);
  		mSettingsBtn.setOnClickListener(this);
  		// This must follow setOnClickListener, because setting a listener makes the view clickable
  		// again and would undo setClickable(false).
  		tvGuideButtonSetting();
	  } else{
  		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  		mInflater.inflate(R.layout.m_layout_actionbar_livetv, this);
  		
  		mRecodeBtn 			= (TextView)	findViewById(R.id.actionbar_btn_recode_btn);
  		mChannelListBtn 	= (TextView)	findViewById(R.id.actionbar_btn_channel_list_btn);
  		mTvGuideBtn 		= (TextView)	findViewById(R.id.actionbar_btn_guide_btn);
  		mHomeBtn 			= (ImageView)	findViewById(R.id.actionbar_hub_btn);
  		mSettingsBtn 		= (ImageView)	findViewById(R.id.actionbar_setting_btn);
  		mSendToLayout 		= (LinearLayout)findViewById(R.id.actionbar_sendto_layout);
  		mBringInLayout 		= (LinearLayout)findViewById(R.id.actionbar_bringin_layout);
  		
  		mRecodeBtn.setOnClickListener(this);
  		mChannelListBtn.setOnClickListener(this);
  		mTvGuideBtn.setOnClickListener(this);
  		mHomeBtn.setOnClickListener(this);
  		mSettingsBtn.setOnClickListener(this);
  		mSendToLayout.setOnClickListener(this);
  		mBringInLayout.setOnClickListener(this);
  		tvGuideButtonSetting();
	  }
	}
	
	/**
	 * Selects exactly one of the three tab buttons and clears the other two.
	 */
	public void setPressedButton(int type) {
		if(type == CHANNEL_LIST) {
			mChannelListBtn.setSelected(true);
			mTvGuideBtn.setSelected(false);
			mRecodeBtn.setSelected(false);
		} else if (type == TV_GUIDE) {
			mChannelListBtn.setSelected(false);
			mTvGuideBtn.setSelected(true);
			mRecodeBtn.setSelected(false);
		} else if (type == RECORDING_LIST) {
			mChannelListBtn.setSelected(false);
			mTvGuideBtn.setSelected(false);
			mRecodeBtn.setSelected(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The channel-list, guide and recordings buttons post their codes only when the host is a
		// different screen. The home and settings buttons always post, with settings passing null
		// instead of "ActionBar".
		switch(v.getId()) {
			case R.id.actionbar_btn_channel_list_btn: {
			  if(!(mContext instanceof HuChannelList )){
	        HuMessage.sendMessage(HuActivity.getHandler(), 285214720, 0, 0, "ActionBar");
			  }
			} break;
			
			case R.id.actionbar_btn_guide_btn: {
			  if(!(mContext instanceof HuTvGuideActivity)){
	        HuMessage.sendMessage(HuActivity.getHandler(), 285212680, 0, 0, "ActionBar");
			  }
			} break;
			
			case R.id.actionbar_btn_recode_btn: {
			  if(!(mContext instanceof HuRecordingsList )){
	        HuMessage.sendMessage(HuActivity.getHandler(), 285212736, 0, 0, "ActionBar");
			  }
			} break;
			
			case R.id.actionbar_hub_btn: {
				HuMessage.sendMessage(HuActivity.getHandler(), 285212688, 0, 0, "ActionBar");
			} break;
			
			case R.id.actionbar_setting_btn: {
				HuMessage.sendMessage(HuActivity.getHandler(), 285212676, 0, 0, null);
			} break;
			
			
		}
	}
	
	private void tvGuideButtonSetting(){
	  // The setting is read once, from init, so a change afterwards does not affect a bar that
	  // already exists.
	  boolean isDisabled = HuLiveTvSettings.getInstance().isDisabledIPEPG();
	  if(isDisabled){
  	  mTvGuideBtn.setTextColor(Color.rgb(0x66, 0x66, 0x66));
  	  mTvGuideBtn.setClickable(false);
	  }
	}
}
