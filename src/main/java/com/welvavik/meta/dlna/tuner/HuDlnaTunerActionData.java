package com.welvavik.meta.dlna.tuner;

//GET CDS 실행 요청에 대한 정보.
public class HuDlnaTunerActionData {

	/* Constants =============================================================================================================== */
	
	/***
	 * @brief Action 상태
	 */
	public final static int ACTION_STATE_INIT = 1;
	/**
	 * States start at 1. Both public constructors set INIT, but the protected no-arg constructor
	 * leaves the status at 0, which matches no state.
	 */
	public final static int ACTION_STATE_NOT_EXIST = 2;
	public final static int ACTION_STATE_RECEIVED = 3;
	/***
	 * @brief Action 타입
	 */
	public final static int ACTION_TYPE_REQUEST_ALL_TUNNER_DATA=1;//전체 DLNA 데이터 요청
	/**
	 * Type constants reuse the values 1 and 2 from the state constants, so comparing a type
	 * against a state constant would match without error.
	 */
	public final static int ACTION_TYPE_REQUEST_ONE_TUNNER_DATA=2;//1채널 데이터 요청
	/* Variables =============================================================================================================== */
	private int mStatus;
	private int mActionType;
	private String mDmsUdn = null;
	/**
	 * This stays null when the three-argument constructor is used. Only single-channel requests
	 * pass an object id.
	 */
	private String mObjectID = null;
	private HuDlnaTunerActionResultReceived mResultHandler = null;

	/* Constructors ============================================================================================================ */
	protected HuDlnaTunerActionData() {}
	/***
	 * @brief Constructor
	 * @param actionType
	 * 		value : ACTION_TYPE_REQUEST_ALL_TUNNER_DATA ~ ACTION_TYPE_REQUEST_ONE_TUNNER_DATA
	 * @param dmsUdn
	 * 		value : uuid
	 * @param resultHandler
	 */
	public HuDlnaTunerActionData(
		int actionType,
		String dmsUdn,
		HuDlnaTunerActionResultReceived resultHandler) {
		// actionType is stored without checking that it is one of the two type constants.
		mActionType = actionType;
		mDmsUdn = dmsUdn;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}
	
	public HuDlnaTunerActionData(
		int actionType,
		String dmsUdn,
		String objectID,
		HuDlnaTunerActionResultReceived resultHandler) {
		mActionType = actionType;
		mDmsUdn = dmsUdn;
		mObjectID = objectID;
		mResultHandler = resultHandler;
		mStatus = ACTION_STATE_INIT;
	}
	/***
	 * @brief get ActionType
	 * @return
	 * 		value : ACTION_TYPE_REQUEST_ALL_TUNNER_DATA ~ ACTION_TYPE_REQUEST_ONE_TUNNER_DATA
	 */
	public int getActionType() {
		return mActionType;
	}
	/***
	 * @brief set ActionType
	 * @param actionType
	 * 		value : ACTION_TYPE_REQUEST_ALL_TUNNER_DATA ~ ACTION_TYPE_REQUEST_ONE_TUNNER_DATA
	 */
	public void setActionType(int actionType) {
		mActionType = actionType;
	}
	/***
	 * @brief get getDmsUdn
	 * @return
	 * 		value : uuid
	 */
	public String getDmsUdn() {
		return mDmsUdn;
	}

	public void setDmsUdn(String dmsUdn) {
		mDmsUdn = dmsUdn;
	}
	/***
	 * @brief get getResultHandler
	 * @return
	 * 		value : HuDlnaTunerActionResultReceived
	 */
	public HuDlnaTunerActionResultReceived getResultHandler() {
		return mResultHandler;
	}
	/****
	 * @brief set ResultHandler
	 * @param resultHandler
	 * 		value : HuDlnaTunerActionResultReceived
	 */
	public void setResultHandler(HuDlnaTunerActionResultReceived resultHandler) {
		mResultHandler = resultHandler;
	}
	/***
	 * @brief get Status
	 * @return
	 * 		value : ACTION_STATE_INIT ~ ACTION_STATE_RECEIVED
	 */
	public int getStatus() {
		return mStatus;
	}
	/**
	 * @brief set Status
	 * @param mStatus
	 * 		value : ACTION_STATE_INIT ~ ACTION_STATE_RECEIVED
	 */
	public void setStatus(int mStatus) {
		// Any int is accepted, and nothing limits it to the ACTION_STATE range.
		this.mStatus = mStatus;
	}
	/**
	 * *@brief get obejctId
	 * @return
	 */
	public String getObjectID() {
		return mObjectID;
	}
	/**
	 * *@brief set obejctId
	 *@param mObjectID
	 */
	public void setObjectID(String mObjectID) {
		this.mObjectID = mObjectID;
	}
	@Override
	public String toString() {
		// mObjectID is not printed, so two single-channel requests to the same server log
		// identically.
		return "HuDlnaTunerActionData [mStatus=" + mStatus + ", mActionType="
				+ mActionType + ", mDmsUdn=" + mDmsUdn + ", mResultHandler="
				+ mResultHandler + "]";
	}
}
