/*
 * Holds one EPG search request: either a start/end service handle range or a list of handles, a
 * time window, an event type, a retry status and the callback that receives results. HuDlnaEpg
 * hands the same values to its search manager: EVENT_TYPE_SC searches with a day-based window, and
 * EVENT_TYPE_PF searches with both times 0. The object is mutable, and every field can be replaced
 * through its setter after construction.
 */
package com.welvavik.meta.dlna.epg;

import java.util.ArrayList;

public class HuDlnaEpgSearchData {
	
	private String mStartSvcHandle;
	private String mEndSvcHandle;
	/**
	 * Stays null when the range constructor is used, while the list constructor leaves both start
	 * and end handles null, so a request built by either constructor carries only one form of
	 * service selection.
	 */
	private ArrayList<String> mSvcHandleList = null;
	
	/**
	 * Millisecond times; in HuDlnaEpg, dayIdx 1 gives start = now + 86400000 and end = start +
	 * 86400000, one full day.
	 */
	private long mSearchStartTime;
	private long mSearchEndTime;
	
	private int mEventType;
	/**
	 * Holds one of the SEARCH_STATE values; both public constructors begin at
	 * SEARCH_STATE_FIRST_TRY.
	 */
	private int mStatus;
	
	private HuDlnaEpgSearchResultReceived mResultHandler = null;
	
	/** 
	 * 
	 * event type
	 * 
	 */
	// present & following event
	public static final int EVENT_TYPE_PF = 1;
	// schedule event
	public static final int EVENT_TYPE_SC = 2;
	// pregrmming table
	public static final int EVENT_TYPE_IP = 3;
	
	/** 
	 * 
	 * search state
	 * 
	 */
	// 1st try
	public static final int SEARCH_STATE_FIRST_TRY = 1;
	// 2nd try
	public static final int SEARCH_STATE_SECOND_TRY = 2;
	// doesn't exist
	public static final int SEARCH_STATE_NOT_EXIST = 3;
	// received
	public static final int SEARCH_STATE_RECEIVED = 4;
	
	/**
	 * Leaves every field at its default, so status is 0, which matches none of the SEARCH_STATE
	 * values, until setStatus is called.
	 */
	protected HuDlnaEpgSearchData() {
		
	}
	
	public HuDlnaEpgSearchData(String startSvcHandle, String endSvcHandle,
								long searchStartTime, long searchEndTime, 
								int eventType,
								HuDlnaEpgSearchResultReceived resultHandler) {
		mStartSvcHandle = startSvcHandle;
		mEndSvcHandle = endSvcHandle;
		mSearchStartTime = searchStartTime;
		mSearchEndTime = searchEndTime;
		mEventType = eventType;
		mResultHandler = resultHandler;
		
		mStatus = SEARCH_STATE_FIRST_TRY;
	}
	
	public HuDlnaEpgSearchData(ArrayList<String> hSvcList,
								long searchStartTime, long searchEndTime, 
								int eventType,
								HuDlnaEpgSearchResultReceived resultHandler) {
		mSvcHandleList = hSvcList;
		mSearchStartTime = searchStartTime;
		mSearchEndTime = searchEndTime;
		mEventType = eventType;
		mResultHandler = resultHandler;
		
		mStatus = SEARCH_STATE_FIRST_TRY;
	}
	
	public ArrayList<String> getSvcHandleList() {
		return mSvcHandleList;
	}
	
	public void setSvcHandleList(ArrayList<String> hSvcList) {
		mSvcHandleList = hSvcList;
	}

	public String getStartSvcHandle() {
		return mStartSvcHandle;
	}

	public void setStartSvcHandle(String mStartSvcHandle) {
		this.mStartSvcHandle = mStartSvcHandle;
	}

	public String getEndSvcHandle() {
		return mEndSvcHandle;
	}

	public void setEndSvcHandle(String mEndSvcHandle) {
		this.mEndSvcHandle = mEndSvcHandle;
	}

	public long getSearchStartTime() {
		return mSearchStartTime;
	}

	public void setSearchStartTime(long mSearchStartTime) {
		this.mSearchStartTime = mSearchStartTime;
	}

	public long getSearchEndTime() {
		return mSearchEndTime;
	}

	public void setSearchEndTime(long mSearchEndTime) {
		this.mSearchEndTime = mSearchEndTime;
	}

	public int getEventType() {
		return mEventType;
	}

	public void setEventType(int mEventType) {
		this.mEventType = mEventType;
	}
	
	public HuDlnaEpgSearchResultReceived getResultHandler() {
		return mResultHandler;
	}

	public void setResultHandler(HuDlnaEpgSearchResultReceived resultHandler) {
		this.mResultHandler = resultHandler;
	}
	
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	/**
	 * Prints both selection forms, so the unused one shows as null.
	 */
	@Override
	public String toString() {
		return "HuDlnaEpgSearchData ["
				+ "mStartSvcHandle=" + mStartSvcHandle
				+ ", mEndSvcHandle=" + mEndSvcHandle
				+ ", mSvcHandleList=" + mSvcHandleList
				+ ", mSearchStartTime="	+ mSearchStartTime
				+ ", mSearchEndTime=" + mSearchEndTime
				+ ", mEventType=" + mEventType
				+ ", mStatus=" + mStatus
				+ ", mResultHandler=" + mResultHandler + "]";
	}

}
