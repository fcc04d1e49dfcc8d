package com.welvavik.meta.dlna.epg;

import android.os.Handler;
import android.os.Message;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.caltelix.App;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Singleton front end for DLNA EPG searches; results are merged into the event pools held by
 * HuActivity.
 */
public class HuDlnaEpg {

	private static final String TAG = HuDlnaEpg.class.getCanonicalName();
	
	private static HuDlnaEpg mDlnaEpgInstance = null;
	
	private HuDlnaEpgSearchMgr mDlnaEpgSearchMgr = null;
	
	/** 
	 * 
	 * today
	 * 
	 */
	public static final int TODAY = 0;
	
	/**
	 * create the EPG search manager for the current server
	 */
	public HuDlnaEpg() {
		// Runs on every construction, so creating an instance directly re-selects the current
		// server and builds a new search manager.
		init();
	}
	
	/**
	 * get a singleton instance
	 * 
	 * @return EPG instance
	 */
	public static synchronized HuDlnaEpg getInstance() {
		if(mDlnaEpgInstance == null) {
			mDlnaEpgInstance = new HuDlnaEpg();
		}
		
		return mDlnaEpgInstance;
	}
	
	/**
	 * The DMS_UDN setting is read only here, so a later change of that setting does not reach an
	 * existing instance.
	 */
	private void init() {
		String currDmsUdn = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
		
		// set a current server
		App.common.dmcService.setCurrentServer(currDmsUdn);
		
		// create search manager
		mDlnaEpgSearchMgr = new HuDlnaEpgSearchMgr();
		mDlnaEpgSearchMgr.init();
	}
	
	/**
	 * search EPG items for a specific day
	 * 
	 * @param dayIdx day index - 0 : today, 1 , 2... tomorrow, etc...
	 */
	public void searchOneDay(int dayIdx) {
		// No services loaded means no search and no callback, so a caller's notifier gets no
		// message.
		int totalSvcCount = HuActivity.getServiceData().size();
		
		if (0 < totalSvcCount) {
			/* get a last selected channel index from db */
			String lastChArrayIndexStr = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_ARRAY_INDEX");
			// With no saved channel index the method does nothing. An empty string counts as index
			// 0.
			if (null != lastChArrayIndexStr) {
				int lastChArrayIndex = 0;
				if (0 < lastChArrayIndexStr.length()) {
					lastChArrayIndex = Integer.valueOf(lastChArrayIndexStr);
				}
				
				/* get a last selected channel group */
				String lastChGroupStr = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_GROUP");
				HuChannelListGroup lastChGroup = HuChannelListGroup.getEnumType(lastChGroupStr);
				
				int chCount = HuActivity.getChlistMgr().getServiceCount(lastChGroup);
				
				HuServiceItemData startServiceItem = null;
				HuServiceItemData endServiceItem = null;
				// Covers at most the first 10 services of the last used group, index 0 through
				// min(count, 10) - 1.
				if (chCount <= 10) {
					startServiceItem = HuActivity.getChlistMgr().getServiceItem(lastChGroup, 0);
					endServiceItem = HuActivity.getChlistMgr().getServiceItem(lastChGroup, (chCount - 1));
				}
				else {
					startServiceItem = HuActivity.getChlistMgr().getServiceItem(lastChGroup, 0);
					endServiceItem = HuActivity.getChlistMgr().getServiceItem(lastChGroup, 9);
				}
				
				// The search takes a start/end handle pair, so both ends must resolve.
				if ((null != startServiceItem) && (null != endServiceItem)) {
					String startSvcHandle = startServiceItem.getSvcHandle();
					String endSvcHandle = endServiceItem.getSvcHandle();
					
					Date currDate = new Date();
					long currTime = currDate.getTime();
					
					// update the start/end time of current search
					long startTime = currTime + (dayIdx * 86400000L);
					long endTime = startTime + 86400000L;
					
					// search the event list for each service
					mDlnaEpgSearchMgr.search(startSvcHandle, endSvcHandle, startTime, endTime, 
											HuDlnaEpgSearchData.EVENT_TYPE_SC, 
											new HuDlnaEpgSearchResultReceived() {
												@Override
												public void onSearchResultReceived(int totalCount, 
																					Hashtable<HuSvcUniqueInfo, HuEventListData> evtPool) {
													Log.d(TAG, "[searchOneDay - dayIdx, EVENT_TYPE_SC] searchResultCount = " + totalCount);
													
													HuEventPoolData evtPoolData = HuActivity.getEventPoolData();
													if (null != evtPoolData) {
														// A null pool drops the results silently; here
														// nothing else receives them.
														evtPoolData.update(evtPool);
													}
												}
											});
				}
			}
		}
	}
	
	/**
	 * search EPG items for a specific day
	 * 
	 * @param startSvcHandle start service handle to search
	 * @param endSvcHandle end service handle to search
	 * @param dayIdx day index - 0 : today, 1 , 2... tomorrow, etc...
	 * @param notifier notification message handler
	 */
	public void searchOneDay(String startSvcHandle, String endSvcHandle, 
								int dayIdx, Handler notifier) {
		// Same guard as the other searches: nothing is sent to the notifier when no services are
		// loaded.
		int totalSvcCount = HuActivity.getServiceData().size();
		
		if (0 < totalSvcCount) {
			Date currDate = new Date();
			long currTime = currDate.getTime();
			
			// update the start/end time of current search
			long startTime = currTime + (dayIdx * 86400000L);
			long endTime = startTime + 86400000L;
			
			// search the event list for each service
			mDlnaEpgSearchMgr.search(startSvcHandle, endSvcHandle, startTime, endTime, 
										HuDlnaEpgSearchData.EVENT_TYPE_SC, 
										new HuDlnaEpgSearchResultReceived() {
											@Override
											public void onSearchResultReceived(int totalCount, 
																				Hashtable<HuSvcUniqueInfo, HuEventListData> evtPool) {
												Log.d(TAG, "[searchOneDay - start~end / EVENT_TYPE_SC] searchResultCount = " + totalCount);
												
												HuEventPoolData evtPoolData = HuActivity.getEventPoolData();
												if (null != evtPoolData) {
													evtPoolData.update(evtPool);
												}
												
												// notify the search result
												Message msgObj = notifier.obtainMessage();
												// All searches send this same what value, so a
												// shared handler cannot tell which search finished
												// from what alone; arg1 carries the result count.
												msgObj.what = 905969666;
												msgObj.arg1 = totalCount;
												notifier.sendMessage(msgObj);
											}
										});
		}
	}
	
	/**
	 * search EPG items for a specific day
	 * 
	 * @param svcHandleList service handle list to search
	 * @param dayIdx day index - 0 : today, 1 , 2... tomorrow, etc...
	 * @param notifier notification message handler
	 */
	public void searchOneDay(ArrayList<String> svcHandleList, 
								int dayIdx, Handler notifier) {
		int totalSvcCount = HuActivity.getServiceData().size();
		
		if (0 < totalSvcCount) {
			Date currDate = new Date();
			long currTime = currDate.getTime();
			
			// update the start/end time of current search
			long startTime = currTime + (dayIdx * 86400000L);
			long endTime = startTime + 86400000L;
			
			// search the event list for each service
			mDlnaEpgSearchMgr.search(svcHandleList, startTime, endTime, 
										HuDlnaEpgSearchData.EVENT_TYPE_SC, 
										new HuDlnaEpgSearchResultReceived() {
											@Override
											public void onSearchResultReceived(int totalCount, 
																				Hashtable<HuSvcUniqueInfo, HuEventListData> evtPool) {
												Log.d(TAG, "[searchOneDay - hSvcList / EVENT_TYPE_SC] searchResultCount = " + totalCount);
												
												HuEventPoolData evtPoolData = HuActivity.getEventPoolData();
												if (null != evtPoolData) {
													evtPoolData.update(evtPool);
												}
												
												// notify the search result
												Message msgObj = notifier.obtainMessage();
												msgObj.what = 905969666;
												msgObj.arg1 = totalCount;
												notifier.sendMessage(msgObj);
											}
										});
		}
	}
	
	/**
	 * search EPG items for a range of days
	 * 
	 * @param svcHandleList service handle list to search
	 * @param startIdx start day index - 0 : today, 1 , 2... tomorrow, etc...
	 * @param endIdx number of days to search from the start day
	 * @param notifier notification message handler
	 */
	public void searchOneDay(ArrayList<String> svcHandleList, 
								int startIdx, int endIdx, Handler notifier) {
		int totalSvcCount = HuActivity.getServiceData().size();
		
		if (0 < totalSvcCount) {
			Date currDate = new Date();
			long currTime = currDate.getTime();
			
			// update the start/end time of current search
			long startTime = currTime + (startIdx * 86400000L);
			// endIdx is a span in days, not an end index. For startIdx 1, endIdx 3 the window runs
			// from now + 1 day to now + 4 days.
			long endTime = startTime + (endIdx * 86400000L);
			
			// search the event list for each service
			mDlnaEpgSearchMgr.search(svcHandleList, startTime, endTime, 
										HuDlnaEpgSearchData.EVENT_TYPE_SC, 
										new HuDlnaEpgSearchResultReceived() {
											@Override
											public void onSearchResultReceived(int totalCount, 
																				Hashtable<HuSvcUniqueInfo, HuEventListData> evtPool) {
												Log.d(TAG, "[searchOneDay - hSvcList / EVENT_TYPE_SC] searchResultCount = " + totalCount);
												
												HuEventPoolData evtPoolData = HuActivity.getEventPoolData();
												if (null != evtPoolData) {
													evtPoolData.update(evtPool);
												}
												
												// notify the search result
												Message msgObj = notifier.obtainMessage();
												msgObj.what = 905969666;
												msgObj.arg1 = totalCount;
												notifier.sendMessage(msgObj);
											}
										});
		}
	}
	
	/**
	 * search on air items
	 * 
	 * @param startSvcHandle start service handle to search
	 * @param endSvcHandle end service handle to search
	 * @param notifier notification message handler
	 */
	public void searchOnAirItem(String startSvcHandle, String endSvcHandle, Handler notifier) {
		int totalSvcCount = HuActivity.getServiceData().size();
		
		if (0 < totalSvcCount) {
			// Present/following search with no time window (0, 0).
			mDlnaEpgSearchMgr.search(startSvcHandle, endSvcHandle, 0, 0, 
										HuDlnaEpgSearchData.EVENT_TYPE_PF, 
										new HuDlnaEpgSearchResultReceived() {
											@Override
											public void onSearchResultReceived(int totalCount, 
																				Hashtable<HuSvcUniqueInfo, HuEventListData> evtPool) {
												Log.d(TAG, "[searchOnAirItem - start~end / EVENT_TYPE_PF] searchResultCount = " + totalCount);
				
												// On-air results go to a separate pool from the
												// schedule results.
												HuEventPoolData evtPoolData = HuActivity.getEventOnAirPool();
												if (null != evtPoolData) {
													evtPoolData.update(evtPool);
												}
												
												// notify the search result
												Message msgObj = notifier.obtainMessage();
												msgObj.what = 905969666;
												msgObj.arg1 = totalCount;
												notifier.sendMessage(msgObj);
											}
										});
		}
	}
	
	/**
	 * print event pool data
	 * 
	 * @param evtPool event pool data
	 */
	private void printPoolData(Hashtable<HuSvcUniqueInfo, HuEventListData> evtPool) {
		/* check a pool data */
		int poolSize = evtPool.size();
		
		Log.d(TAG, "poolSize = " + poolSize);
		
		Enumeration<HuSvcUniqueInfo> poolEnumKey = evtPool.keys();
		// Bounded by both the size and the enumeration, so a pool that shrinks while iterating
		// cannot call nextElement past the end.
		for (int index = 0; index < poolSize; index++) {
			if (poolEnumKey.hasMoreElements()) {
				HuSvcUniqueInfo svcUniqInfo = poolEnumKey.nextElement();
				
				/* get the related event list pool */
				HuEventListData evtListData = evtPool.get(svcUniqInfo);
				if (null != evtListData) {
					int totalCnt = evtListData.size();
					for (int evtIdx = 0; evtIdx < totalCnt; evtIdx++) {
						// Items are cast to HuEventItemData; any other item type would throw here.
						HuEventItemData evtItemData = (HuEventItemData)evtListData.getItemByIndex(evtIdx);
						Log.d(TAG, index + "-" + evtIdx + ", " + evtItemData.getEventName() );
					}
				}
			}
		}
	}

}
