/*
 * Holds the parameters of one programme-guide search over a time window, plus the shared HuRpData
 * session and the callback for its results. The services can be given as a start/end handle pair
 * or as an explicit list of handles; the constructor used picks which form is filled, and the
 * other stays null. Both filled constructors start the status at SEARCH_STATE_INIT, and setStatus
 * lets other code move it along.
 */
package com.welvavik.meta.rp;

import java.util.ArrayList;

public class HuRpEpgSearchData {
	/**
	 * Status values for mStatus; setStatus does not check a value against these.
	 */
	public static final int SEARCH_STATE_INIT = 1;
	public static final int SEARCH_STATE_NOT_EXIST = 2;
	public static final int SEARCH_STATE_RECEIVED = 3;

	public static final int EVENT_TYPE_PF = 1;
	public static final int EVENT_TYPE_SC = 2;
	
	private String mStartSvcHandle = null;
	private String mEndSvcHandle = null;
	private ArrayList<String> mSvcHandleList = null;
	private long mSearchStartTime;
	private long mSearchEndTime;
	private int mStatus;
	
	private int mEventType;
	
	private HuRpEpgSearchResultReceived mResultHandler = null;
	private HuRpData mRpData = null;
	
	/**
	 * Leaves every reference null and mStatus at 0, which matches none of the SEARCH_STATE values.
	 */
	public HuRpEpgSearchData() {
		
	}
	
	/**
	 * Range form: mSvcHandleList stays null, so code reading the handles has to check which form
	 * is set.
	 */
	public HuRpEpgSearchData(
			HuRpData _rpData, 
			String startSvcHandle, 
			String endSvcHandle, 
			long searchStartTime, 
			long searchEndTime, 
			int eventType, 
			HuRpEpgSearchResultReceived resultHandler) {
		
		mRpData = _rpData;
		mEventType = eventType;
		mStartSvcHandle = startSvcHandle;
		mEndSvcHandle = endSvcHandle;
		mSearchStartTime = searchStartTime;
		mSearchEndTime = searchEndTime;
		mResultHandler = resultHandler;
		mStatus = SEARCH_STATE_INIT;
	}
	
	/**
	 * List form: both handle strings stay null, and the list is stored as passed, without a copy.
	 */
	public HuRpEpgSearchData(
			HuRpData _rpData, 
			ArrayList<String> svcHandleList, 
			long searchStartTime, 
			long searchEndTime, 
			int eventType, 
			HuRpEpgSearchResultReceived resultHandler) {
		
		mRpData = _rpData;
		mEventType = eventType;
		mSvcHandleList = svcHandleList;
		mSearchStartTime = searchStartTime;
		mSearchEndTime = searchEndTime;
		mResultHandler = resultHandler;
		mStatus = SEARCH_STATE_INIT;
	}
	
	public HuRpData getRpData() {
		return mRpData;
	}
	public void setRpData(HuRpData _rp) {
		mRpData = _rp;
	}

	public int getEventType() {
		return mEventType;
	}
	
	public void setEventType(int eventType) {
		this.mEventType = eventType;
	}

	public String getStartSvcHandle() {
		return mStartSvcHandle;
	}

	public void setStartSvcHandle(String startSvcHandle) {
		this.mStartSvcHandle = startSvcHandle;
	}

	public String getEndSvcHandle() {
		return mEndSvcHandle;
	}

	public void setEndSvcHandle(String endSvcHandle) {
		this.mEndSvcHandle = endSvcHandle;
	}

	public long getSearchStartTime() {
		return mSearchStartTime;
	}

	public void setSearchStartTime(long searchStartTime) {
		this.mSearchStartTime = searchStartTime;
	}

	public long getSearchEndTime() {
		return mSearchEndTime;
	}

	public void setSearchEndTime(long searchEndTime) {
		this.mSearchEndTime = searchEndTime;
	}
	
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}
	
	/**
	 * Returns the stored list itself, so changes a caller makes to it show up here; no setter
	 * exists for the list.
	 */
	public ArrayList<String> getSvcHandleList() {
		return mSvcHandleList;
	}

	public HuRpEpgSearchResultReceived getResultHandler() {
		return mResultHandler;
	}

	@Override
	public String toString() {
		// Prints mSvcHandleList through its own toString and mRpData as its default identity.
		return "HuRpEpgSearchData [mStartSvcHandle="
				+ mStartSvcHandle + ", mEndSvcHandle=" + mEndSvcHandle
				+ ", mSvcHandleList=" + mSvcHandleList + ", mSearchStartTime="
				+ mSearchStartTime + ", mSearchEndTime=" + mSearchEndTime
				+ ", mStatus=" + mStatus + ", mEventType=" + mEventType
				+ ", mResultHandler=" + mResultHandler + ", mRpData="
				+ mRpData + "]";
	}
	
	

}
