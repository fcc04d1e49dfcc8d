/*
 * Wraps the Woon service for the app: a lazily created shared instance owns a HuWoonActionMgr, and
 * each pairing or login call hands that manager an action type plus a callback. When the manager
 * reports back, the callback maps the Woon error code to this class's ERR_ values and posts it to
 * the caller's Handler under one fixed message code, with the result object attached. URL and
 * login-state queries go straight to the shared WoonWorker instead.
 */
package com.welvavik.meta.woon;

import android.os.Handler;
import android.os.Message;

import com.welvavik.hlib.log.Log;
import com.caltelix.worker.WoonWorker;

public class HuWoon {
	public static final String TAG = "HuWoon";
	
	public static final int ERR_OK = 0;
	public static final int ERR_FAIL = 1;
	public static final int ERR_INVALID_ID_OR_PASSWORD = 2;

	private static HuWoon mHuWoon = null;

	private HuWoonActionMgr mWoonActionMgr = null;
	
	public HuWoon() {
		init();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance; the constructor stays
	 * public, so other instances can still be made.
	 */
	public synchronized static HuWoon getInstance() {
		if (mHuWoon == null) {
			mHuWoon = new HuWoon();
		}
		
		return mHuWoon;
	}

	private void init() {
		mWoonActionMgr = new HuWoonActionMgr();
		mWoonActionMgr.init();
	}
	
	public boolean isLogin() {
		return mWoonActionMgr.isLogin();
	}

	/**
	 * A null resultHandler still starts the action; only the reply is dropped.
	 */
	public void pairing(final Handler resultHandler) {
		mWoonActionMgr.action(HuWoonActionData.ACTION_TYPE_PAIRING,
				new HuWoonActionResultReceived() {
					@Override
					public void onActionResultReceived(int woonError, Object obj) {
						if (resultHandler != null) {
							Log.d(null, "pairing - onActionResultReceived() woonError = " + woonError);
							Message msg = resultHandler.obtainMessage();
							msg.what = 939524098;
							msg.arg1 = convertWoonErrorCode(woonError);
							msg.obj = obj;
							resultHandler.sendMessage(msg);
						}
					}
				});
	}

	public void login(final Handler resultHandler) {
		mWoonActionMgr.action(HuWoonActionData.ACTION_TYPE_LOGIN,
				new HuWoonActionResultReceived() {

					@Override
					public void onActionResultReceived(int woonError,
							Object result) {
						if (resultHandler != null) {
							
							Log.d(null, "login - onActionResultReceived() - woonError = " + woonError);
							Message msg = resultHandler.obtainMessage();
							msg.what = 939524098;
							msg.arg1 = convertWoonErrorCode(woonError);
							msg.obj = result;
							resultHandler.sendMessage(msg);
						}
					}
				});
		
		// report a failure if no result arrives within 10 seconds
		if (resultHandler != null) {
			// This message and the real result use the same what value, so the handler also
			// receives this ERR_FAIL after a real reply unless it removes pending messages.
			Message msg = resultHandler.obtainMessage();
			msg.what = 939524098;
			msg.arg1 = ERR_FAIL;
			resultHandler.sendMessageDelayed(msg, 10000);
		}
		
	}
	
	public void loginPass(final Handler resultHandler) {
		mWoonActionMgr.action(HuWoonActionData.ACTION_TYPE_LOGIN_PASS,
				new HuWoonActionResultReceived() {

					@Override
					public void onActionResultReceived(int woonError,
							Object result) {
						if (resultHandler != null) {
							
							Log.d(null, "login - onActionResultReceived() - woonError = " + woonError);
							Message msg = resultHandler.obtainMessage();
							msg.what = 939524098;
							msg.arg1 = convertWoonErrorCode(woonError);
							msg.obj = result;
							resultHandler.sendMessage(msg);
						}
					}
				});
		
	}

	public void pairingWithoutQuery(final Handler resultHandler) {
		mWoonActionMgr.action(HuWoonActionData.ACTION_TYPE_PAIRING_NOT_QUERY,
				new HuWoonActionResultReceived() {

					@Override
					public void onActionResultReceived(int woonError,
							Object result) {
						if (resultHandler != null) {
							Log.d(null, "notification - onActionResultReceived() - woonError = " + woonError);
							Message msg = resultHandler.obtainMessage();
							msg.what = 939524098;
							msg.arg1 = convertWoonErrorCode(woonError);
							msg.obj = result;
							resultHandler.sendMessage(msg);
						}
					}
				});
		
	}
	
	/**
	 * Prefixes the tuner object id with a slash, so 12 becomes /12, and asks the shared WoonWorker
	 * for its stream URL.
	 */
	public String getWoonURL(String dlnaTunerObjectID) {
		WoonWorker woonWorker = WoonWorker.getSharedWoonWorker();
		
		String dlnaItemId = "/" + dlnaTunerObjectID;
		final String camo = "woontranscode";
		
	    String returnUrl = woonWorker.getUrlStream(dlnaItemId, camo.substring(13));
	    
	    Log.d(null ,"test woon " + dlnaItemId + " " + returnUrl);
	    
	    return returnUrl;
	}
	
	/**
	 * Unlike isLogin, this asks the shared WoonWorker directly instead of the action manager.
	 */
	public boolean isIsLogin() {
		WoonWorker woonWorker = WoonWorker.getSharedWoonWorker();
		boolean isLogin = woonWorker.isLogin();
		
		return isLogin;
	}
	
	public HuWoonActionMgr getHuWoonActionMgr() {
		return mWoonActionMgr;
	}
	
	/**
	 * Woon code 0 maps to ERR_OK, 1 maps to ERR_INVALID_ID_OR_PASSWORD (2), and every other code
	 * maps to ERR_FAIL (1); for example, 7 becomes 1.
	 */
	private int convertWoonErrorCode(int woonError) {
		int error = ERR_OK;
		
		switch(woonError) {
		case 0:
			error = ERR_OK;
			break;
		case 1:
			error = ERR_INVALID_ID_OR_PASSWORD;
			break;
		default:
			error = ERR_FAIL;
			break;
		}
		
		return error;
	}
}
