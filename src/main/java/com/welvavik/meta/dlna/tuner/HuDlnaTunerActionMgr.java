/*
 * Runs DLNA tuner actions one at a time on a dedicated handler thread and reports each result to a
 * caller-supplied callback. action wraps its arguments in HuDlnaTunerActionData and posts it to
 * HuDlnaTunerActionMgrHandler. That handler runs a TunerInvokeActionThread inline, then polls
 * until the action's status becomes 3. TunerInvokeActionThread registers for DMC browse events,
 * starts a browse through App.common.dmcService, and finishes either at once or in its response
 * callbacks, where finalize removes the listeners and sets that status. Channel items are
 * collected into the shared service data from HuActivity.getServiceData, and init must run before
 * any action because requestAction uses the handler it creates.
 */
package com.welvavik.meta.dlna.tuner;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.pelvezo.mxlib.common.data.core.CDSOBJECT;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.event.BrowseResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.InvokeBrowseResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.PureBrowseResponseParam;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.config.HuConfig;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.channellist.HuPullParser;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.caltelix.App;

import java.util.ArrayList;
import java.util.List;

public class HuDlnaTunerActionMgr {

    /**
     * Starts the thread before calling getLooper so a looper exists to bind the handler to; every
     * posted action then runs on that thread.
     */
    public HuError init() {
        HandlerThread thread = new HandlerThread("HuDlnaTunerActionMgrStartArgs",
                10);
        thread.start();
        mTunerActionMgrLooper = thread.getLooper();
        mTunerActionMgrHandler = new HuDlnaTunerActionMgrHandler(mTunerActionMgrLooper);

        return HuError.ERR_OK;
    }

    private static final String TAG = HuDlnaTunerActionMgr.class.getSimpleName();

    private final static String TUNER_OBJECT_ID = "tuner";

    /**
     * Marked volatile so a handler set by init is visible to any thread that later calls action.
     */
    private volatile Looper mTunerActionMgrLooper;
    private volatile HuDlnaTunerActionMgrHandler mTunerActionMgrHandler;

    public String tunerObjectId() {
        return TUNER_OBJECT_ID;
    }

    /**
     * Returns ERR_OK as soon as the request is queued; the real outcome arrives later through
     * callback. Type 1 loads the full tuner child list, type 2 fetches one object's metadata, and
     * other types complete without a callback.
     */
    public HuError action(int action, String dmsUdn, HuDlnaTunerActionResultReceived callback) {

        HuDlnaTunerActionData data = new HuDlnaTunerActionData(action, dmsUdn, callback);
        requestAction(data);

        return HuError.ERR_OK;
    }

    /**
     * Overload for actions that target one object, such as the type 2 metadata browse, which reads
     * objectID.
     */
    public HuError action(int action, String dmsUdn, String objectID, HuDlnaTunerActionResultReceived callback) {

        HuDlnaTunerActionData data = new HuDlnaTunerActionData(action, dmsUdn, objectID, callback);
        requestAction(data);

        return HuError.ERR_OK;
    }


    /**
     * Posting to the handler thread means this request is handled after any earlier ones finish;
     * mTunerActionMgrHandler stays null until init runs.
     */
    private void requestAction(HuDlnaTunerActionData data) {
        Message message = mTunerActionMgrHandler.obtainMessage();
        // tuner action request message
        message.what = 922746881;
        message.obj = data;
        mTunerActionMgrHandler.sendMessage(message);
    }

    public class HuDlnaTunerActionMgrHandler extends Handler {
        private static final String TAG = "HuDlnaTunerActionMgrHandler";

        public HuDlnaTunerActionMgrHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that fail the mask check keep ERR_OK and are dropped without reaching
            // Handler.handleMessage; only codes that pass the mask but match no case fall through
            // to the superclass.
            HuError hErr = HuError.ERR_OK;

            // only messages of the tuner event group are processed here
            if ((msg.what & 0x37000000) == 922746880) {
                hErr = processMsg(msg);
            }

            if (hErr != HuError.ERR_OK) {
                super.handleMessage(msg);
            }
        }

        private HuError processMsg(Message msg) {

            HuError err = HuError.ERR_OK;

            switch (msg.what) {

                case 922746881: {

                    HuDlnaTunerActionData data = (HuDlnaTunerActionData) msg.obj;
                    if (data != null) {
                        Log.i(TAG, "MSG_DLNATUNER_ACTION_REQUEST: " + data.toString());

                        // run is called directly, so the browse starts on this handler thread, and
                        // the wait below holds the thread so queued requests are served strictly
                        // one after another.
                        TunerInvokeActionThread runnable = new TunerInvokeActionThread(data);
                        runnable.run();

                        // wait until the action has completed
                        while(data.getStatus() != 3) {
                            try {
                                // Interrupts are printed and ignored, so polling continues until
                                // status 3 is set.
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
                default:
                    // Unknown codes return ERR_FAIL so handleMessage hands them to the default
                    // Handler handling.
                    err = HuError.ERR_FAIL;
                    break;
            }

            return err;
        }
    }


    /**
     * One instance per request; it listens for all three DMC browse events from construction until
     * finalize runs.
     */
    private class TunerInvokeActionThread implements Runnable, DMC.EventBrowseResponse, DMC.EventInvokeBrowseResponse, DMC.EventPureBrowseResponse {
        private static final String TAG = "TunerInvokeActionThread";

        /**
         * The request being served; its status is the value the waiting handler polls.
         */
        private final HuDlnaTunerActionData mItem;

        private String mDlnaDmsUDN;
        /**
         * Shared HuActivity service data that type 1 fills and hands to the callback.
         */
        private HuServiceData mHuServiceData;

        /**
         * Directory handle from openDirectoryHandle, meaningful only while mTunerObjectOpened is
         * true.
         */
        private int mHandleTunerObject;

        /**
         * Passed as user data to openDirectoryHandle and matched in onBrowseResponse and
         * onInvokeBrowseResponse to pick out responses belonging to this browse.
         */
        private final int DLNA_ORDER = 238957;
        /**
         * Number of children to gather; paging stops once the start position plus the returned
         * count reaches it.
         */
        private int mTunerObjectIDChildCount = 0;
        private int mTunerObjectStartPosition = 0;
        private boolean mTunerObjectOpened = false;

        /**
         * Set before each paged browse and used only to log response time.
         */
        private long mTestBrowseStartTime;

        public TunerInvokeActionThread(HuDlnaTunerActionData data) {
            mItem = data;
            registerBrowseResponseCallbacks();
        }

        private void registerBrowseResponseCallbacks() {
            DMC.addEventBrowseResponse(this);
            DMC.addEventInvokeBrowseResponse(this);
            DMC.addEventPureBrowseResponse(this);
        }

        private void removeBrowseResponseCallbacks() {
            DMC.removeEventBrowseResponse(this);
            DMC.removeEventInvokeBrowseResponse(this);
            DMC.removeEventPureBrowseResponse(this);
        }

        @Override
        protected void finalize() throws Throwable {
            removeBrowseResponseCallbacks();
            super.finalize();
            // mark the action as complete
            mItem.setStatus(3);
        }

        @Override
        public void run() {
            processTunerAction();
        }

        /**
         * Wraps finalize, which declares Throwable, so early exits need no try block of their own.
         */
        private void completeAction() {
            try {
                finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        /**
         * Type 1 reads the tuner directory and pages through its children, completing at once with
         * no callback if that fails or finds none. Type 2 sets the count to 1 so the first
         * metadata response ends it. Any other type completes at once without a callback.
         */
        private void processTunerAction() {

            switch(mItem.getActionType()) {
                case 1: {
                    if (requestAllTunerData() != HuError.ERR_OK || mTunerObjectIDChildCount <= 0) {
                        completeAction();
                    }
                    break;
                }
                case 2: {
                    mTunerObjectStartPosition = 0;
                    mTunerObjectIDChildCount = 1;
                    invokeTunerDataBrowseMetadata();
                    break;
                }
                default:
                    completeAction();
                    break;
            }
        }

        /**
         * Returns ERR_FAIL when there is no DMS UDN or the CONFIG_DLNA_CHLIST flag is off;
         * otherwise returns ERR_OK even for a zero count, which processTunerAction treats as
         * finished.
         */
        private HuError requestAllTunerData() {

            String dmsUdn = mItem.getDmsUdn();
            if(dmsUdn == null) {
                return HuError.ERR_FAIL;
            }

            HuConfig config = HuConfig.getHuConfig();
            if ( config.getBoolean("CONFIG_DLNA_CHLIST") == true ) {
                // A handle left open from an earlier call is released before a new one is opened.
                if (mTunerObjectOpened == true) {
                    App.common.dmcService.deleteObjectCache(mHandleTunerObject);
                    App.common.dmcService.closeDirectoryHandle(mHandleTunerObject);
                    mTunerObjectOpened = false;
                }

                // Load Current DMS data
                App.common.dmcService.setCurrentServer(dmsUdn);

                // open tuner object directory
                mHandleTunerObject = App.common.dmcService.openDirectoryHandle(TUNER_OBJECT_ID, DLNA_ORDER, 0, "*");
                mTunerObjectOpened = true;

                // This count sets how many children the pure browse must gather.
                mTunerObjectIDChildCount = App.common.dmcService.getContentObjectCount(mHandleTunerObject);
                Log.d(TAG, "mTunerObjectIDChildCount:" + mTunerObjectIDChildCount);

                // get Tuner Object data
                if (mTunerObjectIDChildCount > 0) {
                    Log.d(TAG, "loadDlnaChList() - invokeBrowseChildrenWithUserData(), Count = " + mTunerObjectIDChildCount);
                    mTunerObjectStartPosition = 0;
                    mHuServiceData = HuActivity.getServiceData();
                    // Cleared before the first page so later responses append to an empty list.
                    mHuServiceData.clear();
                    invokeTunerDataBrowse();
                    // The handle was needed only to read the count; the pure browse addresses the
                    // server by UDN and object id, so the handle can be closed once the request is
                    // sent.
                    App.common.dmcService.closeDirectoryHandle(mHandleTunerObject);
                    mTunerObjectOpened = false;
                }
            } else {
                Log.i(TAG, "not support CONFIG_DLNA_CHLIST");
                return HuError.ERR_FAIL;
            }

            return HuError.ERR_OK;
        }


        private void invokeTunerDataBrowse() {

            mTestBrowseStartTime = System.currentTimeMillis();
            Log.d(TAG, "invokePureBrowse mTunerObjectStartPosition = " + mTunerObjectStartPosition);
            // Requests up to mTunerObjectIDChildCount children from mTunerObjectStartPosition; the
            // server may return fewer, and onPureBrowseResponse asks for the rest.
            App.common.dmcService.invokePureBrowse(mItem.getDmsUdn(), TUNER_OBJECT_ID, "BrowseDirectChildren", "*", mTunerObjectStartPosition, mTunerObjectIDChildCount, "");
        }

        private void invokeTunerDataBrowseMetadata() {
            // Asks for one result at index 0 describing mItem's object.
            App.common.dmcService.invokePureBrowse(mItem.getDmsUdn(), mItem.getObjectID(), "BrowseMetadata", "*", 0, 1, "");
        }

        @Override
        public void onPureBrowseResponse(PureBrowseResponseParam pureBrowseResponseParam) {

            Log.d(TAG, "onPureBrowseResponse number return: " + pureBrowseResponseParam.numberReturned + " ,result:" + (pureBrowseResponseParam.result != null ? pureBrowseResponseParam.result.length() : null));
            Log.d(TAG, "pure response time:" + (System.currentTimeMillis() - mTestBrowseStartTime));

            HuDlnaTunerActionResultReceived callback = mItem.getResultHandler();
            // Without a result handler, the response is still processed; only the callback calls
            // are skipped.
            HuServiceData huServiceData = new HuServiceData();
            // Each page is parsed into a fresh HuServiceData and also appended to the shared
            // HuActivity list, so the shared list grows page by page.
            if (
                (pureBrowseResponseParam.numberReturned > 0)
                && (pureBrowseResponseParam.result != null)
            ) {
                HuPullParser.loadToServiceData(pureBrowseResponseParam.result, huServiceData);
                for (HuServiceItemData huServiceItemData : (ArrayList<HuServiceItemData>) (ArrayList) huServiceData.getList()) {
                    HuActivity.getServiceData().putItem(huServiceItemData);
                }
            } else {
                // An empty or null page ends the action with ERR_FAIL and no data, even after
                // earlier pages succeeded.
                if (callback != null) {
                    callback.onActionResultReceived(HuError.ERR_FAIL, null);
                }
                try {
                    finalize();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
                return;
            }

            Log.d(TAG, "mTunerObjectStartPosition:" + mTunerObjectStartPosition + ", param.numberReturned = " + pureBrowseResponseParam.numberReturned + ", mTunerObjectIDChildCount = " + mTunerObjectIDChildCount);

            // Example: with a count of 25 and pages of 10, 10 and 5, the start moves to 10 and
            // then 20; on the third response 20 + 5 reaches 25, so it finishes.
            if ((mTunerObjectStartPosition + pureBrowseResponseParam.numberReturned) >= mTunerObjectIDChildCount) {
                // With a count of 1 the single page is the whole result, so the local data is
                // returned. This is also the only choice for type 2, where mHuServiceData is never
                // set. Otherwise the accumulated shared list is returned.
                if(callback != null && mTunerObjectIDChildCount == 1) {
                    callback.onActionResultReceived(HuError.ERR_OK, huServiceData);
                } else if (callback != null) {
                    callback.onActionResultReceived(HuError.ERR_OK, mHuServiceData);
                }
                try {
                    finalize();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } else {
                // The next request starts right after the items received so far.
                mTunerObjectStartPosition += pureBrowseResponseParam.numberReturned;
                invokeTunerDataBrowse();
            }
        }

        @Override
        public void onBrowseResponse(BrowseResponseParam brp) {

            Log.d(TAG, "onBrowseResponse() NumberReturned:" + brp.NumberReturned + " TotalNumber:" + brp.TotalNumber + " userObject:" + brp.userObject + " errorCode:" + brp.errorCode);
            // 238957
            if (brp.userObject == DLNA_ORDER) {
                /** Check only callback count **/
                if (mTunerObjectIDChildCount == -1) {
                    mTunerObjectIDChildCount = brp.TotalNumber;

                    if (mTunerObjectIDChildCount > 0) {
                        Log.d(TAG, "onBrowseResponse() - invokeBrowseChildrenWithUserData(), Count = " + mTunerObjectIDChildCount);
                        mTunerObjectStartPosition = 0;
                        mHuServiceData = HuActivity.getServiceData();
                        invokeTunerDataBrowse();
                    }
                }
                else {
                    Log.d(TAG, "onBrowseResponse() already invoked - param.TotalNumber: " + brp.TotalNumber);
                }
            }
        }

        @Override
        public void onInvokeBrowseResponse(InvokeBrowseResponseParam param) {
            Log.d(TAG, "onInvokeBrowseResponse() NumberReturned:" + param.NumberReturned
                    + " TotalNumber:" + param.TotalNumber
                    + " errorCode:" + param.errorCode
                    + " result:" + param.result
                    + " user_data:" + param.user_data);

            if (param.args.UserObject_ref == DLNA_ORDER) {
                if (param.TotalNumber <= 0) {
                    Log.e(TAG, "onInvokeBrowseResponse param.TotalNumber =< 0");
                    return;
                }

                // user_data is preferred over result; with neither, or with a TotalNumber that is
                // not positive, it returns without calling back.
                List<?> resultList;
                if (param.user_data != null) {
                    resultList = param.user_data;
                    Log.d(TAG, "onInvokeBrowseResponse param.user_data.size():" + param.user_data.size());
                } else {
                    if (param.result != null) {
                        resultList = param.result;
                        Log.d(TAG, "onInvokeBrowseResponse param.result.size():" + param.result.size());
                    } else {
                        Log.e(TAG, "onInvokeBrowseResponse() user_data == null, result == null");
                        return;
                    }

                }

                long time = System.currentTimeMillis() - mTestBrowseStartTime;
                Log.d(null, "invoke response time:" + time);

                HuServiceData serviceDataList = HuActivity.getServiceData();
                if (serviceDataList == null) {
                    Log.e(TAG, "onInvokeBrowseResponse serviceDataList == null");
                    return;
                }
                // Cleared before parsing, so an entry failing the title check leaves the list
                // partly filled and unsaved.
                serviceDataList.clear();
                long parseTime = System.currentTimeMillis();

                for (int i = 0; i < resultList.size(); i++) {

                    HuServiceItemData itemData = null;

                    if (resultList.get(i) instanceof CDS_DATA) {

                        CDS_DATA data = (CDS_DATA) resultList.get(i);
                        if (
                                (data != null)
                                && (data.Title != null)
                                && (data.Title.length() > 0)
                        ) {
                            // The entry's position i in the response is passed along with the
                            // entry.
                            itemData = new HuServiceItemData(data, i);
                            if (i == 0) {
                                Log.d(TAG, itemData.toString());
                                Log.d(TAG, data.toString());
                            }
                        } else {
                            Log.e(TAG, "onInvokeBrowseResponse() CDS_DATA faild data validity check");
                            return;
                        }
                    } else if (resultList.get(i) instanceof CDSOBJECT) {
                        CDSOBJECT data = (CDSOBJECT) resultList.get(i);

                        if (
                                (data != null)
                                && (data.Title != null)
                                && (data.Title.length() > 0)
                        ) {
                            itemData = new HuServiceItemData(data, i);
                        } else {
                            Log.e(TAG, "onInvokeBrowseResponse() CDSOBJECT faild data validity check");
                            return;
                        }
                    }

                    serviceDataList.putItem(itemData);
                }

                Log.d(TAG, "onInvokeBrowseResponse serviceDataList.size():" + serviceDataList.size());
                time = System.currentTimeMillis() - parseTime;
                Log.d(null, "invoke parse time:" + time);

                time = System.currentTimeMillis();
                // The saved flag and update date are written only after the JSON save call
                // returns.
                serviceDataList.saveToJsonFile();
                Log.d(TAG, "onInvokeBrowseResponse save time:" + (System.currentTimeMillis() - time));
                HuLiveTvSettings.getInstance().setValue("DLNA_IS_CHANNELLIST_SAVED", true);

                HuDateTime datetime = new HuDateTime();
                HuLiveTvSettings.getInstance().setValue("SETTINGS_SYSTEM_CHANNEL_LIST_UPDATE_DATE", datetime.getDateString());

                Log.d("TunerInvokeActionThread", "onInvokeBrowseResponse send MSG_INIT_DLNA_CHANNEL_END serviceDataList.size:" + serviceDataList.size());
                HuDlnaTunerActionResultReceived callback = mItem.getResultHandler();
                if (callback != null) {
                    // The tag is null, so callers read the new list from
                    // HuActivity.getServiceData.
                    callback.onActionResultReceived(HuError.ERR_OK, null);
                }

            }
        }
    }

}
