/*
 * Inflates a shared toolbar layout into this LinearLayout, then shows or hides its channel, date,
 * refresh and recordings groups according to which screen hosts it. Every constructor funnels into
 * init, which inflates, looks up the child views and then applies the per-screen visibility. The
 * lookup has to follow inflation, because the child views only exist once the layout has been
 * inflated into this view.
 */
package com.welvavik.mobile.livetv.widget.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.recordings.HuRecordingsList;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivity;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

public class HuLiveTvAppToolBar extends LinearLayout implements View.OnClickListener {
	
	private LayoutInflater mInflater;
	private LinearLayout mChannelGroupLayout, mDateGroupLayout, mRecordingsGroupLayout;
	private ImageButton mRefreshBtn;
	
	public HuLiveTvAppToolBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	public HuLiveTvAppToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init(context);
	}

	public HuLiveTvAppToolBar(Context context) {
		super(context);
		
		init(context);
	}

	/**
	 * The host screen is taken from the Context given to the constructor. When that context is
	 * none of the three screens checked below, the visibilities from the layout file are left
	 * untouched.
	 */
	void init(Context context) {
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.m_layout_toolbar_livetv_app, this);

		getControlByXml();
		
		if(context instanceof HuChannelList) {
			mDateGroupLayout.setVisibility(View.GONE);
			
			// On the channel list the refresh button follows the settings singleton's flag: true
			// shows it, and false hides it with GONE so it takes no space.
			boolean isRefreshButtonAble = HuLiveTvSettings.getInstance().isRefreshButtonAble();
			HuLiveTvSettings.getInstance().isWatchbleButtonAble();
			mRefreshBtn.setVisibility(isRefreshButtonAble ? View.VISIBLE : View.GONE);
			mRecordingsGroupLayout.setVisibility(View.GONE);
		}
		else if(context instanceof HuTvGuideActivity) {
			mChannelGroupLayout.setVisibility(View.VISIBLE);			
			mDateGroupLayout.setVisibility(View.VISIBLE);
			
			mRecordingsGroupLayout.setVisibility(View.GONE);
		}
		else if(context instanceof HuRecordingsList) {
			mDateGroupLayout.setVisibility(View.GONE);
			mRefreshBtn.setVisibility(View.GONE);
			
			mRecordingsGroupLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Caches the child views by id, and the casts assume the layout declares them with these
	 * widget types.
	 */
	private void getControlByXml() {
		mChannelGroupLayout = (LinearLayout)findViewById(R.id.m_toolbar_channel_group_layout);
		mDateGroupLayout = (LinearLayout)findViewById(R.id.m_toolbar_date_group_layout);
		mRefreshBtn = (ImageButton)findViewById(R.id.m_toolbar_refresh_btn);
		mRecordingsGroupLayout = (LinearLayout)findViewById(R.id.m_toolbar_watchable_layout);
	}
	
	@Override
	public void onClick(View v) {
		
	}
}
