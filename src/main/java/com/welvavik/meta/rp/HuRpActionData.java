/*
 * Holds the inputs for one remote request, the shared HuRpData session it runs against, and the
 * callback that receives its outcome. The action-type code says which request is meant, and each
 * constructor fills only the fields that kind of request takes, leaving the rest at 0 or null.
 * Every public constructor starts the status at ACTION_STATE_INIT, and the setters let other code
 * move it along and change any field afterwards.
 */
package com.welvavik.meta.rp;

public class HuRpActionData {
	/**
	 * Status values for mStatus; setStatus accepts any int and does not check it against these.
	 */
	public static final int ACTION_STATE_INIT = 1;
	public static final int ACTION_STATE_NOT_EXIST = 2;
	public static final int ACTION_STATE_RECEIVED = 3;

	public static final int EVENT_TYPE_PF = 1;
	public static final int EVENT_TYPE_SC = 2;
	
	/**
	 * Codes stored in mActionType; this class never checks a passed code against this list, so a
	 * code outside 1 to 12 is kept as given.
	 */
	public static final int ACTION_TYPE_LOGIN = 1;
	public static final int ACTION_TYPE_LOGOUT = 2;
	public static final int ACTION_TYPE_GET_DEVICE_LIST = 3;
	public static final int ACTION_TYPE_GET_CHANNEL_LIST = 4;
	public static final int ACTION_TYPE_GET_PROGRAM_DETAIL = 5;
	public static final int ACTION_TYPE_GET_RESERVATION_LIST = 6;
	public static final int ACTION_TYPE_SET_RESERVATION = 7;
	public static final int ACTION_TYPE_DELETE_RESERVATION = 8;
    public static final int ACTION_TYPE_GET_PROGRAM_DETAIL_BY_BID = 9;
	public static final int ACTION_TYPE_GET_PROGRAM_DETAIL_BY_BID_START_DATE = 10;
	public static final int ACTION_TYPE_DELETE_RESERVATION_RSV = 11;
	public static final int ACTION_TYPE_REGISTER_BOX = 12;
	
	private int mStatus;
	
	private String mEmail = null;
	private String mPassword = null;
	
	private int mActionType;
	
	private int mHSVC;
	private long mStartUnixTime;
	private int mSID;
	private int mBID;
	private short mRsvType;
	private short mRPRepeat;
	private int mRsvIndex;
	
	private HuRpData mRpData = null;
	private HuRpActionResultReceived mResultHandler = null;
    private String registrationCode = null;
	
	/**
	 * Leaves mStatus at 0, which matches none of the ACTION_STATE values, and leaves every
	 * reference null.
	 */
	protected HuRpActionData() {
	}
	
	/**
	 * All four numeric parameters are int, so a call passing four int values resolves here rather
	 * than to the constructor taking a long start time; for example new HuRpActionData(d, 9, 5,
	 * 100, 7, h) binds 100 to bulk and 7 to BID.
	 */
	public HuRpActionData(
			HuRpData _rpData, 
			int actionType,
			int bulk,
			int hSVC, 
			int BID,
			HuRpActionResultReceived resultHandler) {
		mRpData = _rpData;
		mActionType = actionType;
		mHSVC = hSVC;
		mBID = BID;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}
	
	/**
	 * Parameter order is SID, BID, hSVC, unlike the other constructors, which take hSVC first;
	 * mRsvIndex stays 0.
	 */
	public HuRpActionData(
			HuRpData _rpData, 
			int actionType,
			int SID,
			int BID, 
			int hSVC,
			short RsvType,
			short RPRepeat, 
			long startUnixTime, 
			HuRpActionResultReceived resultHandler) {
		mRpData = _rpData;
		mActionType = actionType;
		mSID = SID;
		mBID = BID;
		mHSVC = hSVC;
		mRsvType = RsvType;
		mRPRepeat = RPRepeat;
		mStartUnixTime = startUnixTime;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}
	
	/**
	 * The start time is a long, so to reach this constructor rather than the one taking four int
	 * values, the fourth argument must be a long, as in 100L.
	 */
	public HuRpActionData(
			HuRpData _rpData, 
			int actionType,
			int hSVC,
			long startUnixTime,
            int bid,
			HuRpActionResultReceived resultHandler) {
		mRpData = _rpData;
		mActionType = actionType;
		mHSVC = hSVC;
		mBID = bid;
		mStartUnixTime = startUnixTime;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}
	
	/**
	 * Same as the constructor above but without a BID, so mBID stays 0.
	 */
	public HuRpActionData(
			HuRpData _rpData, 
			int actionType,
			int hSVC,
			long startUnixTime, 
			HuRpActionResultReceived resultHandler) {
		mRpData = _rpData;
		mActionType = actionType;
		mHSVC = hSVC;
		mStartUnixTime = startUnixTime;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}
	
	/**
	 * Sets only the reservation index; mHSVC, mBID, mSID and mStartUnixTime all stay 0.
	 */
	public HuRpActionData(
			HuRpData _rpData, 
			int actionType,
			int RsvIndex,
			HuRpActionResultReceived resultHandler) {
		mRpData = _rpData;
		mActionType = actionType;
		mRsvIndex = RsvIndex;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}

    /**
     * Sets only the registration code on top of the common fields, so every numeric field stays 0.
     */
    public HuRpActionData(HuRpData data, int actionType,
                          String regCode, HuRpActionResultReceived resultHandler) {
        mRpData = data;
        mActionType = actionType;
        registrationCode = regCode;
        mResultHandler = resultHandler;
        mStatus = ACTION_STATE_INIT;
    }

    /**
     * Sets the login credentials; the numeric fields all stay 0.
     */
    public HuRpActionData(HuRpData _rpData, int actionType,
			String email, 
			String password,
            HuRpActionResultReceived resultHandler) {
		mRpData = _rpData;
		mActionType = actionType;
		mEmail = email;
		mPassword = password;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}
	
	public HuRpData getRpData() {
		return mRpData;
	}
	public void setRpData(HuRpData _rp) {
		mRpData = _rp;
	}

	public int getActionType() {
		return mActionType;
	}

	public void setActionType(int actionType) {
		this.mActionType = actionType;
	}

	public String getEmail() {
		return mEmail;
	}

	public void setEmail(String email) {
		this.mEmail = email;
	}

	public String getPassword() {
		return mPassword;
	}

	public void setPassword(String password) {
		this.mPassword = password;
	}
	
	public int getHSVC() {
		return mHSVC;
	}

	public void setHSVC(int hSVC) {
		this.mHSVC = hSVC;
	}
	
	public long getStartUnixTime() {
		return mStartUnixTime;
	}

	public void setStartUnixTime(long _startUnixTime) {
		this.mStartUnixTime = _startUnixTime;
	}

	public int getSID() {
		return mSID;
	}

	public void setSID(int sID) {
		this.mSID = sID;
	}

	public int getBID() {
		return mBID;
	}

	public void setBID(int bID) {
		this.mBID = bID;
	}
	

	public short getRsvType() {
		return mRsvType;
	}

	public void setRsvType(short rsvType) {
		this.mRsvType = rsvType;
	}

	public short getRPRepeat() {
		return mRPRepeat;
	}

	public void setRPRepeat(short rPRepeat) {
		this.mRPRepeat = rPRepeat;
	}
	
	public int getRsvIndex() {
		return mRsvIndex;
	}

	public void setRsvIndex(int _index) {
		this.mRsvIndex = _index;
	}

	public HuRpActionResultReceived getResultHandler() {
		return mResultHandler;
	}

	public void setResultHandler(HuRpActionResultReceived resultHandler) {
		this.mResultHandler = resultHandler;
	}
	
	public int getStatus() {
		return mStatus;
	}

	public void setStatus(int _status) {
		this.mStatus = _status;
	}

	@Override
	public String toString() {
		// The password prints as *** when set and as null when unset, while the email prints as
		// stored.
		return "HuRpActionData [mStatus=" + mStatus + ", mActionType="
				+ mActionType + ", mEmail=" + mEmail 
				+ ", mPassword=" + (mPassword == null ? null : "***") + ", mHSVC="
				+ mHSVC + ", mStartUnixTime=" + mStartUnixTime + ", mSID="
				+ mSID + ", mBID=" + mBID + ", mRsvType=" + mRsvType
				+ ", mRPRepeat=" + mRPRepeat + ", mRsvIndex=" + mRsvIndex
				+ ", mRpData=" + mRpData + ", mResultHandler="
				+ mResultHandler + "]";
	}

    public String getRegistrationCode() {
        return registrationCode;
    }

    public void setRegistrationCode(String _code) {
        this.registrationCode = _code;
    }
}
