/*
 * Singleton that fetches the reservation list and turns it into sorted items together with their
 * matching channel entries. requestReservationList asks HuRp for the list, and the reply arrives
 * as a message on mReservationEventHandler. A non-null reply runs init, which clears the three
 * lists, wraps and sorts the records, looks up each item's service and then notifies the listener.
 * A null reply empties the lists, sets mReservationList to null and still notifies, so
 * getReservationCount returns 0 while getReservationList returns null.
 */
package com.welvavik.mobile.livetv.data.epg;

import android.os.Handler;
import android.os.Message;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;

import java.util.ArrayList;
import java.util.Collections;

public class HuReservationMgr {
	private String TAG = HuReservationMgr.class.getSimpleName();
	private ArrayList<HuReservationItemData> mReservationList;
	private ReservationlistVO mReservationOriginalList;
	private ReservationEvent mReservationInterface;
	private ArrayList<HuServiceItemData> mReservationServiceItemList;
	private ArrayList<HuSvcUniqueInfo> mRsvUniqInfoList;
	private static HuReservationMgr mReservationInstance = null;

	/**
	 * Synchronized lazy creation, so concurrent first calls share one instance.
	 */
	public static synchronized HuReservationMgr getInstance(){
		if(mReservationInstance == null){
			mReservationInstance = new HuReservationMgr();
		}
		return mReservationInstance;
	}

	private void init() {
		clearAllList();
		// A reply whose Reservationlist is null leaves an empty but non-null list, and the
		// listener is still notified.
		if (mReservationOriginalList.Reservationlist != null) {
			for (ReservationlistVO._Reservation d : mReservationOriginalList.Reservationlist) {
				mReservationList
						.add(new HuReservationItemData(d));
			}
		}
		// The sort runs before the service lookup, so service entries are added in start-time
		// order.
		Collections.sort(mReservationList);
		createServiceItemList();
		if (mReservationInterface != null)
			mReservationInterface
					.onReservationEvent(855638048);
	}

	private void createServiceItemList() {
		HuChlistMgr chMgr = HuActivity.getChlistMgr();
		for (HuReservationItemData item : mReservationList) {
			// When no service matches, the item keeps a null LCN and nothing is added. The service
			// list can then be shorter than the reservation list, and positions in the two lists
			// need not line up.
			HuServiceItemData svcItem = chMgr.getServiceItemByHandle(item.getHsvcStr());
			if (svcItem != null) {
				item.setLcnString(svcItem.getLcn_String());
				mReservationServiceItemList.add(svcItem);
			}
		}
		createUniqInfoLeist();
	}

	private void createUniqInfoLeist() {
		if (mReservationServiceItemList != null) {
			for (HuServiceItemData svcData : mReservationServiceItemList) {
				mRsvUniqInfoList.add(new HuSvcUniqueInfo(svcData
						.getDeliveryType(), svcData.getTripleId()));
			}
		}
	}

	/**
	 * Recreates any list that is null, including mReservationList after a null reply. After this
	 * call all three lists exist and are empty.
	 */
	public void clearAllList() {
		if (mReservationList == null)
			mReservationList = new ArrayList<HuReservationItemData>();
		if (mReservationServiceItemList == null)
			mReservationServiceItemList = new ArrayList<HuServiceItemData>();
		if (mRsvUniqInfoList == null)
			mRsvUniqInfoList = new ArrayList<HuSvcUniqueInfo>();

		mReservationList.clear();
		mReservationServiceItemList.clear();
		mRsvUniqInfoList.clear();
	}

	public ArrayList<HuReservationItemData> getReservationList() {
		return mReservationList;
	}

	public int getReservationCount() {
		return mReservationList != null ? mReservationList.size() : 0;
	}

	public void requestReservationList() {
		HuRp.getInstance().getReservationList(mReservationEventHandler);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the manager, so
	 * the first getInstance call needs a thread with a Looper.
	 */
	private Handler mReservationEventHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// reservation list query result
			case 855638048:
				if (msg.obj != null) {
					mReservationOriginalList = (ReservationlistVO) msg.obj;
					init();
				} else {
					clearAllList();
					mReservationList = null;
					if (mReservationInterface != null)
						mReservationInterface
								.onReservationEvent(855638048);
				}
				break;
			// service list query result
			case 855638025:
				// Rebuilds the unique-info list from the current mReservationServiceItemList;
				// msg.obj is only checked to be an ArrayList.
				if (msg.obj != null && msg.obj instanceof ArrayList) {
					if (mRsvUniqInfoList != null)
						mRsvUniqInfoList.clear();
					createUniqInfoLeist();
				}
				break;
			}
			super.handleMessage(msg);
		}

	};

	public interface ReservationEvent {
		public void onReservationEvent(int action);
	}

	public void setReservationEventHandler(ReservationEvent listener) {
		this.mReservationInterface = listener;
	}
}
