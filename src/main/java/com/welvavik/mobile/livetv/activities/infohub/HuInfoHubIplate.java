/*
 * Shows a horizontal gallery of the programme events that have not yet ended for one channel,
 * picked by the SERVICE_HANDLE extra. onCreate resolves the service and fills
 * mIplateEventItemArray from the cached event pool. It then sends an EPG query and builds the
 * header and the adapter. When a query result arrives on mEvtHandler, the list is rebuilt in place
 * and the adapter is notified. A delayed internal message, re-armed on start and on each touch,
 * posts a message tagged InfoHub to the shared activity handler after ten seconds without touch
 * input.
 */
package com.welvavik.mobile.livetv.activities.infohub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideProgramDetailActivity;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetv.widget.layout.HuLiveTvAppActionBar;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;

public class HuInfoHubIplate extends HuActivity  {
	private static final String TAG = "HuInfoHubIplate";	
	/**
	 * What value of the internal close message; being 0, it passes the msg.what==0 test in
	 * handleMessage and matches its own case in processMsg.
	 */
	private static final int INTERNAL_MSG_TIMEOUT_CLOSE             = 0;	
	/**
	 * Idle time in milliseconds (10 s) before the close message fires.
	 */
	private static final int DELAY_INTERNAL_MSG_TIMEOUT_CLOSE       = 10000;
	private CustomGallery iplateGallery;
	private LinearLayout mIplateLy;	
	private TextView chnum, chname;		
	/**
	 * Last position reported by the gallery's selection listener; a click opens details only when
	 * it matches this, and a click on any other position does nothing here.
	 */
	private int mSeletedGalItemPosition;
	private HuChlistMgr mChlistMgr;
	private LinearLayout mIplateChinfoLy;
	private int mOnAirEventIndex;
	private ProgressBar mProgressBar;
	private Intent subIntent;
	HuServiceItemData mSvcItem;
	private IPlateItemAdapter iplateAdapter;
	/**
	 * Events shown by the gallery, shared with IPlateItemAdapter, which reads it on every getCount
	 * and getView call; it is final and refilled in place, so the adapter always sees the current
	 * contents.
	 */
	private final ArrayList<HuEventItemData> mIplateEventItemArray = new ArrayList<HuEventItemData>();
	private HuLiveTvAppActionBar mHuLiveTvAppActionBar;
	/**
	 * The blue key moves focus between two views and these two flags track which one holds it;
	 * they are always kept opposite.
	 */
	private boolean focusActionBar= false;
	private boolean focusIPlate = true;
	private HuChannelListGroup curGroupType = HuChannelListGroup.eChlistGroup_Tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.p__mobileapp_infohub_iplate_layout_b);
		mIplateLy = (LinearLayout)findViewById(R.id.view_iplate);
		mHuLiveTvAppActionBar = (HuLiveTvAppActionBar)findViewById(R.id.m_actionbar_basic);	
		mProgressBar = (ProgressBar)findViewById(R.id.mobileapp_iplate_progressbar);

		this.chnum  = (TextView) findViewById(R.id.view_iplate_chnum);
		HuTextView.init(null, chnum);
		this.chname = (TextView) findViewById(R.id.view_iplate_chname);
		HuTextView.init(null, chname);
		this.mIplateChinfoLy = (LinearLayout)findViewById(R.id.ll_iplate_chinfo);
		this.mChlistMgr = getChlistMgr();
		subIntent = new Intent(); 
		subIntent = getIntent();		
		String svcHandle = subIntent.getStringExtra("SERVICE_HANDLE");
		// The service handle passed by the caller is the only key used to find the channel whose
		// events are shown.
		mSvcItem = mChlistMgr.getServiceItemByHandle(svcHandle);
		String tempCurGroupType	= subIntent.getStringExtra("curGroupType");
		curGroupType = HuChannelListGroup.getEnumType(tempCurGroupType);
		// generateEvData needs mChlistMgr and mSvcItem set above; the cached events are loaded
		// first so the gallery has items before the EPG query answers.
		generateEvData();
		// requestEpgData shows mProgressBar, so it must run after the findViewById calls above.
		requestEpgData();	
		generateView();
		// The adapter is built last, once the list has its first contents and the header views are
		// filled.
		generateAdapter();
	}

	public void generateView(){
		HuServiceItemData svcItem = mSvcItem;
		// Channel number zero-padded to four digits, e.g. LCN 7 becomes 0007.
		String chNumText = String.format("%04d", svcItem.getLcn());
		chnum.setText(chNumText);
		chname.setText(svcItem.getChannelName());	
	}

	public void generateAdapter(){	
		iplateAdapter = new IPlateItemAdapter(this, R.layout.p__mobileapp_infohub_iplate_adapter_b, curGroupType );	

		iplateGallery = (CustomGallery)this.findViewById(R.id.gallery) ;
		iplateGallery.setAdapter(iplateAdapter);
		iplateGallery.requestFocus();			
		iplateGallery.setOnItemClickListener(mOnItemClickListener);
		iplateGallery.setOnItemSelectedListener(mOnItemSelectedListener);
	}

	public int  generateEvData(){	
		// Cleared in place rather than replaced, so the adapter keeps reading the same list
		// object.
		mIplateEventItemArray.removeAll(mIplateEventItemArray);
		if(mChlistMgr!=null) {
			HuServiceItemData svcItem = mSvcItem;
			// Event pool lists are keyed by delivery type plus triple id, not by the service
			// handle.
			HuSvcUniqueInfo svcUniqInfo = new HuSvcUniqueInfo(svcItem.getDeliveryType(),svcItem.getTripleId());	
			HuEventPoolData evtPool =getEventPoolData();
			// With no pool, or no or an empty list for this service, the array stays empty and 0
			// is returned.
			if(evtPool != null && evtPool.getList(svcUniqInfo)!=null && evtPool.getList(svcUniqInfo).size() > 0) {
				ArrayList<HuEventItemData> evtItemList = evtPool.getList(svcUniqInfo);
				final HuDateTime curDateTime = new HuDateTime();
				final long curUnixTime = curDateTime.getUnixTime();
				// keep only events that have not ended yet
				for (int i = 0; i < evtItemList.size(); i++) {
					HuEventItemData evtItem = evtItemList.get(i);
					// Both sides are Unix seconds; e.g. an event ending at 1000 is kept when now
					// is 999 and dropped when now is 1000.
					if(evtItem!=null && evtItem.getEndTime() > curUnixTime){
						mIplateEventItemArray.add(evtItem);
					}
				}				
			}					
		}
		// The count is returned, though onCreate and processMsg ignore it.
		return mIplateEventItemArray.size();
	}

	void requestEpgData(){
		ArrayList<String> hSvcList = new ArrayList<String> ();
		// Only this one channel's handle is queried.
		hSvcList.add(mSvcItem.getSvcHandle());
		HuRp rp = HuRp.getInstance();
		// The query is sent only when logged in; its results come back as messages on mEvtHandler,
		// whose result cases hide the progress bar again.
		if(rp != null && rp.isLogin()) {
			rp.searchEpgOneDay(hSvcList, 0, 7, mEvtHandler);			
		}	
		mProgressBar.setVisibility(View.VISIBLE);
	}	

	/**
	 * Returns the width in pixels of the elapsed-time strip for the event at position, or 0 when
	 * the list is empty. Start and duration are seconds, scaled to milliseconds and compared with
	 * now; e.g. a 3600 s event started 1800 s ago gives 440 * 1800000 / 3600000 = 220.
	 */
	public long getLiveCurrentTime(int position){
		long per;
		if(mIplateEventItemArray.size() <= 0) {
			per = 0;
		}
		else {
			HuDateTime endTime = new HuDateTime(mIplateEventItemArray.get(position).getStartTime() * 1000L + mIplateEventItemArray.get(position).getDuration() * 1000L);
			HuDateTime startTime = new HuDateTime(mIplateEventItemArray.get(position).getStartTime() * 1000L );

			HuDateTime curTime =  new HuDateTime();

			long dur = mIplateEventItemArray.get(position).getDuration()*1000L;
			long dur2 = curTime.getTime()- startTime.getTime();

			// elapsed part of the event scaled to a 440 px wide progress bar
			per = (440 * dur2) / dur;
			System.out.println("per  "+per);
		}
		return per;
	}

	/**
	 * True when now lies within start to start+duration of the event at position, both ends
	 * inclusive; false for an empty list. It uses the duration, not the end time that
	 * generateEvData filters on.
	 */
	public boolean isLiveChannel(int position){	
		boolean isLive;
		if(mIplateEventItemArray.size() <= 0) {
			isLive = false;
		}
		else {
			HuDateTime StartTime = new HuDateTime(mIplateEventItemArray.get(position).getStartTime() * 1000L);
			HuDateTime endTime = new HuDateTime(mIplateEventItemArray.get(position).getStartTime()* 1000L + mIplateEventItemArray.get(position).getDuration() * 1000L);
			HuDateTime curTime =  new HuDateTime();
			Log.i(TAG, "startTime =   "+StartTime.getTime() +"  endTime =   " + endTime.getTime() +" curTime =  "+ curTime.getTime());

			isLive  =  StartTime.getTime() <= curTime.getTime() && endTime.getTime() >= curTime.getTime();		
		}
		return isLive;
	}

	/**
	 * Opens HuTvGuideProgramDetailActivity for the clicked event with its original event id and
	 * the service handle; STATE is 0 when the event is on air and 1 otherwise. The i-plate layout
	 * is then hidden, and onResume shows it again if there are events.
	 */
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {	
			if(mSeletedGalItemPosition == position ){	
				final int eventOrgEvtId = mIplateEventItemArray.get(position).getOrgEvtId();
				final Intent ProgrammeDetailAct = new Intent(HuInfoHubIplate.this, HuTvGuideProgramDetailActivity.class);
				ProgrammeDetailAct.putExtra("EVENT_ID", eventOrgEvtId);	
				ProgrammeDetailAct.putExtra("SERVICE_HANDLE", mSvcItem.getSvcHandle());	
				if(isLiveChannel(position)){
					ProgrammeDetailAct.putExtra("STATE", 0);		
				}else{
					ProgrammeDetailAct.putExtra("STATE", 1);	
				}	
				startActivity(ProgrammeDetailAct);		
				mIplateLy.setVisibility(View.INVISIBLE);			
			}
		}
	};

	/**
	 * The blue key only moves focus; that key and every other key are still passed to the
	 * superclass afterwards.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_PROG_BLUE:	
			// toggle focus between the i-plate gallery and the action bar
			if(focusIPlate) {
				mHuLiveTvAppActionBar.requestFocus();	
				focusIPlate=false;
				focusActionBar=true;
			} else if(focusActionBar){
				iplateGallery.requestFocus();
				focusIPlate=true;
				focusActionBar=false;			
			}
			break;
		default:
			break;
		} 
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Receives both the EPG query results and the internal close timeout. A message that passes
	 * the mask test but matches no processMsg case gets ERR_FAIL and goes on to
	 * Handler.handleMessage; a message failing the mask test is dropped.
	 */
	private final Handler mEvtHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {								
			HuError result = HuError.ERR_OK;
			// only EPG / channel list query results and the internal timeout are handled here
			if(((msg.what&0x31000000) == 0x31000000) 
					||  ((msg.what&0x36000000) == 0x36000000) 
					||  ((msg.what&0x33000000) == 0x33000000)
					||  (msg.what==0x00000000)) {					 
				result = processMsg(msg);	
			}		
			if(result != HuError.ERR_OK) {
				super.handleMessage(msg);
			}
		}

		private HuError processMsg(final Message msg) {
			HuError result = HuError.ERR_OK;					
			switch(msg.what) {
			case 0x31000008:		
			case 0x33000008:	
			case 0x36000002:
				// Each of these result codes hides the progress bar, rebuilds the list from the
				// event pool and refreshes the gallery.
				mProgressBar.setVisibility(View.GONE);
				generateEvData();
				iplateAdapter.notifyDataSetChanged();
				break;
			case INTERNAL_MSG_TIMEOUT_CLOSE:
				// Posted to HuActivity's shared handler with the tag InfoHub; this activity does
				// not finish itself here.
				HuMessage.sendMessage(HuActivity.getHandler(), 0x12000020, 0, 0, "InfoHub");
				result = HuError.ERR_OK;				
				break;				
			default: 			
				result = HuError.ERR_FAIL; 
				break;
			}
			return result;
		}
	};

	@Override
	protected HuError wmMessageProc(final Message msg) {
		HuError result = HuError.ERR_INVALID_PARAMS;
		switch(msg.what) {
		default: 
			result = super.wmMessageProc(msg);
			break;
		}		
		return result;
	}


	@Override
	protected void onStart() {
		setTimeoutClose();
		super.onStart();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		setTimeoutClose();
		return super.dispatchTouchEvent(ev);
	}
	/**
	 * Restarts the 10 s countdown. Pending close messages are removed first, so at most one is
	 * queued.
	 */
	void setTimeoutClose() {
		while(mEvtHandler.hasMessages(INTERNAL_MSG_TIMEOUT_CLOSE)) {
			mEvtHandler.removeMessages(INTERNAL_MSG_TIMEOUT_CLOSE);
		}
		mEvtHandler.sendEmptyMessageDelayed(INTERNAL_MSG_TIMEOUT_CLOSE,DELAY_INTERNAL_MSG_TIMEOUT_CLOSE);
	}

	@Override
	protected void onResume() {
		super.onResume();	
		if(mIplateEventItemArray.size() > 0) {
			mIplateLy.setVisibility(View.VISIBLE);
			iplateGallery.requestFocus();
		}	
	}

	@Override
	protected void onPause() {
		// Drops the pending close timeout and any queued EPG results while paused; after that,
		// only onStart or a touch re-arms the timeout.
		mEvtHandler.removeCallbacksAndMessages(null);
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();	
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();		
	}

	/**
	 * Reads the outer activity's event list on every call, so after notifyDataSetChanged it
	 * reflects whatever generateEvData left. Item ids are positions, and getItem returns the event
	 * name.
	 */
	class IPlateItemAdapter extends BaseAdapter {	
		private static final String TAG = "iPlateItemAdapter";	
		Context maincon;
		int	layout;
		LayoutInflater inflater;
		HuChannelListGroup curGroupType = HuChannelListGroup.eChlistGroup_Tv;
		HuChlistMgr chlistMgr;

		public IPlateItemAdapter(Context context, int aLayout, HuChannelListGroup groupType) {	
			maincon = context;
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			this.curGroupType = groupType;
			chlistMgr =getChlistMgr();	
			layout = aLayout;
		}

		public int getCount() {						
			return mIplateEventItemArray.size();
		}

		public String  getItem(int position) {
			return mIplateEventItemArray.get(position).getEventName();
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {		

			ViewHolder holder;

			// Each view is inflated once and its children are cached in a ViewHolder set as the
			// tag; recycled views reuse that holder.
			if(convertView == null){ 						
				holder = new ViewHolder();				
				convertView = inflater.inflate(layout, parent, false);
				holder.txt1  = (TextView) convertView.findViewById(R.id.iplate_event_name);
				HuTextView.init(null, holder.txt1);
				holder.txt2  = (TextView) convertView.findViewById(R.id.iplate_current_time);
				HuTextView.init(null, holder.txt2);
				holder.frame = (FrameLayout) convertView.findViewById(R.id.iplate_frame_livetv);
				holder.img1  = (ImageView) convertView.findViewById(R.id.iplate_livetv);
				holder.thumbMovieIcon   =  (ImageView) convertView.findViewById(R.id.mobileapp_iplate_thumb_iv_movie);				
				holder.thumbLodingIcon =  (ProgressBar) convertView.findViewById(R.id.mobileapp_iplate_thumb_pb_loading);						
				holder.liveIcon  = (ImageView) convertView.findViewById(R.id.iplate_live_icon);				
				holder.proBarLl    = (LinearLayout)convertView.findViewById(R.id.view_adapter_progress);
				holder.proBar    = (ImageView)convertView.findViewById(R.id.view_adapter_progress_image);				

				convertView.setTag(holder);
			}
			else {
				holder = (ViewHolder) convertView.getTag();			
			}
			
			String eventName = mIplateEventItemArray.get(position).getEventName();
			holder.txt1.setText(eventName);						
			HuDateTime StartTime = new HuDateTime(mIplateEventItemArray.get(position).getStartTime() * 1000L);
			HuDateTime endTime = new HuDateTime(mIplateEventItemArray.get(position).getStartTime()* 1000L + mIplateEventItemArray.get(position).getDuration() * 1000L);
			String starTmMin = null;
			String endTmMin = null;
			// Minutes are padded to two digits while hours are not, giving text like "9 : 05 ~ 10
			// : 30 / " followed by the weekday and date.
			if(StartTime.getMinute() < 10){
				starTmMin = "0"+Long.valueOf(StartTime.getMinute()).toString();


			}else{
				starTmMin = Long.valueOf(StartTime.getMinute()).toString();

			}
			if(endTime.getMinute() < 10){
				endTmMin = "0"+Long.valueOf(endTime.getMinute()).toString();

			}
			else{
				endTmMin = Long.valueOf(endTime.getMinute()).toString();					

			}

			holder.txt2.setText(StartTime.getHourOfDay() + " : " + starTmMin + " ~ "
					+ endTime.getHourOfDay() +" : "+ endTmMin + " / " +StartTime.getDayOfWeek()+" "+StartTime.getDateString2());

			// Only an on-air event shows the live icon and a 2 px high strip whose width comes
			// from getLiveCurrentTime; other items hide both, which also clears them on recycled
			// views.
			if(isLiveChannel(position)){
				int per= (int)getLiveCurrentTime(position);
				LinearLayout.LayoutParams containerParams1 = new LinearLayout.LayoutParams(per,2,0F);
				holder.proBar.setLayoutParams(containerParams1);
				holder.proBarLl.setVisibility(View.VISIBLE);
				holder.liveIcon.setVisibility(View.VISIBLE);

				mOnAirEventIndex = position;
			}
			else{
				holder.liveIcon.setVisibility(View.INVISIBLE);			
				holder.proBarLl.setVisibility(View.INVISIBLE);
			}			

			return convertView;
		}

		class ViewHolder {
			TextView txt1; 
			TextView txt2;
			ImageView img1;
			FrameLayout frame;
			ImageView thumbMovieIcon;
			ProgressBar thumbLodingIcon;
			ImageView liveIcon;
			LinearLayout proBarLl;
			ImageView proBar;
		}

	}	

	AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int postion, long id) {
			// Saved so onItemClick can tell a click on the selected item from a click on any
			// other.
			mSeletedGalItemPosition = postion;		
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
}
