/*
 * Runs pairing, login and notification exchanges with a remote server on a background handler
 * thread, and reports each outcome to a callback the caller supplies. action wraps the request
 * together with the shared HuWoonData into a message. The handler decodes that message and runs a
 * fresh WoonActionThread on its own thread. Pairing queries the server id, sends a notification,
 * asks the user for a PIN and stores the returned password. Login queries the id and then logs in
 * with the stored password. Each network step arms a 30-second timer whose expiry sets the state
 * to END and reports code 2; every response callback ignores itself once the state lacks the START
 * bit.
 */
package com.welvavik.meta.woon;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.timer.HuAppTimer;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.HuPairingCodeDialog;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;
import com.caltelix.data.woon.WoonManager;
import com.caltelix.data.woon.WoonServer;
import com.caltelix.util.woon.WoonAPI;
import com.caltelix.worker.WoonWorker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HuWoonActionMgr {
    private static final String TAG = "HuWoonActionMgr";

    /**
     * Message ids share the high bits 0x38000000, and handleMessage routes any message whose what
     * has all of those bits set to processMsg.
     */
    private static final int MSG_WOON_BASE = 0x38000000;
    private static final int MSG_WOON_ACTION_REQUEST = 0x38000001;

    /**
     * These are the action codes a caller passes to action. An unlisted value reaches the default
     * branch of processWoonAction, which does nothing, so no result is ever reported for it.
     */
    private static final int ACTION_PAIRING = 1;
    private static final int ACTION_LOGIN = 2;
    private static final int ACTION_GET_TUNER_ITEM = 3;
    private static final int ACTION_NOTIFICATION = 4;
    private static final int ACTION_NOTIFICATION_USED_DMS_INFO = 5;
    private static final int ACTION_LOGIN_REFRESH = 6;

    /**
     * Holds the PIN dialog most recently shown by any action, and is replaced each time
     * showPinCodeDialog runs.
     */
    public HuPairingCodeDialog pinCodeDlg;

    /**
     * Both are set in init and read in requestAction on the caller's thread.
     */
    private volatile Looper mWoonActionMgrLooper;
    private volatile HuWoonActionMgrHandler mWoonActionMgrHandler;
    /**
     * Created in init and shared with every queued action, so a login state written by one action
     * is seen by isLogin and by later actions.
     */
    private HuWoonData mWoonData = null;

    public HuWoonActionMgr() {
    }

    /**
     * Must run before action, isLogin or getHuWoonData, because the handler and mWoonData are null
     * until then. Each call starts another HandlerThread and replaces both.
     */
    public HuError init() {
        HandlerThread startArgThread = new HandlerThread("HuWoonActionMgrStartArgs", Process.THREAD_PRIORITY_BACKGROUND);
        startArgThread.start();

        mWoonActionMgrLooper = startArgThread.getLooper();
        mWoonActionMgrHandler = new HuWoonActionMgrHandler(mWoonActionMgrLooper);

        mWoonData = new HuWoonData();

        return HuError.ERR_OK;
    }

    public boolean isLogin() {
        return mWoonData.IsLogin;
    }

    /**
     * Returns ERR_OK as soon as the request is queued. The real outcome arrives later through
     * resultHandler: 0 on success, and 2 when a step times out or the PIN dialog yields no PIN.
     */
    public HuError action(int actionType, HuWoonActionResultReceived resultHandler) {

        HuWoonActionData item = new HuWoonActionData(mWoonData, actionType, resultHandler);
        requestAction(item);

        return HuError.ERR_OK;
    }

    public HuWoonData getHuWoonData() {
        return mWoonData;
    }

    /**
     * Posting to the handler moves all action work onto the background looper, so requests are
     * started one at a time in the order they were queued.
     */
    private void requestAction(HuWoonActionData item) {
        Message msg = mWoonActionMgrHandler.obtainMessage();

        msg.what = MSG_WOON_ACTION_REQUEST;
        msg.obj = item;
        mWoonActionMgrHandler.sendMessage(msg);
    }

    public class HuWoonActionMgrHandler extends Handler {
        private static final String TAG="HuWoonActionMgrHandler";

        public HuWoonActionMgrHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            HuError hErr = HuError.ERR_OK;

            // The mask keeps only the base bits: 0x38000001 & 0x38000000 gives 0x38000000, which
            // matches. A message that fails this test, or that processMsg rejects, falls through
            // to Handler's default handling.
            if( (msg.what&0x38000000) == MSG_WOON_BASE) {
                hErr = processMsg(msg);
            }
            if(hErr!=HuError.ERR_OK) super.handleMessage(msg);
        }

        private HuError processMsg(Message msg) {
            HuError e = HuError.ERR_OK;

            switch(msg.what) {
                case MSG_WOON_ACTION_REQUEST: {
                    HuWoonActionData item = (HuWoonActionData) msg.obj;
                    if (item != null) {
                        Log.i(TAG, "MSG_WOON_ACTION_REQUEST: " + item.toString());

                        // WoonActionThread is a plain Runnable called directly, so the action
                        // starts on this handler thread. Each request gets its own instance, and
                        // with it its own state and timer.
                        WoonActionThread woonAction = new WoonActionThread(item);
                        woonAction.run();
                    }
                }
                    break;
                default:
                    e = HuError.ERR_FAIL;
                    break;
            }

            return e;
        }
    }

    private class WoonActionThread implements Runnable {
        private static final String TAG="WoonActionThread";

        private final HuWoonActionData mItem;
        private final HuWoonData mWoon;

        /**
         * Every active state carries bit 0x00010000, while INIT and END (0x00020000) do not.
         * Callbacks test state & START, so once a timeout sets END, 0x00020000 & 0x00010000 = 0
         * and any late response is dropped.
         */
        private final int PAIRING_STATE_INIT 			= 0x00000000;
        private final int PAIRING_STATE_START 			= 0x00010000;
        private final int PAIRING_STATE_QUERY_PAIRING_ID= 0x00010001;
        private final int PAIRING_STATE_NOTIFICATION	= 0x00010002;
        private final int PAIRING_STATE_PAIRINGINIT 	= 0x00010004;
        private final int PAIRING_STATE_LOGIN 			= 0x00010008;
        private final int PAIRING_STATE_END 			= 0x00020000;

        /**
         * Written by the timer callback and by each response callback; its START bit decides
         * whether a response is still acted on.
         */
        private int mPairingState;
        private HuAppTimer mPairingTimer = null;
        private WoonServer mPairingWoonServer = null;
        private WoonWorker mWoonWorker = null;

        /**
         * Timeout for each network step: 30 * 1000 = 30000, passed to the timer as its end time.
         */
        private final int INTRO_TIMER_END_TIME 	= 30 * 1000;
        private final String mPairingNotify 	= "pairing";
        private final String mPairingDeviceId 	= "devid_alta";

        /**
         * Filled by getItemList's metadata callback; mList holds the sorted entries, or null on
         * failure.
         */
        private int mCount;
        private String id = "";
        private ArrayList<WoonAPI.Entry> mList;

        private final orderComparator mComparator = new orderComparator();

        public WoonActionThread(HuWoonActionData item) {
            mItem = item;
            mWoon = mItem.getWoonData();
            mPairingState = PAIRING_STATE_INIT;

            registerBrowseResponseCallbacks();
        }

        /**
         * Orders entries by title while ignoring case, so "alpha" sorts before "Beta".
         */
        public class orderComparator implements Comparator<WoonAPI.Entry> {
            @Override
            public int compare(WoonAPI.Entry o1, WoonAPI.Entry o2) {
                return o1.title.compareToIgnoreCase(o2.title);
            }
        }

        private void registerBrowseResponseCallbacks() {
        }

        private void removeBrowseResponseCallbacks() {
        }

        /**
         * Each step's response callback calls stopTimer before the next step arms a new timer
         * here. On expiry the state becomes END, which silences later responses, and the caller
         * receives code 2 with no data.
         */
        private void startTimer() {
            // one-shot timer
            mPairingTimer = new HuAppTimer(1, 0, INTRO_TIMER_END_TIME);
            mPairingTimer.setTimerEvent(new HuAppTimer.EventTimerEnd() {
                @Override
                public void onTimerEnd() {
                    mPairingState = PAIRING_STATE_END;
                    HuWoonActionResultReceived resultHandler = mItem.getResultHandler();
                    if (resultHandler != null) {
                        resultHandler.onActionResultReceived(2, null);
                    }
                }
            });
            mPairingTimer.startTimer();
        }

        /**
         * Called from every response callback; it logs rather than fails when no timer is armed.
         */
        private void stopTimer() {
            if (mPairingTimer != null) {
                mPairingTimer.endTimer();
                mPairingTimer = null;
            } else {
                Log.e(null, "mPairingTimer is null");
            }
        }

        @Override
        protected void finalize() throws Throwable {
            removeBrowseResponseCallbacks();
            super.finalize();
        }

        @Override
        public void run() {
            processWoonAction();
        }

        /**
         * Login and login refresh share one path. Which stored credentials they use is decided by
         * action type inside pairingStep1_query and startLogin.
         */
        private void processWoonAction() {

            switch (mItem.getActionType()) {
                case ACTION_PAIRING:
                    pairing();
                    break;
                case ACTION_LOGIN:
                case ACTION_LOGIN_REFRESH:
                    login();
                    break;
                case ACTION_GET_TUNER_ITEM:
                    getTunerItem();
                    break;
                case ACTION_NOTIFICATION:
                    notification();
                    break;
                case ACTION_NOTIFICATION_USED_DMS_INFO:
                    notificationUsedDmsInfo();
                    break;
                default:
                    break;
            }

        }

        private void login() {
            pairingStep1_query();
        }

        /**
         * Skips the id query. The server is built from the DMS's pairing UDN and addressed
         * directly at the stored DMS_IP on the fixed port 9251, and then the notification step
         * runs.
         */
        private void notificationUsedDmsInfo() {
            mWoonWorker = WoonWorker.getSharedWoonWorker();
            // 현재 pairing된 DMS의 udn을 읽어옴
            String dmsUdn = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
            String host = HuLiveTvSettings.getInstance().getValue("DMS_IP");
            int port = 9251;

            try {
                String pairingId = App.common.dmcService.getPairingDeviceUDN(dmsUdn);
                mPairingWoonServer = makePairingWoonServer(pairingId, "pairingId", null);
                mPairingWoonServer.host = host;
                mPairingWoonServer.port = port;
            } catch(Exception e) {
                // On failure the action ends here without calling the result handler.
                Log.e(TAG, "getPairingDeviceUDN failed: " + e);
                return;
            }

            notification();
        }

        private void notification() {
            pairingStep2_notification();
        }

        private void pairing() {
            pairingStep1_query();
        }

        /**
         * For ACTION_LOGIN, the server id and password come from settings saved by an earlier
         * pairing; every other action looks up the pairing UDN for the stored DMS_UDN. If that
         * lookup throws, pairingId stays null and mPairingWoonServer is not built. The listener's
         * null check then drops any response, so only the timeout reports.
         */
        private void pairingStep1_query() {
            String dmsUdn = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
            String pairingId = null;
            String pairiingPassword = null;

            switch(mItem.getActionType()) {
                case ACTION_LOGIN:
                    pairingId =  HuLiveTvSettings.getInstance().getValue("PAIRING_ID");
                    pairiingPassword =  HuLiveTvSettings.getInstance().getValue("PAIRING_PASSWORD");
                    mPairingWoonServer = makePairingWoonServer(pairingId, "pairingId", pairiingPassword);
                    break;
                default: {
                    try {
                        pairingId = App.common.dmcService.getPairingDeviceUDN(dmsUdn);
                        mPairingWoonServer = makePairingWoonServer(pairingId, "pairingId", pairiingPassword);
                    } catch (Exception e) {
                    }
                }
            }
            
            mWoonWorker = WoonWorker.getSharedWoonWorker();
            // Set before the listener and the query, so a response that arrives early already
            // finds the START bit set.
            mPairingState = PAIRING_STATE_QUERY_PAIRING_ID;
            App.common.setCurrentActivity(HuActivity.getCurrentHuActivity());
            // Registered before queryWoonId so the answer cannot arrive unhandled. Only a response
            // whose wid equals the server id is used; its public address and port replace host and
            // port, and the server is published through mWoon.woonServer.
            App.common.woonManager.setEventListener(new WoonManager.EventQueryListener() {
                @Override
                public void onQueryResponse(WID_CONNECTION_DATA wcd) {

                    if((mPairingState & PAIRING_STATE_START) == PAIRING_STATE_START) {
                        Log.d(null, "WID_CONNECTION_DATA.wid         : " + wcd.wid);
                        Log.d(null, "WID_CONNECTION_DATA.desc        : " + wcd.desc);
                        Log.d(null, "WID_CONNECTION_DATA.public_addr : " + wcd.public_addr + " (HMS IP)");
                        Log.d(null, "WID_CONNECTION_DATA.public_port : " + wcd.public_port);
                        Log.d(null, "WID_CONNECTION_DATA.local_addr  : " + wcd.local_addr + " (Mobile IP)");
                        Log.d(null, "WID_CONNECTION_DATA.local_port  : " + wcd.local_port);
                        Log.d(null, "WID_CONNECTION_DATA.status      : " + wcd.status);
                        Log.d(null, "WID_CONNECTION_DATA.reachable   : " + wcd.reachable);
                        Log.d(null, "WID_CONNECTION_DATA.expired_remaining_date : " + wcd.expired_remaining_date);
                        Log.d(null, "WID_CONNECTION_DATA.area : " + wcd.network_area);

                        if (mPairingWoonServer != null && mPairingWoonServer.ID.equals(wcd.wid)) {
                            stopTimer();
                            mPairingWoonServer.host = wcd.public_addr;
                            mPairingWoonServer.port = wcd.public_port;
                            mPairingWoonServer.idStatus = wcd.status;
                            mPairingWoonServer.reachable = wcd.reachable;
                            // checkTime moves from 0, set in makePairingWoonServer, to 1 once the
                            // query has filled in the address.
                            mPairingWoonServer.checkTime = 1;
                            mPairingWoonServer.networkArea = wcd.network_area;
                            mWoon.woonServer = mPairingWoonServer;

                            // Pairing continues to the notification step, while both login actions
                            // go straight to startLogin.
                            switch (mItem.getActionType()) {
                                case ACTION_PAIRING:
                                    pairingStep2_notification();
                                    break;
                                case ACTION_LOGIN:
                                case ACTION_LOGIN_REFRESH:
                                    startLogin();
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            });
            startTimer();
            App.common.woonManager.queryWoonId(pairingId);
        }

        /**
         * Needs mWoonWorker and mPairingWoonServer set by an earlier step. With no worker, nothing
         * is sent and no result is reported.
         */
        private void pairingStep2_notification() {
            Log.d(null, "startNotification()");

            if (mWoonWorker != null) {
                mPairingState = PAIRING_STATE_NOTIFICATION;
                startTimer();
                mWoonWorker.notification(mPairingWoonServer.ID, mPairingWoonServer.host,
                        mPairingWoonServer.port, mPairingNotify, new WoonWorker.EventNotificationHandler() {
                            @Override
                            public void onNotificationResult(int error) {
                                if((mPairingState & PAIRING_STATE_START) == PAIRING_STATE_START) {
                                    Log.d(null, "onNotificationResult() error = " + error);
                                    stopTimer();
                                    // makePairingWoonServer always sets serverType 1, so a zero
                                    // error leads to the PIN dialog. Any nonzero error goes
                                    // straight to the caller.
                                    if (error == 0 && mPairingWoonServer.serverType == 1) {
                                        showPinCodeDialog();
                                    }
                                    else {
                                        HuWoonActionResultReceived resultHandler = mItem.getResultHandler();

                                        if (resultHandler != null) {
                                            mItem.getResultHandler().onActionResultReceived(error, null);
                                        }
                                    }
                                }
                            }
                        });
            }
        }

        /**
         * Sends the user's PIN with the fixed device id. On success, the returned password becomes
         * the credential that startLogin uses later.
         */
        private void pairingStep3_pairingInit(String pinCode) {
            Log.d(null, "startPairingInit()");
            mPairingState = PAIRING_STATE_PAIRINGINIT;
            startTimer();
            mWoonWorker.pairingInit(mPairingWoonServer.ID, mPairingWoonServer.host,
                    mPairingWoonServer.port, mPairingDeviceId, pinCode, "temp_pairing", new WoonWorker.EventPairingInitHandler() {
                        @Override
                        public void onPairingInitResult(final String pairingPassword, final int error) {
                            if((mPairingState&PAIRING_STATE_START) == PAIRING_STATE_START) {
                                Log.d(null, "onPairingInitResult() error = " + error);
                                stopTimer();
                                // END is set before the result is handled, so a second response
                                // for this request is dropped. A retry through the dialog sets
                                // PAIRINGINIT again.
                                mPairingState = PAIRING_STATE_END;
                                final HuActivity curHuActivity = HuActivity.getCurrentHuActivity();
                                if (error == 0)
                                {
                                    // Persisting the id, password, network area and completion
                                    // flag lets a later ACTION_LOGIN reach the server without
                                    // pairing again.
                                    HuLiveTvSettings.getInstance().setValue("PAIRING_PASSWORD", pairingPassword);
                                    HuLiveTvSettings.getInstance().setValue("PAIRING_ID", mPairingWoonServer.ID);
                                    HuLiveTvSettings.getInstance().setValue("PAIRING_NETWORK_AREA", String.valueOf(mPairingWoonServer.networkArea));
                                    HuLiveTvSettings.getInstance().setValue("PAIRING_COMPLETE", "true");
                                    HuWoonActionResultReceived resultHandler = mItem.getResultHandler();
                                    if (resultHandler != null) {
                                        mItem.getResultHandler().onActionResultReceived(error, mPairingWoonServer);
                                    }
                                }
                                else
                                {
                                    if (curHuActivity != null) {
                                        String invalidPinStr = curHuActivity.getResources().getString(R.string.str_mesg_4330_id);
                                        Toast toast = Toast.makeText(curHuActivity,invalidPinStr,Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                    else {
                                        Log.e(null, "curHuActivity is null");
                                    }
                                    // A rejected PIN reopens the dialog, so the user can retry
                                    // until a PIN succeeds or the dialog returns null.
                                    showPinCodeDialog();
                                }
                            }
                        }
                    });
        }

        /**
         * Runs with the state still at QUERY_PAIRING_ID, whose START bit lets the login response
         * through. The password is reread from settings, replacing whatever the query step had
         * set.
         */
        private void startLogin() {
            Log.d(null, "startLogin()");
            startTimer();
            mPairingWoonServer.password = HuLiveTvSettings.getInstance().getValue("PAIRING_PASSWORD");
            mWoonWorker.login(mPairingDeviceId, mPairingWoonServer.ID, mPairingWoonServer.host,
                    mPairingWoonServer.port, mPairingWoonServer.password, new WoonWorker.EventLoginHandler() {
                        @Override
                        public void onLoginResult(final int error) {
                            if((mPairingState&PAIRING_STATE_START) == PAIRING_STATE_START) {
                                Log.d(null, "onLoginResult() error = " + error);
                                stopTimer();
                                if (error == 0) {
                                    Log.d(null, "Woon Login Success");
                                    mWoon.IsLogin = true;

                                    HuWoonActionResultReceived resultHandler = mItem.getResultHandler();
                                    if (resultHandler != null) {
                                        mItem.getResultHandler().onActionResultReceived(error, null);
                                    }
                                } else {
                                    Log.d(null, "Woon Login Failure");

                                    // Do not reset login state at WoonAction
                                    if (mItem.getActionType() == ACTION_LOGIN_REFRESH) {
                                        // A failed refresh leaves IsLogin true even if it was
                                        // false before, while a failed ACTION_LOGIN sets it to
                                        // false.
                                        mWoon.IsLogin = true;
                                    } else {
                                        mWoon.IsLogin = false;
                                    }
                                    HuWoonActionResultReceived resultHandler = mItem.getResultHandler();
                                    if (resultHandler != null) {
                                        mItem.getResultHandler().onActionResultReceived(error, null);
                                    }
                                }
                            }
                        }
                    });
        }

        /**
         * Builds the server descriptor with both type fields set to 1 and checkTime set to 0. Host
         * and port stay unset until the query response or the caller fills them in.
         */
        private WoonServer makePairingWoonServer(String woonID, String name, String password) {
            WoonServer server = new WoonServer();

            server.ID = woonID;
            server.name = name;
            server.password = password;
            server.serverType = 1;
            server.itemType = 1;
            server.checkTime = 0;

            return server;
        }

        /**
         * Fetches metadata for ID and rebuilds mList as directories sorted by title followed by
         * files sorted by title. mList stays null on error or when the root has no contents.
         */
        private void getItemList(String ID) {
            mWoonWorker = WoonWorker.getSharedWoonWorker();
            id = ID;
            mWoonWorker.metadata(ID, new WoonWorker.EventMetadataHandler() {

                @Override
                public void onMetadataResult(WoonAPI.Entry rootEntry, int error) {

                    mList = null;
                    if (error == 0 && rootEntry.contents != null) {

                        mList = new ArrayList<WoonAPI.Entry>();

                        ArrayList<WoonAPI.Entry> temp = rootEntry.contents;
                        ArrayList<WoonAPI.Entry> fileEntry = new ArrayList<WoonAPI.Entry>();

                        WoonAPI.Entry obj;
                        mCount = temp.size();

                        Log.d(null, "* WoonAPI.Entry mCount = " + mCount);
                        if (mCount > 0) {
                            for (int i1 = 0; i1 < mCount; i1++) {

                                obj = temp.get(i1);

                                Log.d(null, "(" + i1 + ")obj.title = " + obj.title + ", obj.path  = " + obj.path);

                                if (obj.is_dir) {
                                    mList.add(obj);
                                } else {
                                    fileEntry.add(obj);

                                }
                            }
                        }

                        // Sorting the two groups separately before appending keeps every directory
                        // ahead of every file; for example, [b.txt, A/, c/] becomes [A/, c/,
                        // b.txt].
                        Collections.sort(mList, mComparator);
                        Collections.sort(fileEntry, mComparator);
                        if (fileEntry != null) {
                            mList.addAll(fileEntry);
                            // Clears the temporary file list once its entries have been copied
                            // into mList.
                            fileEntry.removeAll(fileEntry);
                        }

                    }

                }
            });
        }

        private void getTunerItem() {

        }

        /**
         * Each call builds a new dialog on the current activity. A null PIN is reported as code 2,
         * the same code as a timeout, while a real PIN advances to pairingStep3_pairingInit.
         */
        private void showPinCodeDialog() {
            pinCodeDlg = new HuPairingCodeDialog(HuActivity.getCurrentHuActivity());
            pinCodeDlg.setEventListener(new HuPairingCodeDialog.DialogEventListener() {
                @Override
                public void onValue(String pinCode) {
                    if (pinCode == null) {
                        Log.d(null, "pin code result is null");

                        HuWoonActionResultReceived resultHandler = mItem.getResultHandler();

                        if (resultHandler != null) {
                            mItem.getResultHandler().onActionResultReceived(2, null);
                        }
                    } else {
                        Log.d(null, "pin code result received");
                        pairingStep3_pairingInit(pinCode);
                    }
                }
            });
            pinCodeDlg.show();
        }
    }
}
