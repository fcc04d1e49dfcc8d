/*
 * Describes one Woon action: its type, its progress state, the callback to tell when it ends, and
 * the HuWoonData it works on.
 */
package com.welvavik.meta.woon;

public class HuWoonActionData {
	/**
	 * State and type constants reuse the values 1 to 3, so the two fields can't be told apart by
	 * value alone.
	 */
	public static final int ACTION_STATE_INIT			 = 1;
	public static final int ACTION_STATE_NOT_EXIST       = 2;
	public static final int ACTION_STATE_RECEIVED        = 3;

	public static final int ACTION_TYPE_PAIRING			 = 1;
	public static final int ACTION_TYPE_LOGIN			 = 2;
	public static final int ACTION_TYPE_GET_TUNER_ITEM	 = 3;
	public static final int ACTION_TYPE_NOTIFICATION	 = 4;
	public static final int ACTION_TYPE_PAIRING_NOT_QUERY = 5;
	public static final int ACTION_TYPE_LOGIN_PASS	 	= 6;

	private int mStatus;
	private int mActionType;
	/**
	 * Called with an error code and a result object when the action ends, as the callbacks in
	 * HuWoon receive them.
	 */
	private HuWoonActionResultReceived mResultHandler = null;

	private HuWoonData mWoonData = null;
	
	/**
	 * Leaves status at 0, which matches no state constant, until setStatus is called.
	 */
	protected HuWoonActionData() {
		
	}

	/**
	 * Every action built this way starts in ACTION_STATE_INIT.
	 */
	public HuWoonActionData(HuWoonData woonData, int actionType, HuWoonActionResultReceived resultHandler) {
		mWoonData = woonData;
		mActionType = actionType;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}

	public HuWoonData getWoonData() {
		return mWoonData;
	}

	public void setWoonData(HuWoonData woonData) {
		mWoonData = woonData;
	}

	public int getActionType() {
		return mActionType;
	}
	
	public void setActionType(int actionType) {
		mActionType = actionType;
	}
	
	public HuWoonActionResultReceived getResultHandler() {
		return mResultHandler;
	}

	public void setResultHandler(HuWoonActionResultReceived resultHandler) {
		mResultHandler = resultHandler;
	}

	public int getStatus() {
		return mStatus;
	}
	
	public void setStatus(int mStatus) {
		this.mStatus = mStatus;
	}

	@Override
	public String toString() {
		return "HuWoonActionData [mStatus=" + mStatus + ", mActionType="
				+ mActionType + ", mResultHandler=" + mResultHandler
				+ ", mWoonData=" + mWoonData + "]";
	}

}
