/*
 * Holder for one row of the on-air list. It inflates the layout once, tags the root view with
 * itself so a recycled view can give the holder back, and finds child views on first access,
 * caching them. init resets the row's widgets for a position and channel type before reuse. The
 * event data is only stored here for callers; it is not bound to any view.
 */
package com.welvavik.mobile.livetv.widget.itemview;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetvphone.R;

public class HuTvGuideOnAirListItemView {

	private View mView;
	private View.OnClickListener mOnClickListener;
	
	private ImageView mThumbnailImageView;
	private ImageView mThumbnailMovieImageView;
	private ImageView mThumbnailLoading;
	private ImageView mRecImageView;
	private ImageView mPlayImageView;
	
	private TextView mProgramTitle;
	private TextView mProgramStartTime;
	private TextView mProgramEndTime;
	private ProgressBar mPlayTimeProgress;

	private HuEventItemData mEventData;
	
	/**
	 * Inflated with no parent, so the root's layout parameters are not resolved against a
	 * container at this point.
	 */
	public HuTvGuideOnAirListItemView(LayoutInflater inflater, final int resource, View.OnClickListener listener) {
		
		mOnClickListener = listener;
		mView = inflater.inflate(resource, null);
		// getTag on a recycled row view returns this holder, avoiding another inflate.
		mView.setTag(this);
	}
	
	public View getView(){
		return mView;
	}
	
	/**
	 * Each cached getter looks a view up only while its field is null, so a missing id is searched
	 * for again on every call.
	 */
	public ImageView getThumbnailImageView() {
		if(mThumbnailImageView == null) {
			mThumbnailImageView =(ImageView)mView.findViewById(R.id.mobileapp_tvguide_onair_iv_thumnail);
		}
		return mThumbnailImageView;
	}
	
	public ImageView getThumbnailMovieImageView() {
		if(mThumbnailMovieImageView == null) {
			mThumbnailMovieImageView =(ImageView)mView.findViewById(R.id.mobileapp_tvguide_onair_iv_movie);
		}
		return mThumbnailMovieImageView;
	}
	
	public ImageView getThumbnailLoadingLayout() {
		if(mThumbnailLoading == null) {
			mThumbnailLoading =(ImageView)mView.findViewById(R.id.mobileapp_tvguide_onair_pb_loading);
		}
		return mThumbnailLoading;
	}
	
	/**
	 * Unlike the other getters, this one is not cached and searches the layout on every call.
	 */
	public ImageView getThumbnailLoadingDone() {
		return (ImageView)mView.findViewById(R.id.mobileapp_tvguide_onair_iv_loaded);
	}
	
	/**
	 * HuTextView.init runs once per text view, on its first access.
	 */
	public TextView getTitleTextView() {
		if(mProgramTitle == null) {
			mProgramTitle = (TextView)mView.findViewById(R.id.mobileapp_tvguide_onair_iv_title);
			HuTextView.init(null, mProgramTitle);
		}
		return mProgramTitle;
	}
	
	public TextView getStartTextView() {
		if(mProgramStartTime == null) {
			mProgramStartTime = (TextView)mView.findViewById(R.id.mobileapp_tvguide_onair_tv_starttime);
			HuTextView.init(null, mProgramStartTime);
		}
		return mProgramStartTime;
	}
	
	public TextView getEndTextView() {
		if(mProgramEndTime == null) {
			mProgramEndTime = (TextView)mView.findViewById(R.id.mobileapp_tvguide_onair_tv_endtime);
			HuTextView.init(null, mProgramEndTime);
		}
		return mProgramEndTime;
	}
	
	public ImageView getRecImageView() {
		if(mRecImageView == null) {
			mRecImageView = (ImageView)mView.findViewById(R.id.mobileapp_tvguide_onair_iv_rec);
		}
		return mRecImageView;
	}
	
	public ImageView getPlayImageView() {
		if(mPlayImageView == null) {
			mPlayImageView = (ImageView)mView.findViewById(R.id.mobileapp_tvguide_onair_iv_play);
		}
		return mPlayImageView;
	}
	
	public ProgressBar getProgramTimeProgress() {
		if(mPlayTimeProgress == null) {
			mPlayTimeProgress = (ProgressBar)mView.findViewById(R.id.mobileapp_tvguide_onair_timebar);
		}
		return mPlayTimeProgress;
	}
	
	/**
	 * Clears texts, progress and the rec and loading icons so a reused row shows nothing stale.
	 */
	public void init(int position, HuChannelListGroup channelType) {
		getTitleTextView().setText(null);
		getStartTextView().setText(null);
		getEndTextView().setText(null);
		getProgramTimeProgress().setMax(0);
		getProgramTimeProgress().setProgress(0);
		getRecImageView().setVisibility(View.GONE);
		getThumbnailLoadingLayout().setVisibility(View.GONE);
		// When external playback is off, the play button is INVISIBLE rather than GONE, so it
		// keeps its space in the layout.
		if(HuLiveTvSettings.getInstance().getExternalPlayBack()) {
			getPlayImageView().setOnClickListener(mOnClickListener);
			getPlayImageView().setVisibility(View.VISIBLE);
		} else {
			getPlayImageView().setVisibility(View.INVISIBLE);
		}
		
		// Radio channels get the radio placeholder thumbnail; every other group gets the TV one.
		if(channelType == HuChannelListGroup.eChlistGroup_Radio) {
			getThumbnailMovieImageView().setBackgroundResource(R.drawable.ltapp_thumbnail_radio_small);
		} else {
			getThumbnailMovieImageView().setBackgroundResource(R.drawable.ltapp_thumbnail_tv_small);
		}
		
		// Stores the row position on the play button so the shared click listener can tell which
		// row was tapped.
		getPlayImageView().setTag(R.id.tag_gridview_adapter_nowplay, position);		
	}
	
	public void setEventData(HuEventItemData eventData) {
		mEventData = eventData;
	}
	
	public HuEventItemData getEventData() {
		return mEventData;
	}
}
