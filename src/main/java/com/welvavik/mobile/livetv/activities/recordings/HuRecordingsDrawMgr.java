/*
 * Binds the recordings screen's views from the hosting HuRecordingsList and switches the screen
 * between the recordings list, the empty view and the loading indicator. The constructor needs the
 * activity's content view to be set already, and it gives the adapter the activity's current list.
 * The activity is wired in as both the item-click and the group-click listener. The list starts
 * disabled and the loading view starts focused. drawRecordingsUI then hides the loading view in
 * both of its branches.
 */
package com.welvavik.mobile.livetv.activities.recordings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.livetv.data.media.HuMediaItem;
import com.welvavik.mobile.livetv.data.media.HuRecordingsListGroup;
import com.welvavik.mobile.livetv.widget.layout.HuLiveTvAppToolBar;
import com.welvavik.mobile.livetvphone.R;

import java.util.List;

public class HuRecordingsDrawMgr {
	
	private ListView mRecordingsListView = null;
	private LinearLayout mNoRecordingsListLayout = null;
	private RecordingsListAdapter mRecordingsListAdapter = null;
	
	private HuLiveTvAppToolBar mHuLiveTvAppActionBar = null;
	
	private LinearLayout mRecordingsGroupLayout = null;
	private TextView mRecordingsGroupText = null;
	private ImageView mToolbarChannelGroupBtn = null;
	
	private View mLoadingRecordingFiles = null;
	
	/**
	 * Must run after setContentView, since every view comes from findViewById on the activity; the
	 * adapter starts with whatever getRecordingsList returns at this moment.
	 */
	public HuRecordingsDrawMgr(HuRecordingsList recordingsActivity) {
		mRecordingsListView = (ListView) recordingsActivity.findViewById(R.id.m_activity_recordingslist_listview);
		mNoRecordingsListLayout = (LinearLayout) recordingsActivity.findViewById(R.id.m_activity_no_recordingslist_layout);
		mRecordingsGroupLayout = (LinearLayout) recordingsActivity.findViewById(R.id.m_toolbar_channel_group_layout);
		mRecordingsGroupText = (TextView) recordingsActivity.findViewById(R.id.m_toolbar_channel_group_text);
		
		mLoadingRecordingFiles = (View) recordingsActivity.findViewById(R.id.ltapp_recording_layout_loading);
		// The loading view takes focus while the list is still hidden behind it.
		mLoadingRecordingFiles.requestFocus();
		
		mRecordingsListAdapter = new RecordingsListAdapter(recordingsActivity);
		mRecordingsListAdapter.setRecordingsList(recordingsActivity.getRecordingsList());
		mRecordingsListView.setAdapter(mRecordingsListAdapter);
		
		
		// Item clicks and group-layout clicks both go to the activity, which dispatches group
		// clicks by view id.
		mRecordingsListView.setOnItemClickListener(recordingsActivity);
		mRecordingsGroupLayout.setOnClickListener(recordingsActivity);
		
		mToolbarChannelGroupBtn = (ImageView)recordingsActivity.findViewById(R.id.m_toolbar_channel_group_btn);
		mToolbarChannelGroupBtn.setVisibility(View.GONE);
		
		mNoRecordingsListLayout.setClickable(false);
		// The list stays disabled until drawRecordingsUI draws a non-empty list or enableListView
		// is called.
		mRecordingsListView.setEnabled(false);
		
	}
	
	public void setRecordingsGroupText(String recordingsGroupString) {
		mRecordingsGroupText.setText(recordingsGroupString);
	}
	
	/**
	 * An empty list shows the empty view instead. The empty branch also disables the list, and the
	 * non-empty branch enables it again.
	 */
	public void drawRecordingsUI(HuRecordingsListGroup recordingsListGroup, List<HuMediaItem> List) {
		/**
		 * Draw the recordings list if it has items,
		 * otherwise just draw the empty view.
		 */
	    int recordingLen = List.size();
		// For example, three items show the list and pass it to the adapter, while zero items show
		// the empty layout; the loading view is hidden either way, so it disappears after the
		// first draw.
		if(recordingLen > 0) {
			mNoRecordingsListLayout.setVisibility(View.GONE);
			mRecordingsListView.setVisibility(View.VISIBLE);
			mLoadingRecordingFiles.setVisibility(View.GONE);
			mRecordingsListView.setEnabled(true);
			// The adapter swaps its list reference and notifies the view, so later getView calls
			// read from this list.
			mRecordingsListAdapter.drawRecordingsList(List);
		} else {
			mNoRecordingsListLayout.setVisibility(View.VISIBLE);
			mRecordingsListView.setVisibility(View.GONE);
			mLoadingRecordingFiles.setVisibility(View.GONE);
			mNoRecordingsListLayout.setClickable(false);
			mRecordingsListView.setEnabled(false);
		}
	}
	
	/**
	 * The activity's handler calls this when its delayed re-enable message arrives after an item
	 * click.
	 */
	public void enableListView() {
		mRecordingsListView.setEnabled(true);
	}
	
	public void disableListView() {
		mRecordingsListView.setEnabled(false);
	}
}
