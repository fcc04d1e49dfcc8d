/*
 * Runs portal remote actions and EPG searches through an HuMyPelvezo3 client, away from the
 * caller's thread. The actions are sign-in and sign-out, box registration, device, channel and
 * reservation lists, program detail, and setting and deleting reservations. Each public action,
 * search or registerBox call wraps its arguments and the shared HuRpData into a request object and
 * posts a message to a handler on a background HandlerThread. The handler starts a new Thread per
 * request running RpActionThread or RpEpgSearchThread; these call the client, store responses in
 * the shared HuRpData, and report through the request's callback. init must run before any
 * request, because it creates the looper, handler, client and data object.
 */
package com.welvavik.meta.rp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.datetime.HuDateTimeUtil;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.hlib.dvbsi.type.HuSubGenreType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.iputil.HuIpUtil;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ChannellistVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.EPGlistVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.HuMyPelvezo3;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ProgramdetailVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.meta.rp.tvportal.humaxrc.server.SigninVO;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class HuRpActionMgr {
    /**
     * Values of the hidden server setting; init maps each one to a URL below and writes the chosen
     * one back to the setting.
     */
    public static final String       RP_WWW_SERVER     = "www";
    public static final String       RP_SQE_SERVER     = "sqe";
    public static final String       RP_TEST_SERVER    = "test";
    
    private static final String RP_SQE_SERVER_URL = "http://sqe.rp-portal.example";
    // the test server's address may be set with the system property RP_TEST_SERVER_URL
    private static final String RP_TEST_SERVER_URL = System.getProperty("RP_TEST_SERVER_URL", "http://test.rp-portal.example");
    public static final String RP_COMMERCIAL_SERVER_URL = "http://www.rp-portal.example";
        
   
    /**
     * Static, so the URL picked by the latest init is seen everywhere; _getConnectDomain compares
     * it with the three URLs to choose http or https for the device domain.
     */
    private static String RP_SERVER_URL = RP_COMMERCIAL_SERVER_URL;

    private final static String TAG = "HuRpActionMgr";

    /**
     * Volatile because init assigns these while requestAction may read them from whichever thread
     * calls action or search.
     */
    private volatile Looper         mRpActionMgrLooper;
    private volatile HuRpActionMgrHandler  mRpActionMgrHandler;
    
    /**
     * One client shared by every worker thread that init creates; requests made before init would
     * have no client.
     */
    private HuMyPelvezo3       mMyPelvezo3Api        = null;    
    /**
     * Shared state created in init and handed to every request object, so all worker threads read
     * and write the same login, device id, channel list and reservation list.
     */
    private HuRpData         mRpData             = null;

    /**
     * Handles one EPG search request: resolves the service handles, asks the server for events,
     * drops duplicate airings, sorts them, groups them into per-service event lists and passes the
     * result to the request's callback.
     */
    private class RpEpgSearchThread implements Runnable {
        private static final String TAG = "RpEpgSearchThread";

        private final HuRpEpgSearchData mItem;
        /**
         * Sorted, de-duplicated copy of the server events, rebuilt by processSearchRequest before
         * the events are grouped by service.
         */
        private ArrayList<EPGlistVO._EPG> mResultDataList   = null;
        /**
         * Event count reported by the server; it can exceed the de-duplicated list size, and it is
         * the count passed to the callback.
         */
        private int                       mSearchResultCount;

        //program list retrieved from backend
        private final Hashtable<HuSvcUniqueInfo, HuEventListData> mResultEventPool = new Hashtable<HuSvcUniqueInfo, HuEventListData>();

        //hash table for sort and remove duplicated items
        private final Hashtable<Integer, EPGlistVO._EPG> mResultRpEpgItemHash = new Hashtable<Integer, EPGlistVO._EPG>();

        private HuRpData            mRp         = null;

        /**
         * Last server response; getRpEventList fills it and processSearchRequest reads its EPG
         * list afterwards.
         */
        private EPGlistVO      mRpEpgList               = null;

        /**
         * Orders events by service (HSVC), then start time, then name using the default locale
         * collator. Example: two items on HSVC 5 starting at 900 and 1000 sort as 900 first; on
         * equal service and start, name order decides.
         */
        private final Comparator<EPGlistVO._EPG> HuRpEpgItemComparator = new Comparator<EPGlistVO._EPG>() {
            private final Collator collator = Collator.getInstance();

            @Override
            public int compare(EPGlistVO._EPG object1, EPGlistVO._EPG object2) {
                long HSVC1 = object1.HSVC;
                long HSVC2 = object2.HSVC;

                if (HSVC1 > HSVC2)
                    return 1;

                else if (HSVC1 < HSVC2)
                    return -1;

                long Start1 = object1.Start;
                long Start2 = object2.Start;
                if (Start1 > Start2)
                    return 1;

                else if (Start1 < Start2)
                    return -1;

                return collator.compare(object1.Name, object2.Name);
            }
        };

        /**
         * Caches the shared data from the request so every step of the search uses the same
         * channel list.
         */
        RpEpgSearchThread(HuRpEpgSearchData item) {
            mItem = item;
            mRp = mItem.getRpData();
        }

        @Override
        public void run() {
            processSearchRequest();
        }


        /**
         * Walks every service in every channel list group, builds that service's event list from
         * the sorted results, and keeps only non-empty lists, keyed by delivery type and triple
         * id. The handler is called once at the end with the server count and the pool.
         */
        private void makeSearchResultToPoolData() {

            // Returns without calling the handler when there is nothing to group.
            if(0 >= mSearchResultCount) {
                com.welvavik.hlib.log.Log.d(TAG, "mSearchResultCount is " + mSearchResultCount);
                return;
            }

            HuChlistMgr channelListMgr = 
                HuActivity.getChlistMgr();

            int svcCount = 0;
            int svcListIdx = 0;
            HuServiceItemData svcItem = null;

            HuRpEpgSearchResultReceived searchResultHandler = 
                mItem.getResultHandler();
            HuSvcUniqueInfo svcUniqueInfo = null;
            HuEventListData evtList = null;
            // Cleared so that a pool left from an earlier run of this object cannot leak into this
            // result.
            mResultEventPool.clear();

            int maxGroupNum = HuChannelListGroup.values().length;
            for(int grpIdx = 0; grpIdx < maxGroupNum; grpIdx++) {
                HuChannelListGroup groupType = 
                     HuChannelListGroup.values()[grpIdx];
                svcCount = channelListMgr.getServiceCount(groupType);
                for (svcListIdx = 0; svcListIdx < svcCount; svcListIdx ++) {
                    svcItem = channelListMgr.getServiceItem(groupType,  svcListIdx);

                    if(0 < mSearchResultCount) {
                        svcUniqueInfo = new HuSvcUniqueInfo(svcItem.getDeliveryType(), svcItem.getTripleId());
                        evtList = getEventList(svcItem);
                        if(null != evtList && 0 < evtList.size())
                            mResultEventPool.put(svcUniqueInfo, evtList);
                    }
                }
            }

            if (null != searchResultHandler)
                searchResultHandler.onSearchResultReceived(mSearchResultCount, mResultEventPool);
        }

        /**
         * Converts one server event into an HuEventItemData. Duration is End minus Start, so Start
         * 1000 and End 2800 give 1800.
         */
        private HuEventItemData getEpgItemFromRpData(EPGlistVO._EPG rpEpgItem) {
            HuEventItemData    eventItem = new HuEventItemData(3);
            eventItem.setSvcHandle(String.valueOf(rpEpgItem.HSVC));
            eventItem.setEventName(rpEpgItem.Name);
            eventItem.setEventText(rpEpgItem.Text);
            eventItem.setOrgEvtId(rpEpgItem.UniqueID);
            eventItem.setStartTime(rpEpgItem.Start);
            eventItem.setDuration(rpEpgItem.End - rpEpgItem.Start);
            eventItem.setRec(rpEpgItem.IsRecordable);
            eventItem.setThumbnail(rpEpgItem.Thumbnail);

            // Genre1 is used as an index into the main genre values when it is below their count,
            // and Genre2 selects the sub-genre; otherwise the event gets the UNKNOWN main genre
            // with sub-genre code 31.
            if (rpEpgItem.Genre1 < HuMainGenreType.values().length) {
                eventItem.setMainGenreType(HuMainGenreType.values()[rpEpgItem.Genre1]);
                eventItem.setSubGenreType(HuSubGenreType.getSubGenreString(eventItem.getMainGenreType(),
                        rpEpgItem.Genre2));
            } else {
                eventItem.setMainGenreType(HuMainGenreType.eMainGenreType_UNKNOWN);
                eventItem.setSubGenreType(HuSubGenreType.getSubGenreString(eventItem.getMainGenreType(),
                        31));
            }
                
            return eventItem;
        }

        /**
         * Scans all sorted results for events on this service, so the cost grows with results
         * times services. Each match gets the service index, a running mark and any matching
         * reservation state.
         */
        private HuEventListData getEventList (HuServiceItemData svcItem) {
            
            HuEventListData evtList = new HuEventListData();
            HuDateTime dateTime = new HuDateTime();
            HuEventItemData evtItem = null;
            // Current time in seconds, comparable with event start and end times.
            long curUnixTime = dateTime.getTime() / 1000;
            int svcHandleValue;
            //find the correct service first
            int itemCount = mResultRpEpgItemHash.size();
            for(int i = 0; i < itemCount; i++) {
                EPGlistVO._EPG rpEpgItem = mResultDataList.get(i);
                if(null != rpEpgItem) {
                    svcHandleValue = Integer.valueOf(svcItem.getSvcHandle());
                    // Only the low 16 bits of the service handle are compared. Example: handle
                    // 74565 (0x12345) matches HSVC 9029 (0x2345).
                    if(rpEpgItem.HSVC == (0xFFFF & svcHandleValue)) {
                        evtItem = getEpgItemFromRpData(rpEpgItem);
                        evtItem.setServiceItemIndex(svcItem.getServiceIndex());
                        // An event whose start is at or before now and whose end is at or after
                        // now is marked running with status 4; both ends are inclusive.
                        if(evtItem.getStartTime() <= curUnixTime && curUnixTime <= evtItem.getEndTime()) {
                            evtItem.setRunningStatus((byte) 4);
                        }
                        
                        // Asks the HuRp singleton for a reservation on this event id and service.
                        // A non-negative index means one exists, and its action, repeat, type and
                        // result are copied onto the event.
                        int rsvIndex = HuRp.getInstance().getRpReservationIndex(evtItem.getOrgEvtId(), Integer.valueOf(evtItem.getSvcHandle()));
                        if(0 <= rsvIndex) {
                            ReservationlistVO._Reservation rsvItem = HuRp.getInstance().getRpReservationItem(rsvIndex);
                            if(null != rsvItem) {
                                evtItem.setRpActionType(rsvItem.RPAction);
                                evtItem.setRpRepeat(rsvItem.RPRepeat );
                                evtItem.setRsvType(rsvItem.RsvType);
                                evtItem.setRpResult(rsvItem.RPResult);
                            }
                        }
                        evtList.addItem(evtItem);
                    }
                }
            }
            
            return evtList;
        }

        /**
         * Returns null when no channel list is loaded or it is empty. A handle list supplied by
         * the request is used as is. Otherwise the list covers every service from the start handle
         * to the end handle by service index, defaulting to the first and last services.
         */
        private ArrayList<String> makeSearchSvcHandleList() {
            ArrayList<String> hSvcList = null;
            if(null == mRp.chlist || null == mRp.chlist.Channel)
                return hSvcList;

            int total = mRp.chlist.Channel.size();

            if (0 >= total)
                return hSvcList;

            hSvcList = mItem.getSvcHandleList();
            if (null != hSvcList)
                return hSvcList;

            String hStartSvc = mItem.getStartSvcHandle();
            String hEndSvc = mItem.getEndSvcHandle();

            if (hStartSvc == null) {
                HuServiceItemData firstSvcItem = HuActivity.getChlistMgr().getServiceItem(0);
                if (firstSvcItem != null)
                    hStartSvc = firstSvcItem.getSvcHandle();
            }
            
            if (hEndSvc == null) {
                int serviceDataSize = HuActivity.getServiceData().size();
                HuServiceItemData lastSvcItem = HuActivity.getChlistMgr().getServiceItem(serviceDataSize-1);
                if (lastSvcItem != null)
                    hEndSvc = lastSvcItem.getSvcHandle();
            }

            // No range can be built when the channel manager gives no first or last service.
            if (hStartSvc == null || hEndSvc == null)
                return null;
            hSvcList = new ArrayList<String>();

            HuServiceItemData startSvcItem = HuActivity.getServiceData().getItemByHandle(hStartSvc);
            HuServiceItemData endSvcItem = HuActivity.getServiceData().getItemByHandle(hEndSvc);

            int startIdx = startSvcItem.getServiceIndex();
            int endIdx = endSvcItem.getServiceIndex();

            // The range is inclusive. Example: startIdx 3 and endIdx 5 loop three times and add
            // the handles at 3, 4 and 5; an end below the start adds nothing.
            for (int i = 0; i < endIdx - startIdx+1; i++) {
                HuServiceItemData tempSvcItem = HuActivity.getChlistMgr().getServiceItem(startIdx + i);
                if(null != tempSvcItem)
                    hSvcList.add(tempSvcItem.getSvcHandle());
            }

            return hSvcList;
        }

        /**
         * Keeps the portal channels whose HSVC matches a requested handle's low 16 bits, then
         * sends one multi-channel EPG request. Returns the server's event count, or 0 on no
         * handles, no matching channels, no response, or a non-"true" status.
         */
        private int getRpEventList() {
            ArrayList<String> hSvcList = makeSearchSvcHandleList();

            if (null == hSvcList)
                return 0;

            //extract needed channel item and add to list
            List<ChannellistVO._Channel> channelList = new ArrayList<ChannellistVO._Channel>();

            int searchSvcCount = hSvcList.size();
            if (0 >= searchSvcCount)
                return 0;

            for (ChannellistVO._Channel tempCh : mRp.chlist.Channel) {
                for (int j = 0; j < searchSvcCount; j++) {
                    // The break stops the inner loop at the first match, so each channel is added
                    // once even if several handles map to it.
                    if (tempCh.HSVC == (Integer.valueOf(hSvcList.get(j)) & 0xffff)) {
                        channelList.add(tempCh);
                        break;
                    }
                }
            }

            if (0 >= channelList.size())
                return 0;

            // Event type 2 requests the explicit time window; any other type requests from the
            // current time, with no end time passed.
            if (2 == mItem.getEventType()) {
                String startTimeStr = HuDateTimeUtil.getTimeString(mItem.getSearchStartTime());
                String endTimeStr = HuDateTimeUtil.getTimeString(mItem.getSearchEndTime());
                mRpEpgList = mMyPelvezo3Api.EPGlistMulti(mRp.connectDomain, mRp.did, startTimeStr, endTimeStr, channelList);
            } else {
                HuDateTime curTime = new HuDateTime();
                String startTimeStr = HuDateTimeUtil.getTimeString(curTime.getTime());
                mRpEpgList = mMyPelvezo3Api.EPGlistPfMulti(mRp.connectDomain, mRp.did, startTimeStr, channelList);
            }

            if (mRpEpgList == null) {
                com.welvavik.hlib.log.Log.e(TAG, "mRpEpgList is null");
                return 0;
            }

            if (mRpEpgList.Status.equals("true") && mRpEpgList.EPG != null) {
                com.welvavik.hlib.log.Log.i(TAG, "mRpEpgList Success");
                com.welvavik.hlib.log.Log.i(TAG, "EPG.size(): " + mRpEpgList.EPG.size());
                return mRpEpgList.EPG.size();
            } else {
                com.welvavik.hlib.log.Log.i(TAG, "mRpEpgList Failure");
            }

            return 0;
        }
        
        /**
         * Steps must run in this order: clear the hash, fetch, de-duplicate, sort, then group.
         * Grouping reads mResultDataList, which exists only after the sort step.
         */
        private void processSearchRequest() {
            mResultRpEpgItemHash.clear();

            mSearchResultCount = getRpEventList();

            // On no results the request status becomes 2 and the callback gets (0, null), so
            // callers must handle a null pool.
            if (0 == mSearchResultCount) {
                mItem.setStatus(2);
                HuRpEpgSearchResultReceived searchResultHandler = mItem.getResultHandler();
                if(null != searchResultHandler)
                    searchResultHandler.onSearchResultReceived(0, null);

                return;
            }
            
            // Events are keyed by AiringID, so a later event with the same id replaces an earlier
            // one. Example: ids 7, 7, 9 leave two entries while the count stays 3.
            for (int i = 0; i < mSearchResultCount; i++) {
                EPGlistVO._EPG epgItem = mRpEpgList.EPG.get(i);
                mResultRpEpgItemHash.put(epgItem.AiringID, epgItem);
            }

            mResultDataList = new ArrayList<EPGlistVO._EPG>(mResultRpEpgItemHash.values());

            Collections.sort(mResultDataList, HuRpEpgItemComparator);
            
            makeSearchResultToPoolData();
        }
    }

    /**
     * Handles one action request on its own thread, dispatching on the action type and reporting
     * through the request's callback.
     */
    private class RpActionThread implements Runnable {
        private static final String TAG = "RpActionThread";

        private HuRpActionData mItem = null;
        private HuRpData       mRp = null;
        
        public RpActionThread(HuRpActionData item) {
            mItem = item;
            mRp = mItem.getRpData();
        }

        @Override
        public void run() {
            processRpAction();
        }
        
        /**
         * A null callback makes the result silently dropped.
         */
        private void sendResult(HuError hErr, Object result)
        {
            HuRpActionResultReceived resultHandler = mItem.getResultHandler();
            if (null != resultHandler)
                resultHandler.onActionResultReceived(hErr, result);
        }

        /**
         * Maps action codes 1 to 12 to portal calls; an unknown code sends no callback. Most cases
         * report ERR_OK only when the call's result is non-null or its status is "true".
         */
        private void processRpAction () {
            boolean bResult = false;
            HuError hErr = HuError.ERR_FAIL;

            switch (mItem.getActionType()) {
                case 1:
                    mRp.IsLogin = login();
                    // The error code reflects whether a sign-in response arrived, while the result
                    // carries the login flag. A "false" status therefore gives ERR_OK with a false
                    // flag.
                    sendResult(mRp.signInVO != null ? HuError.ERR_OK : HuError.ERR_FAIL, mRp.IsLogin);                    
                    break;
                case 2:
                    bResult = logout();
                    if (bResult == true)
                        mRp.IsLogin = false;
                    sendResult(bResult ? HuError.ERR_OK : HuError.ERR_FAIL, null);
                    break;
                case 3:
                    hErr = getDeviceList();
                    sendResult(hErr, null);
                    break;
                case 4:
                    hErr = getChannelList();
                    sendResult(hErr, mRp.chlist);
                    break;
                case 5:
                    ProgramdetailVO detail = getProgramDetail();
                    sendResult(detail != null ? HuError.ERR_OK : HuError.ERR_FAIL, detail);
                    break;
                case 6:
                    Object resList;
                    // Locked on the manager so concurrent action threads share one throttle
                    // window. Example: after a fetch at 0 s, a request at 20 s returns the cached
                    // list, and one at 31 s fetches again.
                    synchronized (HuRpActionMgr.this) {
                        if (System.currentTimeMillis() > lastScheduleRequestTime + MIN_REQUEST_GAP)
                        {
                            hErr = getReservationList();
                        }
                        else
                        {
                            // Within the window the cached list is returned, and the call reports
                            // failure only if nothing was ever fetched.
                            hErr = mRp.resGetList != null? HuError.ERR_OK : HuError.ERR_FAIL;
                        }
                        resList = mRp.resGetList;
                    }
                    sendResult(hErr, resList);
                    break;
                case 7:
                    hErr = setReservation();
                    sendResult(hErr, null);
                    break;
                case 8:
                    hErr = deleteReservation();
                    sendResult(hErr, null);
                    break;
                case 9:
                    // Reuses the variable declared in case 5, since every case of a switch shares
                    // one scope.
                    detail = getProgramDetailByBid();
                    sendResult(detail != null ? HuError.ERR_OK : HuError.ERR_FAIL, detail);
                    break;
                case 10:
                    detail = getProgramDetailByBidAndStartDate();
                    sendResult(detail != null ? HuError.ERR_OK : HuError.ERR_FAIL, detail);
                    break;
                case 11:
                    hErr = deleteReservationForRsv();
                    sendResult(hErr, null);
                    break;
                case 12:
                    bResult = registerBox();
                    sendResult(bResult ? HuError.ERR_OK : HuError.ERR_FAIL, mRp.registerResult);                
                    break;
                default:
                    break;
            }
        }

        /**
         * Returns false without an email, or when the sign-in response is missing or its status is
         * not "true". With no connect domain from the devices, it falls back to the default domain
         * and returns true without setting the device id. Otherwise it sets the device id to the
         * device whose DID matches DefaultDID, ignoring case. When none matches it still returns
         * true and leaves the device id unchanged.
         */
        private boolean login() {
            if(mItem == null || mItem.getEmail() == null || mItem.getEmail().length() <= 0) 
                return false;

            mRp.signInVO = mMyPelvezo3Api.signin(mItem.getEmail(), mItem.getPassword());

            if (mRp.signInVO == null) {
                com.welvavik.hlib.log.Log.i(TAG, "mRp.signInVO is null");
                return false;
            }

            if (!mRp.signInVO.Status.equals("true")) {
                com.welvavik.hlib.log.Log.e(TAG, "SignIn Failure");
                return false;
            }

            com.welvavik.hlib.log.Log.i(TAG, "SignIn Success");

            mRp.connectDomain = _getConnectDomain(mRp.signInVO, null);
            if(null == mRp.connectDomain) {
                com.welvavik.hlib.log.Log.e(TAG, "Can't get connection domain");
                mRp.connectDomain = mRp.defaultConnectDomain;
                return true;
            }
            String defaultDID = mRp.signInVO.DefaultDID;
            
            if(mRp.signInVO.Devices != null && mRp.signInVO.Devices.size() != 0) {
                for (SigninVO._Device _device : mRp.signInVO.Devices) {
                    if (defaultDID.equalsIgnoreCase(_device.DID)) {
                        mRp.did = _device.DID;
                        return true;
                    }
                }
            }

            return true;
        }

        /**
         * With a null pinCode it takes the first non-null device; otherwise it takes the device
         * whose DID equals pinCode, ignoring case. Test and sqe servers get an http prefix, the
         * commercial server https. If the server URL equals none of the three, the loop moves on
         * and ends returning null.
         */
        private String _getConnectDomain(SigninVO rpSignInVO, String pinCode) {
            if (rpSignInVO.Devices == null)
                return null;
            for(int i = 0; i < rpSignInVO.Devices.size(); i++) {
                SigninVO._Device dev = rpSignInVO.Devices.get(i);
                if(dev != null) {
                    if(pinCode == null) {
                        com.welvavik.hlib.log.Log.i(TAG, "found ConnectDomain: " + dev.ConnectDomain);
                        if (RP_SERVER_URL.equals(RP_TEST_SERVER_URL) || RP_SERVER_URL.equals(RP_SQE_SERVER_URL)) {
                            return "http://" + dev.ConnectDomain;
                        } else if (RP_SERVER_URL.equals(RP_COMMERCIAL_SERVER_URL)) {
                            return "https://" + dev.ConnectDomain;
                        }
                    } else if(dev.DID.equalsIgnoreCase(pinCode)) {
                        com.welvavik.hlib.log.Log.i(TAG, "found ConnectDomain: " + dev.ConnectDomain);
                        if (RP_SERVER_URL.equals(RP_TEST_SERVER_URL) || RP_SERVER_URL.equals(RP_SQE_SERVER_URL)) {
                            return "http://" + dev.ConnectDomain;
                        } else if (RP_SERVER_URL.equals(RP_COMMERCIAL_SERVER_URL)) {
                            return "https://" + dev.ConnectDomain;
                        }
                    }
                }
            }
            return null;
        }

        /**
         * Clears only the device id on success; the caller clears the login flag.
         */
        private boolean logout() {
            if (mItem == null)
            {
                return false;
            }
            mRp.signOutVO = mMyPelvezo3Api.signout();

            if (mRp.signOutVO == null) {
                com.welvavik.hlib.log.Log.i(TAG, "mRp.signOutVO is null");
                return false;
            }

            if (!mRp.signOutVO.Status.equals("true")) {
                com.welvavik.hlib.log.Log.e(TAG, "signOut Failure");
                return false;
            }

            mRp.did = null;
            com.welvavik.hlib.log.Log.i(TAG, "signOut Success");

            return true;
        }

        /**
         * Stores the response in the shared data whether or not it succeeds, and case 12 sends
         * that stored response to the callback either way.
         */
        private boolean registerBox() {
            if (mItem == null || mItem.getRegistrationCode() == null)
            {
                return false;
            }
            mRp.registerResult = mMyPelvezo3Api.registerBox(mItem.getRegistrationCode());

            if (mRp.registerResult == null) {
                com.welvavik.hlib.log.Log.i(TAG, "mRp.registerResult is null");
                return false;
            }

            if (!mRp.registerResult.Status.equals("true")) {
                com.welvavik.hlib.log.Log.e(TAG, "registerResult Failure");
                return false;
            }

            com.welvavik.hlib.log.Log.i(TAG, "registerResult Success");
            return true;
        }

        /**
         * Takes the first device whose model name equals one fixed model string, ignoring case,
         * and sets its DID as the device id. A "true" status with no such device still returns
         * ERR_FAIL.
         */
        private HuError getDeviceList() {
            mRp.deviceList = mMyPelvezo3Api.getDeviceList();

            if (mRp.deviceList == null) {
                com.welvavik.hlib.log.Log.i(TAG, "mRp.deviceList is null");
                return HuError.ERR_FAIL;
            }

            if (mRp.deviceList.Status.equals("true")) {
                com.welvavik.hlib.log.Log.i(TAG, "getDeviceList Success");
                for (int i = 0; i < mRp.deviceList.Devices.size(); i++) {
                    SigninVO._Device dev = mRp.deviceList.Devices.get(i);
                    if (dev != null) {
                        if(dev.ModelName.equalsIgnoreCase("HMS-1000S")) {
                            com.welvavik.hlib.log.Log.i(TAG, "found DID: " + dev.DID);
                            mRp.did = dev.DID;
                            return HuError.ERR_OK;
                        }
                    }
                }
            } else {
                com.welvavik.hlib.log.Log.i(TAG, "Login Failure");
                return HuError.ERR_FAIL;
            }
            return HuError.ERR_FAIL;
        }

        /**
         * The stored list gates later searches and the channel accessors, which need its Status to
         * be "true".
         */
        private HuError getChannelList() {

            mRp.chlist = mMyPelvezo3Api.Channellist(mRp.did);
            if (mRp.chlist == null) {
                com.welvavik.hlib.log.Log.i(TAG, "mRp.channelList is null");
                return HuError.ERR_FAIL;
            }

            if (mRp.chlist.Status.equals("true")) {
                com.welvavik.hlib.log.Log.i(TAG, "ChannelList Success");
                com.welvavik.hlib.log.Log.i(TAG, "Channel.size(): " + mRp.chlist.Channel.size());
                return HuError.ERR_OK;
            }

            com.welvavik.hlib.log.Log.i(TAG, "ChannelList Failure");
            return HuError.ERR_FAIL;
        }

        private ProgramdetailVO getProgramDetail() {
            int HSVC = mItem.getHSVC();
            long startUnixTime = mItem.getStartUnixTime();
            // The start time is kept in seconds and is multiplied by 1000 for getTimeString.
            // Example: 1000 s becomes 1000000 ms.
            String startTimeStr = HuDateTimeUtil.getTimeString(startUnixTime * 1000);

            ProgramdetailVO detail = mMyPelvezo3Api.programdetail(mRp.connectDomain, mRp.did, HSVC, startTimeStr);
            if (null == detail) {
                com.welvavik.hlib.log.Log.e(TAG, "detail is null");
                return null;
            }

            if (detail.Status.equals("true")) {
                com.welvavik.hlib.log.Log.i("detail", "getProgramDetail - LongText: " + detail.Program.LongText);
                return detail;
            }

            com.welvavik.hlib.log.Log.d(TAG,
                    "getProgramDetail Fail, " + "HSVC=" + HSVC + ", " + startTimeStr);
            return null;
        }

        /**
         * Same flow as getProgramDetail, but the program is looked up by service and BID, with no
         * time.
         */
        private ProgramdetailVO getProgramDetailByBid() {
            int HSVC = mItem.getHSVC();
            int BID = mItem.getBID();

            ProgramdetailVO detail = mMyPelvezo3Api.programdetail(mRp.connectDomain, mRp.did, HSVC, BID);
            if (null == detail) {
                com.welvavik.hlib.log.Log.e(TAG, "detail is null");
                return null;
            }

            if (detail.Status.equals("true")) {
                com.welvavik.hlib.log.Log.i("detail", "getProgramDetail - LongText: " + detail.Program.LongText);
                return detail;
            }

            com.welvavik.hlib.log.Log.d(TAG,
                    "getProgramDetail Fail, " + "HSVC=" + HSVC + ", " + "BID = " + BID);
            return null;
        }

        /**
         * Looks up by service, BID and start time, converting the time from seconds the same way.
         */
        private ProgramdetailVO getProgramDetailByBidAndStartDate() {
            int HSVC = mItem.getHSVC();
            int BID = mItem.getBID();
            long startUnixTime = mItem.getStartUnixTime();
            ProgramdetailVO detail = mMyPelvezo3Api.programdetail(mRp.connectDomain, mRp.did, HSVC, BID
                    , HuDateTimeUtil.getTimeString(startUnixTime * 1000));
            if (null == detail) {
                com.welvavik.hlib.log.Log.e(TAG, "detail is null");
                return null;
            }

            if (detail.Status.equals("true")) {
                com.welvavik.hlib.log.Log.i("detail", "getProgramDetail - LongText: " + detail.Program.LongText);
                return detail;
            }

            com.welvavik.hlib.log.Log.d(TAG,
                    "getProgramDetail Fail, " + "HSVC=" + HSVC + ", " + "BID = " + BID);
            return null;
        }

        /**
         * Records the request time before calling, so a failed fetch still starts the 30-second
         * window.
         */
        private HuError getReservationList() {
            lastScheduleRequestTime = System.currentTimeMillis();
            mRp.resGetList = mMyPelvezo3Api.reservationlist(mRp.connectDomain, mRp.did);
            if (mRp.resGetList == null) {
                com.welvavik.hlib.log.Log.e(TAG, "getReservationList Fail");
                return HuError.ERR_FAIL;
            }

            com.welvavik.hlib.log.Log.i(TAG, "getReservationList Success");
            return HuError.ERR_OK;
        }

        /**
         * On success it refreshes the reservation list before returning, so the callback fires
         * after the cached list includes the new reservation.
         */
        private HuError setReservation() {
            int SID = mItem.getSID();
            int BID = mItem.getBID();
            int HSVC = mItem.getHSVC();

            short RsvType = mItem.getRsvType();
            short RPRepeat = mItem.getRPRepeat();

            mRp.resSetItem = mMyPelvezo3Api.setReservation(mRp.connectDomain, mRp.did, SID, BID, RsvType, RPRepeat,
                HSVC, HuDateTimeUtil.getTimeString(mItem.getStartUnixTime()*1000));

            if (null == mRp.resSetItem) {
                com.welvavik.hlib.log.Log.e(TAG, "setReservation Fail");
                return HuError.ERR_FAIL;
            }

            com.welvavik.hlib.log.Log.i(TAG, "setReservation Success");
            //get reservation before send an event
            getReservationList();

            return HuError.ERR_OK;
        }

        private HuError deleteReservation() {
            int idx =mItem.getRsvIndex();
            // The index selects an entry in the cached reservation list, and that entry's RPIndex
            // is what the server receives.
            ReservationlistVO._Reservation rsvItem = getRpReservationItem(idx);

            if (null == rsvItem) {
                com.welvavik.hlib.log.Log.e(TAG, "no rsv item - " + idx);
                return HuError.ERR_FAIL;
            }
            mRp.resultModel = mMyPelvezo3Api.deleteReservation(mRp.connectDomain, mRp.did, rsvItem.RPIndex);

            if (null == mRp.resultModel) {
                com.welvavik.hlib.log.Log.e(TAG, "deleteReservation Fail");
                return HuError.ERR_FAIL;
            }

            com.welvavik.hlib.log.Log.i(TAG, "deleteReservation Success");

            //get reservation before send an event
            getReservationList();

            return HuError.ERR_OK;
        }

        /**
         * Unlike deleteReservation, the request's index is sent to the server directly as the
         * reservation id, without a cache lookup.
         */
        private HuError deleteReservationForRsv() {
            int rsvIndex = mItem.getRsvIndex();
            mRp.resultModel = mMyPelvezo3Api.deleteReservation(mRp.connectDomain, mRp.did, rsvIndex);

            if (null == mRp.resultModel) {
                com.welvavik.hlib.log.Log.e(null, "deleteReservation Fail");
                return HuError.ERR_FAIL;
            }

            com.welvavik.hlib.log.Log.i(null, "deleteReservation Success");

            //get reservation before send an event
            getReservationList();

            return HuError.ERR_OK;
        }
    }

    /**
     * Runs on the background looper and only dispatches: each recognised message starts a new
     * Thread, so requests run concurrently and may finish out of order.
     */
    private class HuRpActionMgrHandler extends Handler {
        private static final String TAG = "HuRpActionMgrHandler";

        HuRpActionMgrHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            HuError hErr = HuError.ERR_OK;

            // Only codes whose bits under the 0x33000000 mask equal the given value reach
            // processMsg; other codes, and those processMsg rejects, go to the base Handler.
            if((msg.what & 0x33000000) == 855638016)
                hErr = processMsg(msg);

            if(hErr != HuError.ERR_OK)
                super.handleMessage(msg);
        }
        private HuError processMsg(Message msg) {
            HuError e = HuError.ERR_OK;
            switch (msg.what) {
                case 855638017:
                {
                    HuRpActionData  item = (HuRpActionData)msg.obj;
                    // A message without a request object is dropped without a callback.
                    if(null != item) {
                        Thread _thread = new Thread(new RpActionThread(item));
                        _thread.start();
                    }
                    
                } break;
                case 855638020:
                {
                    HuRpEpgSearchData item = (HuRpEpgSearchData)msg.obj;
                    if(null != item) {
                        Thread _thread = new Thread(new RpEpgSearchThread(item));
                        _thread.start();
                    }
                    
                } break;
                default:
                    e = HuError.ERR_FAIL;
                    break;
            }

            return e;
        }
    }

    /**
     * Starts a background HandlerThread and its handler. It then picks the server URL from the
     * hidden setting, matching "test", "sqe" or "www" ignoring case, and any other value keeps the
     * current static URL, which starts as the commercial one. The chosen name is written back to
     * the setting. Calling init again starts another thread and replaces the shared data,
     * discarding login and lists.
     */
    public HuError init()
    {
        // Read here only for the log line; the branches below read the setting again.
        String serverUrl = HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER);
        Log.d("HuMyPelvezo3", "init HuRpActionMgr url = " + serverUrl);

        HandlerThread thread = new HandlerThread("HuRpActionMgrStartArgs", Process.THREAD_PRIORITY_BACKGROUND);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler 
        mRpActionMgrLooper = thread.getLooper();
        mRpActionMgrHandler = new HuRpActionMgrHandler(mRpActionMgrLooper);
        
		// test hidden item value is RP_TEST_SERVER
        if (RP_TEST_SERVER.equalsIgnoreCase(HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER))) //test
            RP_SERVER_URL = RP_TEST_SERVER_URL;
        else if (RP_SQE_SERVER.equalsIgnoreCase(HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER))) //sqe
            RP_SERVER_URL = RP_SQE_SERVER_URL; 
        else if (RP_WWW_SERVER.equalsIgnoreCase(HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER)))    //commercial
            RP_SERVER_URL = RP_COMMERCIAL_SERVER_URL;

        // update(commit) server url to settings.
        if (RP_SERVER_URL.equalsIgnoreCase(RP_COMMERCIAL_SERVER_URL))    //commercial
            HuLiveTvSettings.getInstance().setValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER, RP_WWW_SERVER);
        else if (RP_SERVER_URL.equalsIgnoreCase(RP_SQE_SERVER_URL)) //sqe
            HuLiveTvSettings.getInstance().setValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER, RP_SQE_SERVER);
        else if (RP_SERVER_URL.equalsIgnoreCase(RP_TEST_SERVER_URL))        //test
            HuLiveTvSettings.getInstance().setValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER, RP_TEST_SERVER);

        com.welvavik.hlib.log.Log.d(TAG, "RP_SERVER_URL:" + RP_SERVER_URL);
        mMyPelvezo3Api = new HuMyPelvezo3(RP_SERVER_URL);
        mRpData = new HuRpData();
        // Used by login as the connect domain when no device supplies one.
        mRpData.defaultConnectDomain = HuIpUtil.getPureIPAddress(RP_SERVER_URL);
        return HuError.ERR_OK;
    }

    String getRPServerURL() {return RP_SERVER_URL;}
    /**
     * Null before init or before a device has been chosen.
     */
    String getDeviceId() {
        return mRpData == null ? null : mRpData.did;

    }

    public boolean isLogin() {
        return mRpData != null && mRpData.IsLogin;
    }

	/**
	 * Leaves the cached channel and reservation lists in place, but the accessors below report
	 * nothing once the login flag is false.
	 */
	public void clearLogin() {
		if (mRpData != null) {
			mRpData.IsLogin = false;
            mRpData.did = null;
		}
	}
    
    int getRpChannelCount() {
        // Returns 0 unless logged in with a channel list whose status is "true".
        return !channelInitialCheck() ? 0 : mRpData.chlist.Channel.size();
    }

    /**
     * Returns null when the list is not ready or the index is at or past its size.
     */
    ChannellistVO._Channel getRpChannelItem(int index) {
        ChannellistVO._Channel svc = null;
        if (channelInitialCheck()) {
            if (index < mRpData.chlist.Channel.size())
                svc = mRpData.chlist.Channel.get(index);
            else
                com.welvavik.hlib.log.Log.e(TAG, "index is over: index=" + index);
        }
        return svc;
    }
    
    /**
     * Ready means logged in, a channel list present, and its Status equal to "true".
     */
    private boolean channelInitialCheck() {
        boolean bReady = false;
        if (!isLogin()) 
            return bReady;
        
        if (mRpData.chlist == null) {
            com.welvavik.hlib.log.Log.e(TAG,
                    "mRpData.ChannelList is null");
            return bReady;
        }

        if (!mRpData.chlist.Status.equals("true")) {
            com.welvavik.hlib.log.Log.e(TAG,
                    "ChannelList is not loaded yet...");
            return bReady;
        }
        bReady = true;
        return bReady;
    }

    int getRpReservationCount() {
        // Returns 0 unless the reservation list passes every readiness check.
        return !reservationInitialCheck() ? 0 : mRpData.resGetList.Reservationlist.size();
    }

    /**
     * Returns null when the reservation list is not ready.
     */
    ReservationlistVO._Reservation getRpReservationItem(int index) {
        return !reservationInitialCheck() ? null : mRpData.resGetList.Reservationlist.get(index);
    }
    
    /**
     * Ready means logged in, a response present, a non-null reservation list, and a Status of
     * "true".
     */
    private boolean reservationInitialCheck() {
        boolean bReady = false;
        if (!isLogin()) 
        {
            com.welvavik.hlib.log.Log.e(TAG,
                    "Haven't logged in yet");
            return bReady;
        }
        
        if (mRpData.resGetList == null) {
            com.welvavik.hlib.log.Log.e(TAG,
                    "mRpData.resGetList is null");
            return bReady;
        }

        if (mRpData.resGetList.Reservationlist == null) {
            com.welvavik.hlib.log.Log.e(TAG,
                    "mRpData.resGetList.ReservationList is null");
            return bReady;
        }

        if (!mRpData.resGetList.Status.equals("true")) {
            com.welvavik.hlib.log.Log.e(TAG,
                    "resGetList is not loaded yet...");
            return bReady;
        }

        bReady = true;
        return bReady;
    }

    /**
     * Every action overload wraps its arguments with the shared data and posts the request. It
     * returns ERR_OK at once, and the real outcome arrives later on a worker thread through the
     * callback.
     */
    public HuError action(int actionType, String email, String password, HuRpActionResultReceived resultHandler) {
        
        
        HuRpActionData item = 
            new HuRpActionData(mRpData, actionType, email, password, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }

    /**
     * For actions that need only the stored session, such as logout and the device, channel and
     * reservation lists.
     */
    public HuError action(int actionType, HuRpActionResultReceived resultHandler) {
        
        HuRpActionData item = 
            new HuRpActionData(mRpData, actionType, null, null, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }

    /**
     * For program detail by service and start time given in seconds.
     */
    public HuError action(int actionType, int HSVC, long startUnixTime, HuRpActionResultReceived resultHandler) {
        
        HuRpActionData item = 
            new HuRpActionData(mRpData, actionType, HSVC, startUnixTime, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }

    /**
     * Carries both BID and start time, as program detail by BID and start date needs.
     */
    public HuError actionWithBid(int actionType, int HSVC, long startUnixTime, int BID, HuRpActionResultReceived resultHandler) {
        
        HuRpActionData item =
                new HuRpActionData(mRpData, actionType, HSVC, startUnixTime, BID, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }
    
    public HuError action(int actionType, int bulk, int HSVC, int BID, HuRpActionResultReceived resultHandler) {
        HuRpActionData item =
            new HuRpActionData(mRpData, actionType, bulk, HSVC, BID, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }

    /**
     * Builds a reservation request; setReservation multiplies the start time by 1000, so it is
     * given in seconds.
     */
    public HuError action(int actionType, int SID, int BID, int HSVC,
        short RsvType, short RPRepeat, long startTime, HuRpActionResultReceived resultHandler) {
        HuRpActionData item = 
            new HuRpActionData(mRpData, actionType, SID, BID, HSVC, RsvType, RPRepeat, startTime, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }

    /**
     * The index is read by deleteReservation as a position in the cached list, and by
     * deleteReservationForRsv as a server id.
     */
    public HuError action(int actionType, int rsvIndex, HuRpActionResultReceived resultHandler) {
        HuRpActionData item = 
            new HuRpActionData(mRpData, actionType, rsvIndex, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }

    /**
     * Searches the inclusive service range from start to end handle; a null handle defaults to the
     * first or last service.
     */
    public HuError search(String startSvcHandle, String endSvcHandle, long searchStartTime, long searchEndTime, int eventType, HuRpEpgSearchResultReceived resultHandler) {
        HuRpEpgSearchData item = 
            new HuRpEpgSearchData(mRpData, startSvcHandle, endSvcHandle, searchStartTime, searchEndTime, eventType, resultHandler);

        requestEpgSearch(item);

        return HuError.ERR_OK;
    }

    /**
     * Always uses action type 12, which the action thread handles with registerBox.
     */
    public HuError registerBox(String regCode, HuRpActionResultReceived resultHandler) {
        
        HuRpActionData item = 
                new HuRpActionData(mRpData, 12, regCode, resultHandler);

        requestAction(item);

        return HuError.ERR_OK;
    }

    /**
     * Searches exactly the given service handles instead of a range.
     */
    public HuError search(ArrayList<String> hSvcList, long searchStartTime, long searchEndTime, int eventType, HuRpEpgSearchResultReceived resultHandler) {
        HuRpEpgSearchData item = 
            new HuRpEpgSearchData(mRpData, hSvcList, searchStartTime, searchEndTime, eventType, resultHandler);

        requestEpgSearch(item);

        return HuError.ERR_OK;
    }

    // reservation list is fetched from the server at most once per this interval
    private static final long MIN_REQUEST_GAP = TimeUnit.SECONDS.toMillis(30);
    /**
     * Starts at -1, so the first reservation list request always goes to the server.
     */
    private volatile long lastScheduleRequestTime = -1;
    
    /**
     * Needs init first, since the handler is null until then; a pooled message carries the request
     * to the looper thread.
     */
    private void requestAction(HuRpActionData item) {
        Message msg = mRpActionMgrHandler.obtainMessage();
        
        msg.what = 855638017;
        msg.obj = item;
        
        mRpActionMgrHandler.sendMessage(msg);
    }

    /**
     * Same as requestAction, but with the code processMsg hands to RpEpgSearchThread.
     */
    private void requestEpgSearch(HuRpEpgSearchData item) {
        Message msg = mRpActionMgrHandler.obtainMessage();
        
        msg.what = 855638020;
        msg.obj = item;
        
        mRpActionMgrHandler.sendMessage(msg);
    }
}
