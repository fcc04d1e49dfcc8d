/*
 * Shows the user's recording reservations in a list and lets them open a programme's details or
 * delete some reservations. onStart either prompts for device registration or shows a loading view
 * and asks the shared reservation manager for the list. The manager later calls back through the
 * event handler hooked in onCreate, and scheduleListRefresh hands its current list to
 * ScheduleListAdapter. Showing the loading view also queues a delayed timeout message to this
 * activity's Handler, whose handleMessage settles the screen if loading is still visible.
 */
package com.welvavik.mobile.tvguide.activities.schedule;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideProgramDetailActivity;
import com.welvavik.mobile.livetv.data.epg.HuReservationItemData;
import com.welvavik.mobile.livetv.data.epg.HuReservationMgr;
import com.welvavik.mobile.livetv.widget.dialog.HuRegisterBoxDialog;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuOneButtonMessageBox;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuTwoButtonMessageBox;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;

public class HuTvGuideScheduleActivity extends HuActivity implements Handler.Callback{
	
	private String TAG = HuTvGuideScheduleActivity.class.getSimpleName();
	private static final long LOADING_TIME_OUT = 7000L; // 7 secs
	 
	private HuOneButtonMessageBox mMessageBox; 
	 
	private View mLoadingLayout; 
	private View mNoDataLayout; 
	 
	private ListView mListView; 
	private View mBackButton; 
	private Handler mHandler; 
	 
	private HuTwoButtonMessageBox mDeleteMsgDialog; 
	 
	private HuReservationMgr mReservationMgr; 
	private ScheduleListAdapter mListAdapter; 
	HuRegisterBoxDialog dialog;
	
	@Override 
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.m_activity_tvguide_schedule); 
		 
		getControlByXml(); 
		setControlEvent(); 
		 
		mReservationMgr = HuReservationMgr.getInstance(); 
		setReservationMgrEvent(); 
		 
		// The Handler is created here, before onStart runs, so the loading timeout queued in
		// onStart can be sent; setLoadingLayout skips the timeout while mHandler is null.
		mHandler = new Handler(this); 
	} 
	 
	@Override 
	protected void onStart() { 
		super.onStart(); 
		String deviceID = HuRp.getInstance().getDeviceId();
		// Without a device id no reservation request is made. The registration dialog is reused
		// across restarts of the activity, and the empty-data view is shown instead of loading.
		if(deviceID == null) {
			if(dialog == null) {
				dialog = new HuRegisterBoxDialog(this);
			}
			dialog.show();
			setLoadingLayout(View.INVISIBLE); 
			mNoDataLayout.setVisibility(View.VISIBLE); 
		}
		else {			
			setLoadingLayout(View.VISIBLE); 
			mNoDataLayout.setVisibility(View.INVISIBLE); 
			requestReservationList(); 
		}
	} 
	 
	private void getControlByXml() { 
		mLoadingLayout = findViewById(R.id.m_activity_schedule_loading_layout); 
		mNoDataLayout = findViewById(R.id.m_activity_schedule_no_data_layout); 
		 
		mListView = (ListView) findViewById(R.id.m_activity_tvguide_schedule_listview); 
		mBackButton = findViewById(R.id.m_toolbar_back_button); 
		 
		TextView titleTV = (TextView) findViewById(R.id.m_toolbar_text_title); 
		titleTV.setText(R.string.str_schedule_01_id); 
		 
		mListAdapter = new ScheduleListAdapter(this); 
		 
		mListView.setAdapter(mListAdapter); 
	} 
	 
	/** 
	 * 현재 예약된 리스트를 불러와서 일단 뿌려준다. 이때, 리스트가 없으면 No Result를 뿌려주게 된다. 
	 */ 
	private void scheduleListRefresh() { 
		// A null list means the manager has nothing yet, so another request is sent and the
		// loading view is left as it is. A non-null list, even an empty one, hides loading and
		// replaces the adapter data.
		ArrayList<HuReservationItemData> AllReservationList = mReservationMgr.getReservationList(); 
		if (AllReservationList != null && mListAdapter != null) { 
			setLoadingLayout(View.INVISIBLE); 
			setScheduleListAdapter(AllReservationList); 
			 
			if (AllReservationList.size() == 0) 
			{ 
				mNoDataLayout.setVisibility(View.VISIBLE); 
			} else { 
				mNoDataLayout.setVisibility(View.INVISIBLE); 
			} 
		} else if (AllReservationList == null) { 
			requestReservationList(); 
		} 
	} 
	 
	/** 
	 * 리스트 받아온 것을 그 리스트에 뿌린다. 
	 */ 
	private void setScheduleListAdapter(ArrayList<HuReservationItemData> AllReservationList){ 
		mListAdapter.setListData(AllReservationList); 
		mListAdapter.refreshList(); 
	} 
	 
	/** 
	 * 예약 리스트 새로 가지고 오는 것 
	 */ 
	private void requestReservationList() { 
		mReservationMgr.requestReservationList(); 
	} 
	 
	private void setControlEvent() { 
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() { 
 
			@Override 
			public void onItemClick(AdapterView<?> parent, View view, 
					int position, long id) { 
				// The reservation is read from the row view's tag rather than from the adapter
				// position, so the cast relies on each row view carrying that tag.
				HuReservationItemData rsvItem = (HuReservationItemData) view.getTag(); 
				// Rows without programme information only get a message. For example, BID 0, start
				// 0 and end 0 qualifies whatever the service handle is, and a service handle of 0
				// or below qualifies on its own.
				if((rsvItem.getBID() <= 0 && rsvItem.getStartDate() <= 0 && rsvItem.getEndDate() <= 0) 
						|| rsvItem.getHsvc() <= 0) { 
			        mMessageBox = new HuOneButtonMessageBox(HuTvGuideScheduleActivity.this); 
			        mMessageBox.show(HuTvGuideScheduleActivity.this, false, R.string.str_no_programme_information_id, new DialogInterface.OnClickListener() { 
						 
						@Override 
						public void onClick(DialogInterface dialog, int which) { 
							mMessageBox.cancel(); 
						} 
					}); 
				} else { 
					// With result 2, deletion is offered only for type 1, or for type 2 with
					// repeat 1 or 4; any other combination does nothing on tap.
					if(rsvItem.getRpResult() == 2) { 
						if(rsvItem.getRsvType() == 1) { 
							showDeleteDialog(R.string.str_mesg_4464_id, rsvItem.getRpindex()); 
						}else if ((rsvItem.getRpRepeat() == 1 || rsvItem.getRpRepeat() == 4) 
								&& rsvItem.getRsvType() == 2) { 
							showDeleteDialog(R.string.str_mesg_4463_id, rsvItem.getRpindex()); 
						} 
					}else { 
						int serviceItemIndex = rsvItem.getSID(); 
						int eventOrgEvtId = rsvItem.getBID(); 
						startDetailActivity(rsvItem.getHsvcStr() , serviceItemIndex, eventOrgEvtId, rsvItem.getStartDate(), rsvItem.getEndDate()); 
					} 
				} 
				 
			} 
		}); 
		 
		mBackButton.setOnClickListener(new View.OnClickListener() { 
			 
			@Override 
			public void onClick(View v) { 
				HuTvGuideScheduleActivity.this.onBackPressed(); 
			} 
		}); 
	} 
	 
	private void setReservationMgrEvent() { 
		mReservationMgr.setReservationEventHandler(new HuReservationMgr.ReservationEvent() { 
			 
			@Override 
			public void onReservationEvent(int action) { 
				switch(action) { 
				// Only this one action code triggers a refresh, and every other action from the
				// manager is ignored.
				case 855638048: 
					scheduleListRefresh(); 
					break; 
				default: 
					break; 
				} 
				 
			} 
		}); 
	} 
 
	@Override 
	public boolean handleMessage(Message msg) { 
		// time out event 
		if (mLoadingLayout.getVisibility() == View.VISIBLE) { 
			mLoadingLayout.setVisibility(View.INVISIBLE); 
			 
			ArrayList<HuReservationItemData> AllReservationList = mReservationMgr.getReservationList(); 
			 
			// With a list, the no-data view follows the manager's count and scheduleListRefresh
			// redraws. Without one, the adapter is emptied, since setListData treats null as
			// empty, and no-data is shown.
			if (AllReservationList != null) {	 
				if (mReservationMgr.getReservationCount() == 0) 
				{ 
					mNoDataLayout.setVisibility(View.VISIBLE); 
				} else { 
					mNoDataLayout.setVisibility(View.INVISIBLE); 
				} 
				scheduleListRefresh(); 
			}else { 
				AllReservationList = mReservationMgr.getReservationList(); 
				setScheduleListAdapter(AllReservationList); 
				mNoDataLayout.setVisibility(View.VISIBLE); 
			} 
		} 
		return false; 
	} 
	 
	/** 
	 * 로딩 레이아웃의 표시 여부를 바꾸고, 표시할 때는 타임아웃 메시지를 예약하는 메소드 
	 * @param flag 로딩 레이아웃의 visibility 값 
	 */ 
	private void setLoadingLayout(int flag) 
	{ 
		if(null != mLoadingLayout) 
		{ 
			mLoadingLayout.setVisibility(flag); 
			if (flag == View.VISIBLE && null != mHandler) { 
				mHandler.sendEmptyMessageDelayed(4, LOADING_TIME_OUT); 
			} 
		} 
	} 
	 
	@Override 
	public void onBackPressed() { 
		backHomeActivity(); 
	} 
	 
	private void backHomeActivity() { 
		Intent homeIntent = new Intent(this, HuLiveTvHomeActivity.class); 
		startActivity(homeIntent); 
	    finish(); 
	}  
	 
	/** 
	 * 삭제에 대한 다이얼로그를 보여주는 메소드 
	 * @param resId , message에 사용되는 string의 값 
	 */ 
	private void showDeleteDialog(int resId, final int rsvIndex) { 
		mDeleteMsgDialog = new HuTwoButtonMessageBox(this); 
		mDeleteMsgDialog.show(this, resId, R.string.str_ok_id, R.string.str_cancel_id,  
		 		new DialogInterface.OnClickListener() { 
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						// Showing loading here also queues the timeout, so the screen recovers
						// even if no reply arrives.
						setLoadingLayout(View.VISIBLE);					 
						HuRp.getInstance().deleteReservationForRsvIdx(rsvIndex, new Handler() { 
 
							@Override 
							public void handleMessage(Message msg) { 
								// A reply with this code and arg1 0 means success: the list is
								// requested again and the current list is redrawn right away. Any
								// other arg1 shows a toast. Loading is hidden after every reply.
								switch(msg.what) { 
								case 855638144: { 
									if(msg.arg1 == 0) { 
										HuReservationMgr.getInstance().requestReservationList(); 
										scheduleListRefresh(); 
									} else { 
										Toast.makeText(HuTvGuideScheduleActivity.this, "Error...", Toast.LENGTH_LONG).show(); 
									} 
									break; 
								} 
								} 
								setLoadingLayout(View.INVISIBLE); 
								super.handleMessage(msg); 
							} 
						}); 
						mDeleteMsgDialog.cancel(); 
						mDeleteMsgDialog = null; 
					} 
				}, new DialogInterface.OnClickListener() { 
					 
					@Override 
					public void onClick(DialogInterface dialog, int which) { 
						 
						mDeleteMsgDialog.cancel(); 
						 
						mDeleteMsgDialog = null; 
					} 
				}); 
	} 
	 
	private void startDetailActivity(String hsvcStr, int ServiceItemIndex, int eventOrgId, long start, long end) { 
		Intent intent = new Intent(HuTvGuideScheduleActivity.this,HuTvGuideProgramDetailActivity.class); 
		intent.putExtra("ServiceItemIndex", ServiceItemIndex); 
		intent.putExtra("EVENT_ID", eventOrgId); 
		intent.putExtra("STATE", 0); 
		intent.putExtra("SERVICE_HANDLE", hsvcStr); 
		// Both times are multiplied by 1000 before they are passed on; for example, a start of 60
		// goes out as 60000.
		intent.putExtra("EXTRA_START" , start*1000); 
		intent.putExtra("EXTRA_END", end*1000); 
		startActivity(intent); 
	} 
	@Override 
	protected void onDestroy() { 
		
		// Clearing pending messages and nulling mHandler keeps a late timeout from touching the
		// views. Unhooking the shared manager's callback stops it from calling into this destroyed
		// activity.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		mReservationMgr.setReservationEventHandler(null);
		
		super.onDestroy();
	} 
 
}
