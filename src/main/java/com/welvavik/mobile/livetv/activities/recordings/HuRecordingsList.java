/*
 * Shows the set-top recordings grouped by programme, channel or day of week, optionally filtered
 * by the isPlaybable flag. onCreate fetches a first list from the HuMediaContentsMgr singleton and
 * builds the draw manager. onResume asks that manager to load again, reporting to mEvtHandler,
 * whose messages re-fetch through getRecordingType and redraw. mRecordingsList,
 * mCurrnetRecordingsListGroup and isPlaybable are shared by the handler, the click listeners and
 * redrawListView. An item click locks the list for SPACE_TIME, checks the DTCP and HD support
 * rules, then posts the item id to the base activity's handler.
 */
package com.welvavik.mobile.livetv.activities.recordings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.type.HuVideoType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.media.HuMediaContentsMgr;
import com.welvavik.mobile.livetv.data.media.HuMediaItem;
import com.welvavik.mobile.livetv.data.media.HuRecordingsListGroup;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.HuRecordingsGroupDialog;
import com.welvavik.mobile.livetv.widget.layout.HuLiveTvAppToolBar;
import com.welvavik.mobile.livetvphone.R;

import java.util.List;

public class HuRecordingsList extends HuActivity 
							  implements AdapterView.OnItemClickListener, 
							  			 View.OnClickListener { 

	
	/**
	 * Replaced on every redraw; onItemClick indexes it by position, so it must stay the list the
	 * adapter last drew, which redrawListView keeps by setting both together.
	 */
	private List<HuMediaItem> mRecordingsList = null;	
	
	private HuRecordingsDrawMgr mHuRecordingsDrawMgr = null;
	
	private LinearLayout mToolbarWatchLayout = null;
	private View mWatchAbleButton = null;
	private LinearLayout mToolbarWatchLayoutText = null;
	private TextView txtPlayable = null;
	/**
	 * Toggled by the watchable toolbar views and passed to getRecordingType on every fetch; it
	 * starts false.
	 */
	private boolean isPlaybable = false;
	
	private HuLiveTvAppToolBar mToolbarRecording = null;
	
	ImageButton mToolbarRefreshBtn = null;
	
	private TextView txtTitleToolbar = null;
	private ImageView mBackButton = null;
	
	/**
	 * Set to programme in onCreate and changed only by the group dialog listener.
	 */
	private HuRecordingsListGroup mCurrnetRecordingsListGroup = null;
	private String TAG = "HuRecordingsActivity";

	
	/**
	 * Milliseconds the list stays disabled after an item click before it is re-enabled.
	 */
	private long SPACE_TIME = 3000;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so its
	 * messages are handled on that thread.
	 */
	private final Handler mEvtHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i(TAG, "Handler Message : " + msg.toString());
			
			switch(msg.what) {
			case 989855745: // recordings list load completed
				Log.d(TAG, "RecordingsList is completed");
				HuMediaContentsMgr.getInstance().saveRecordingsList();
				// Cancels a pending empty-list check, so no failure toast appears once loading has
				// completed.
				mEvtHandler.removeMessages(989855748);
				redrawListView(isPlaybable);
				break;
			case 989855746: // recordings list load in progress
				Log.d(TAG, "RecordingsList is progressing");
				redrawListView(isPlaybable);
				break;
			case 989855747: // redraw list view
				redrawListView(isPlaybable);
				break;
			case 989855748: // check whether any recordings were loaded
				// The toast appears only if the list is still empty when this check runs.
				if(mRecordingsList.size() == 0) {
					String errMsg = "Fail to load recordings files";
					showToast(HuRecordingsList.this, errMsg);
				}
				break;
			case 989855749: // enable list view
				mHuRecordingsDrawMgr.enableListView();
				break;
			case 989855750 : // disable list view, re-enable it after SPACE_TIME
				mHuRecordingsDrawMgr.disableListView();
				// Each click disables the list, and this delayed message re-enables it 3000 ms
				// later.
				mEvtHandler.sendEmptyMessageDelayed(989855749, SPACE_TIME);
				break;
				
			}
		}
	};
	
	/**
	 * Listener for Recordings group type
	 */
	private HuRecordingsGroupDialog.OnResultListener mRecordingsGroupChanged = new HuRecordingsGroupDialog.OnResultListener() {
		
		@Override
		public void onResult(HuRecordingsListGroup groupType) {
			
			// Picking the group that is already current does nothing: no label change and no
			// redraw.
			if(mCurrnetRecordingsListGroup != groupType) {
				mCurrnetRecordingsListGroup = groupType;
				
				switch(groupType) {
				case eRecordingsGroup_Programme :
					mHuRecordingsDrawMgr.setRecordingsGroupText(getResources().getString(R.string.str_programme_id));
					break;
				case eRecordingsGroup_Channel :
					mHuRecordingsDrawMgr.setRecordingsGroupText(getResources().getString(R.string.str_channel_id));
					break;
				case eRecordingsGroup_DayOfWeek :
					mHuRecordingsDrawMgr.setRecordingsGroupText(getResources().getString(R.string.str_day_ofweek_id));
					break;
				}
				// The redraw goes through the handler, so it runs as a later message rather than
				// inside the dialog callback.
				mEvtHandler.sendEmptyMessage(989855747);
			}
		}
	};
	
	/**
	 * Returns the current recordings list.
	 */
	public List<HuMediaItem> getRecordingsList() {
		// HuRecordingsDrawMgr's constructor reads this, so onCreate must fetch mRecordingsList
		// before it builds the draw manager.
		return mRecordingsList;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.m_activity_recordings_list);
		
		mToolbarWatchLayout = (LinearLayout) findViewById(R.id.m_toolbar_watchable_layout);
		mToolbarWatchLayout.setOnClickListener(this);
		mWatchAbleButton = (View)findViewById(R.id.m_toolbar_watchable_btn);
		mWatchAbleButton.setOnClickListener(this);
		mToolbarWatchLayoutText = (LinearLayout)findViewById(R.id.m_toolbar_watchable_layout_text);
		txtPlayable = (TextView)findViewById(R.id.m_toolbar_watchable_text);
		mToolbarWatchLayoutText.setOnClickListener(this);
		
		txtPlayable.setText(getResources().getString(R.string.STR_PLAYABLE_ID));
		
		mToolbarRefreshBtn = (ImageButton)findViewById(R.id.m_toolbar_refresh_btn);
		mToolbarRefreshBtn.setVisibility(View.GONE);
		
		txtTitleToolbar = (TextView)findViewById(R.id.m_toolbar_text_title);
		
		mBackButton = (ImageView)findViewById(R.id.m_toolbar_back_button);
		mBackButton.setOnClickListener(this);
		
		txtTitleToolbar.setText(getResources().getString(R.string.str_recordings_id));
		
		
		// Start grouped by programme, then retrieve the recordings
		mCurrnetRecordingsListGroup = HuRecordingsListGroup.eRecordingsGroup_Programme;
		
		// The first fetch uses the programme grouping and isPlaybable at its default of false.
		mRecordingsList = HuMediaContentsMgr.getInstance().getRecordingType(mCurrnetRecordingsListGroup,isPlaybable);
		
		// The order matters: this must come after setContentView and after the fetch above.
		mHuRecordingsDrawMgr = new HuRecordingsDrawMgr(this);
		mHuRecordingsDrawMgr.setRecordingsGroupText(getResources().getString(R.string.str_programme_id));
		// Overrides the disabled state that the constructor leaves on the list.
		mHuRecordingsDrawMgr.enableListView();
		
	}
	
	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		
		// Every resume requests the list again, with mEvtHandler receiving the progress and
		// completion messages.
		HuMediaContentsMgr.getInstance().requestMediaListToSTB(mEvtHandler);
		
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		// Drops the pending empty-list check, so its toast cannot fire while the activity is
		// paused.
		mEvtHandler.removeMessages(989855748);
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		HuMediaContentsMgr.getInstance().removeEventPureBrowseResponseForRecordings();
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		// Drops a pending re-enable left by a click made less than SPACE_TIME before the activity
		// is destroyed.
		mEvtHandler.removeMessages(989855749);
		super.onDestroy();
	}
	
	private void redrawListView(boolean isPlaybable){	
		// Re-fetches instead of reusing the old list, so a group or playable change takes effect.
		// The parameter shadows the field of the same name.
		mRecordingsList = HuMediaContentsMgr.getInstance().getRecordingType(mCurrnetRecordingsListGroup,isPlaybable);
		mHuRecordingsDrawMgr.drawRecordingsUI(mCurrnetRecordingsListGroup, mRecordingsList);
	}

	@Override
	protected HuError wmMessageProc(Message msg){
		HuError e;

		switch (msg.what) {
		// This message code finishes the activity; every other code goes to the superclass.
		case 301989889:
			Log.e(null, "dev_user");
			this.finish();
			e = HuError.ERR_OK;
			break;

		default:
			e = super.wmMessageProc(msg);
			break;
		}

		return e;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// Posted before the checks, so a rejected click also locks the list for SPACE_TIME.
		mEvtHandler.sendEmptyMessage(989855750);
		
		HuMediaItem item = mRecordingsList.get(position);
		// Separator rows, where isItem is false, get only the lock above.
		if(item.isItem()) {
			if(item.isDTCP()) {
				String errMsg = getString(R.string.str_mesg_5678_id);
				showToast(this, errMsg);
				return;
			}

			// Only HD items consult HuLiveTvSettings; every other video type goes straight to
			// sending the message.
			if(item.getVideoType() == HuVideoType.eVideoType_HD) {
				if(false == HuLiveTvSettings.getInstance().isSupportedHdChannel(item.getContentUri())) {
					String errMsg = getString(R.string.str_mesg_5267_id);
					showToast(this, errMsg);
					return;
				}
			}

			// Hands the item id to the base activity's handler with both integer arguments zero.
			HuMessage.sendMessage(mHuActivityHandler, 
					285212704,
					0,
					0,
					item.getItemId());
		}
	}
	
	@Override
	public void onClick(View v) {
		Log.i(TAG, "onClick");
		switch(v.getId()) {
		case R.id.m_toolbar_watchable_btn :
		case R.id.m_toolbar_watchable_layout :
		case R.id.m_toolbar_watchable_layout_text :
			// All three watchable views flip the same flag; updatePlayable then swaps the button
			// background and redraws with the new value.
			isPlaybable = !isPlaybable;
			updatePlayable(isPlaybable);
			break;
		case R.id.m_toolbar_channel_group_layout : {
			// The dialog gets the current group and reports the user's choice through
			// mRecordingsGroupChanged.
			HuRecordingsGroupDialog recordingsGroupDialog = new HuRecordingsGroupDialog(this,mCurrnetRecordingsListGroup,mRecordingsGroupChanged);
			recordingsGroupDialog.show();
			break;
		}
		
		case R.id.m_toolbar_back_button :
			onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// Back saves the list and starts the home activity; super.onBackPressed is not called.
		HuMediaContentsMgr.getInstance().saveRecordingsList();
		startHomeActivity();
	}
	
	private void updatePlayable(boolean isPlaybable){
		if(isPlaybable)
			mWatchAbleButton.setBackgroundResource(R.drawable.ltapp_btn_watchable_s);
		else 
			mWatchAbleButton.setBackgroundResource(R.drawable.ltapp_btn_watchable_n);
		
		redrawListView(isPlaybable);
	}
}
