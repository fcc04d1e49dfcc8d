/*
 * Keeps a single HuDlnaTunerActionMgr behind a lazily created shared instance and turns its
 * asynchronous tuner-data results into Android Handler messages. The constructor creates and
 * initializes the manager, so every later call depends on init having run. loadAllTunerData
 * requests all tuner data of a server and, on success, saves the received HuServiceData to a JSON
 * file before signalling. loadTunerData requests one object and always replies with a message that
 * carries the error ordinal and a service data object.
 */
package com.welvavik.meta.dlna.tuner;

import android.os.Handler;
import android.os.Message;

import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;

public class HuDlnaTuner {
	/* Constants =============================================================================================================== */
	public static final String TAG					=	"HuDlnaTuner";
	/* Variables =============================================================================================================== */
	private static volatile HuDlnaTuner mHuDlnaTuner	=	null;
	private HuDlnaTunerActionMgr mDlnaTunerActionMgr=	null;
	/* Constructors ============================================================================================================ */
	public HuDlnaTuner() {
		init();
	}
	/***
	 * @brief get HuDlnaTuner instance
	 * @return
	 */
	public static HuDlnaTuner getInstance() {
		// The outer check skips locking once the instance exists, and the inner check stops two
		// racing threads from each creating one.
		if (mHuDlnaTuner == null) {
			synchronized (HuDlnaTuner.class) {
				if (mHuDlnaTuner == null) {
					mHuDlnaTuner = new HuDlnaTuner();
				}
			}
		}
		return mHuDlnaTuner;
	}
	/***
	 * @brief get Dmc Tuner Object Id
	 * @return
	 */
	public String tunerObjectId() {
		return mDlnaTunerActionMgr.tunerObjectId();
	}

	/***
	 * @brief create and initialize the Dlna Tuner action manager
	 */
	private void init() {
		mDlnaTunerActionMgr = new HuDlnaTunerActionMgr();
		mDlnaTunerActionMgr.init();
	}
	/***
	 * @brief get All Tuner Data 
	 * @param dmsUdn
	 * @param loadHandler
	 */
	public void loadAllTunerData(String dmsUdn, final Handler loadHandler) {
		Log.i(TAG, "(+)");
		
		mDlnaTunerActionMgr.action(
			HuDlnaTunerActionData.ACTION_TYPE_REQUEST_ALL_TUNNER_DATA,
			dmsUdn,
			new HuDlnaTunerActionResultReceived(){
				@Override
				public void onActionResultReceived(HuError hErr, Object serviceData) {
					// Only ERR_OK sends the message, so on any other error the handler receives
					// nothing. Null data still signals success, but nothing is saved.
					if (hErr == HuError.ERR_OK) {
						if(serviceData != null){
							HuServiceData service_data = (HuServiceData) serviceData;
							service_data.saveToJsonFile();
						}
						loadHandler.sendEmptyMessage(553648640);
					}
				}
			}
			);
		Log.i(TAG, "(-)");
	}
	/***
	 * @brief get One Tuner Data
	 * @param dmsUdn
	 * 		value : uuid
	 * @param objectID
	 * @param loadHandler
	 */
	public void loadTunerData(String dmsUdn, String objectID, final Handler loadHandler) {
		Log.i(TAG, "(+)");
		mDlnaTunerActionMgr.action(
			HuDlnaTunerActionData.ACTION_TYPE_REQUEST_ONE_TUNNER_DATA,
			dmsUdn,
			objectID,
			new HuDlnaTunerActionResultReceived(){
				@Override
				public void onActionResultReceived(HuError hErr, Object serviceData) {
					// Starts from an empty HuServiceData, so msg.obj is never null, even on error
					// or when no data arrives.
					HuServiceData service_data=new HuServiceData();
					Message msg = loadHandler.obtainMessage(973078533);
					
					if (hErr == HuError.ERR_OK) {
						if(serviceData != null){
							service_data = (HuServiceData)serviceData;
						}
					}
					// The receiver tells success from failure by comparing arg1 with
					// HuError.ERR_OK.ordinal().
					msg.arg1 = hErr.ordinal();
					msg.obj = service_data;
					loadHandler.sendMessage(msg);
				}
			}
			);
		Log.i(TAG, "(-)");
	}
}
