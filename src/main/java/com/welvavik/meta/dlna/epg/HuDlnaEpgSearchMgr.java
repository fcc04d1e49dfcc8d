/*
 * Runs DLNA EPG searches in the background and hands the matched events, grouped per service, to a
 * callback supplied by the caller. The search methods wrap their arguments in a request object and
 * post it to a handler on a HandlerThread started by init, so init must run first. The handler
 * then starts a new thread for each request. That thread builds an SQL-like criteria string from
 * either a service handle list or a handle range, and runs it through the shared DMC service under
 * mSearchLock. It then sorts the returned items by start time, matches them to channel list
 * services by LCN, and calls the callback on that same worker thread.
 */
package com.welvavik.meta.dlna.epg;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.os.SystemClock;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.hlib.dvbsi.type.HuSubGenreType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.caltelix.App;

import java.text.Collator;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;

/**
 * Queues EPG search requests on one background looper, then runs each request on its own new
 * thread. The query and item fetch of each search run one at a time, because they share the
 * object cache.
 */
public class HuDlnaEpgSearchMgr {

    private final static String TAG = "HuDlnaEpgSearchMgr";
    /**
     * Request records keyed by HuDateTime; addItem replaces any entry whose key equals an existing
     * one, and getRequestCount reports the table size.
     */
    private final Hashtable<HuDateTime, HuDlnaEpgSearchData> mDlnaEpgSearchPool 
        = new  Hashtable<HuDateTime, HuDlnaEpgSearchData>();
    /**
     * Both are volatile because init writes them on the calling thread while requestSearch may
     * read the handler from another; both stay null until init runs.
     */
    private volatile Looper mSearchMgrLooper;
    private volatile HuDlnaEpgSearchMgrHandler mSearchMgrHandler;
    /**
     * Held across invokeSearchAction and the item fetch loop in processSearchRequest; other search
     * threads wait here, while sorting and result building run outside it.
     */
    private final Object mSearchLock = new Object();

	public HuError init() {


        // The background priority keeps the message loop from competing with the UI thread.
        HandlerThread t = new HandlerThread("HuDlnaEpgSearchMgrStartArgs", Process.THREAD_PRIORITY_BACKGROUND);
        t.start();

        // getLooper blocks until the new thread's looper is ready and gives null only if the
        // thread is no longer alive, in which case no handler is created; ERR_OK is returned
        // either way.
        mSearchMgrLooper = t.getLooper();
        if (mSearchMgrLooper != null) {
            mSearchMgrHandler = new HuDlnaEpgSearchMgrHandler(mSearchMgrLooper);
        }
        else {
            Log.e(null, "mSearchMgrLooper == null");
        }
        return HuError.ERR_OK;
    }

 	/**
 	 * Range form: both search methods return ERR_OK at once, and results arrive later through
 	 * resultHandler on the worker thread; no call is made when the search finds nothing.
 	 */
 	public HuError search(String startSvcHandle, String endSvcHandle, long searchStartTime, long searchEndTime, int eventType, HuDlnaEpgSearchResultReceived resultHandler) {
        HuDlnaEpgSearchData   item = new HuDlnaEpgSearchData(startSvcHandle, endSvcHandle, searchStartTime, searchEndTime, eventType, resultHandler);
        requestSearch(item);
        return HuError.ERR_OK;
    }
    /**
     * List form: a non-null hSvcList makes makeSearchCriteria use the per-channel IN(...) filter
     * instead of the range filter, even when the list is empty, which then yields a null criteria.
     */
    public HuError search(ArrayList<String> hSvcList,long searchStartTime, long searchEndTime, int eventType, HuDlnaEpgSearchResultReceived resultHandler) {
        HuDlnaEpgSearchData item = new HuDlnaEpgSearchData(hSvcList, searchStartTime, searchEndTime, eventType, resultHandler);
        requestSearch(item);
        return HuError.ERR_OK;
    }


    public int getRequestCount() {
        return mDlnaEpgSearchPool.size();
    }

    private HuError addItem(HuDateTime curTime, HuDlnaEpgSearchData item) {
        mDlnaEpgSearchPool.put(curTime, item);
        return HuError.ERR_OK;
    }


    /**
     * Compared against the request's status: status 1 selects the PF table (the SC table for range
     * searches that are not now/next), and any other status selects the IP table.
     */
    private final int SEARCH_REQUEST_ID_PF = 1;
    private final int SEARCH_REQUEST_ID_SC = 2;

    private final String TBL_PF = "eDxEPG_TYPE_PF";
    private final String TBL_SC = "eDxEPG_TYPE_SC";
    private final String TBL_IP = "eDxEPG_TYPE_IP";
    /*** actual SQL grammar for query. ***/
	private final String mSqlSearchAllChannels = "SELECT * FROM %s LIMIT 500";
	private final String mSqlSearchOneChannel = "SELECT * FROM %s WHERE svcuid = %d";
	private final String mSqlSearchEachChannel = "SELECT * FROM %s WHERE svcuid IN(";
	private final String mSqlSearchSvcUidRange = "SELECT * FROM %s WHERE svcuid &gt;= %d and svcuid &lt;= %d LIMIT 500";
	/**
	 * Format arguments are the window end, the window start, then the uid range, so a row matches
	 * when the event overlaps the window: it starts before the window ends and ends after the
	 * window starts.
	 */
	private final String mSqlSearchTimeAndSvcUidRange = "SELECT * FROM %s WHERE start_time &lt; %d and end_time &gt; %d and svcuid &gt;= %d and svcuid &lt;= %d LIMIT 500";
	private final String mSqlSearchTimeRangeAndEachChannel = "SELECT * FROM %s WHERE start_time &lt; %d and end_time &gt; %d and svcuid IN(";
	private class InvokeSearchThread implements Runnable {

        private final static String TAG = "InvokeSearchThread";
    	/**
    	 * Container ID passed to every search open call.
    	 */
    	private final String EPG_OBJECT_ID = "epg";
    	private final HuDlnaEpgSearchData	mItem;
        /**
         * Built from the hash values only after the fetch finishes; getEventList indexes into it,
         * so nothing may read it before processSearchRequest reaches that point.
         */
        private ArrayList<CDS_DATA> mResultCdsDataList = null;

    	
        /**
         * Count reported by the DMC service, not the number of distinct IDs kept in
         * mResultCdsDataHash; a value at or below zero stops result building before the callback.
         */
        private int mSearchResultCount;
        private final Hashtable<HuSvcUniqueInfo, HuEventListData> mResultEventPool 
            = new  Hashtable<HuSvcUniqueInfo, HuEventListData>();
        /**
         * Keyed by object ID, so duplicate items returned by the fetch collapse to one.
         */
        private final Hashtable<String, CDS_DATA> mResultCdsDataHash = new Hashtable<String, CDS_DATA>();

    	public InvokeSearchThread(HuDlnaEpgSearchData item) {
            this.mItem = item;
        }

        public void run() {
            processSearchRequest();
        }

        /**
         * Walks every service of every channel list group, asks getEventList for its events, and
         * stores each non-empty list under the service's delivery type and triple id before
         * passing the count and the pool to the callback.
         */
        private void makeSearchResultToPoolData() {

            if (mSearchResultCount <= 0) {
                Log.d(null, "mSearchResultCount is " + mSearchResultCount);
                return;
            }

            HuChlistMgr chlistMgr = HuActivity.getChlistMgr();
            HuDlnaEpgSearchResultReceived searchResultHandler = mItem.getResultHandler();
            mResultEventPool.clear();
            int maxGroupNum = HuChannelListGroup.values().length;

            for (int grpIdx=0; grpIdx<maxGroupNum; grpIdx++) {

                HuChannelListGroup groupType = HuChannelListGroup.values()[grpIdx];
                int svcCount = chlistMgr.getServiceCount(groupType);

                for(int svcListIdx=0; svcListIdx<svcCount; svcListIdx++) {

                    final HuServiceItemData svcItem = chlistMgr.getServiceItem(groupType, svcListIdx);

                    if (mSearchResultCount >  0) {

                        HuSvcUniqueInfo svcUniqInfo = new HuSvcUniqueInfo(svcItem.getDeliveryType(),
                                                                          svcItem.getTripleId());
                        HuEventListData evtList = getEventList(svcItem);
                        if (evtList != null && evtList.size() > 0) {
                            mResultEventPool.put (svcUniqInfo, evtList);
                        }
                    }
                }//for(svcListIdx)
            }// for(grp)

            if (searchResultHandler != null) {
                searchResultHandler.onSearchResultReceived(mSearchResultCount, mResultEventPool);
            }

            Log.d(null, "HuEventPoolData made...");
        }

        /**
         * Returns the text between the channel marker and the event marker of an object ID, or
         * null if either marker is missing; the start is a fixed ten characters past the first
         * marker's position.
         */
        private String _getSvcHandleFromObjectId(String objId) {
            final String SEARCH_KEY_1 = "epg\\ech_";
            final String SEARCH_KEY_2 = "\\eev";

            int idx_start = objId.indexOf(SEARCH_KEY_1);
            int idx_end = objId.indexOf(SEARCH_KEY_2);

            String ret = null;

            if (idx_start < 0 || idx_end < 0) {
                return null;
            }

            ret = objId.substring(idx_start + 10, idx_end);

            return ret;
        }

        /**
         * Returns everything after the event marker; getEpgItemFromCdsData parses it as an
         * integer, so a non-numeric tail throws NumberFormatException there.
         */
        private String _getEvtIdFromObjectId(String objId) {

            final String SEARCH_KEY_1 = "\\eev_";
            int idx = objId.indexOf(SEARCH_KEY_1);
            if (idx < 0) {
                return null;
            }

            return objId.substring(idx + SEARCH_KEY_1.length());
        }


        /**
         * Reads a fixed-layout yyyy-MM-ddTHH:mm:ss timestamp by character offsets, ignoring
         * anything from position 19 on, and returns HuDateTime.getTime divided by 1000; null or
         * empty input gives 0.
         */
        private long _getUnixtimeFromString(final String timeString) {

            Log.d(null, "timeString:" + timeString);

            // sample 2014-05-11T23:20:00Z
            if (timeString == null || timeString.length() == 0) {
                return 0;
            }

            int year, month, day;
            int hour, minute, second;
            String substr;

            substr = timeString.substring(0, 4);// year
            if (substr == null) {
                return 0;
            }

            year = Integer.valueOf(substr);

            substr = timeString.substring(5, 7);//month
            if (substr == null) {
                return 0;
            }

            month = Integer.valueOf(substr);

            substr = timeString.substring(8, 10);//day
            if (substr == null) {
                return 0;
            }

            day = Integer.valueOf(substr);

            substr = timeString.substring(11, 13);//hour
            if (substr == null) {
                return 0;
            }

            hour = Integer.valueOf(substr);

            substr = timeString.substring(14, 16);//minute
            if (substr == null) {
                return 0;
            }

            minute = Integer.valueOf(substr);

            substr = timeString.substring(17, 19);//second
            if (substr == null) {
                return 0;
            }

            second  = Integer.valueOf(substr);

            // The month is shifted down by one before being handed to HuDateTime, so the text
            // month 05 is passed as 4.
            HuDateTime time = new HuDateTime(year, month + 0 - 1, day, hour, minute, second);

            long unixTime = time.getTime() / 1000;

            return unixTime;
        }
        /**
         * Turns one search item into an event: title, description, parsed start time, duration,
         * the service handle and original event id cut from the object ID, the genre and the age
         * rating.
         */
        public HuEventItemData getEpgItemFromCdsData(final CDS_DATA cdsData) {


            HuEventItemData evtitem = new HuEventItemData(1);

            evtitem.setEventName(cdsData.Title);
            evtitem.setLongDescription(cdsData.longDescription);
            // format is "2014-05-11T23:20:00Z"
            long start = 0;
            start = _getUnixtimeFromString(cdsData.scheduledStartTime);
            evtitem.setStartTime(start);
            evtitem.setDuration(cdsData.scheduledDuration);

            String svcHandle = _getSvcHandleFromObjectId(cdsData.ID);
            evtitem.setSvcHandle(svcHandle);

            String eventId = _getEvtIdFromObjectId(cdsData.ID);
            if (eventId != null) {
                evtitem.setOrgEvtId(Integer.valueOf(eventId));
            }

            if (cdsData.Genre != null) {

                // The genre text is parsed as a decimal integer and bits 8 to 15 hold the nibble
                // pair; for example, 4660 (0x1234) gives code1 0x12, main genre 1 and sub genre 2.
                int content = Integer.valueOf(cdsData.Genre);

                int code1 = (content >> 8) & 0x0ff;
                int mainCode = code1 >> 4;
                int subCode = code1 & 0x0f;

                // A main code past the enum's range falls back to UNKNOWN with sub code 31, the
                // same as a missing genre.
                if (mainCode < HuMainGenreType.values().length) {
                    evtitem.setMainGenreType(HuMainGenreType.values()[mainCode]);
                    evtitem.setSubGenreType(HuSubGenreType.getSubGenreString(evtitem.getMainGenreType(), subCode));
                }
                else {
                    evtitem.setMainGenreType(HuMainGenreType.eMainGenreType_UNKNOWN);
                    evtitem.setSubGenreType(HuSubGenreType.getSubGenreString(evtitem.getMainGenreType(), 31));
                }
            }
            else {
                evtitem.setMainGenreType(HuMainGenreType.eMainGenreType_UNKNOWN);
                evtitem.setSubGenreType(HuSubGenreType.getSubGenreString(evtitem.getMainGenreType(), 31));
            }

            if (cdsData.rating != null) {

                // The number is read from a fixed offset, 4 for an "FSK " prefix or 3 for an "ab "
                // prefix, so the prefix must sit at the start: "FSK 12" gives 12. Text with
                // neither prefix gives rating 0.
                int         ratingStart = -1;
                if (cdsData.rating.indexOf("FSK ") != -1) {
                    ratingStart = 4;
                } else {
                    ratingStart = cdsData.rating.indexOf("ab ");
                    if (ratingStart != -1) {
                        ratingStart = 3;
                    }
                }
                if (ratingStart != -1) {
                    String      ratingString = cdsData.rating.substring(ratingStart);
                    evtitem.setRating(Integer.valueOf(ratingString));
                }
                else {
                    evtitem.setRating(0);
                }
            }
            else {
                evtitem.setRating(0);
            }
            return evtitem;
        }

        /**
         * Collects the sorted items whose channelNumber equals the service's LCN, so the list
         * keeps start-time order; an empty list is returned when none match.
         */
        private HuEventListData getEventList(final HuServiceItemData svcItem) {

            HuEventListData evtList = new HuEventListData ();
            HuDateTime      dateTime = new HuDateTime();
            // Current time in seconds, the same unit as the parsed start times.
            long           curUnixTime = dateTime.getTime() / 1000;

            int itemCount = mResultCdsDataHash.size();

            for (int i=0; i<itemCount; i++) {

                // Indexes the sorted list up to the hash's size; both hold the same items.
                CDS_DATA cdsData = mResultCdsDataList.get(i);
                if ((cdsData != null) && (cdsData.channelNumber == svcItem.getLcn())) {

                    HuEventItemData evtItem = getEpgItemFromCdsData(cdsData);

                    evtItem.setServiceItemIndex(svcItem.getServiceIndex());

                    //check running status
                    long start = evtItem.getStartTime();
                    long end = start + evtItem.getDuration();
                    // Both ends are inclusive: start 1000 with duration 600 gives end 1600, so a
                    // current time of 1200, or exactly 1600, marks the event running.
                    if (start <= curUnixTime && curUnixTime <= end) {
                        evtItem.setRunningStatus((byte)4); // EIT_RUNNING
                    }

                    evtList.addItem(evtItem);

                }
            }

            return evtList;
        }

		/**
		 * Each handle is reduced to its low 16 bits, so 65541 becomes 5. Now/next requests (type
		 * 1) search all channels when the list is null and give null for an empty list. Other
		 * types add the time window and LIMIT 500, and give null for a null or empty list.
		 */
		private String makeSearchCriteriaOfSeperateChannels(){
			String searchCriteria = null;
			ArrayList<String> hSvcList = mItem.getSvcHandleList();
			int eventType = mItem.getEventType();
			switch(eventType){
				case 1: // now/next events
					String dbTableName = null;
					if(SEARCH_REQUEST_ID_PF == mItem.getStatus())
						dbTableName = TBL_PF;
					else
						dbTableName = TBL_IP;
					
					if(hSvcList == null){
						searchCriteria = String.format(mSqlSearchAllChannels, dbTableName);
						break;
					}
					
					// For handles 5 and 7 the finished string ends with IN(5,7), without a LIMIT
					// clause.
					searchCriteria = String.format(mSqlSearchEachChannel, dbTableName);/* make first filter for searching */
					int listSize = hSvcList.size();
					if (listSize == 0) {
						searchCriteria = null;
						break;
					}

					int scn = 0xFFFF & Integer.valueOf(hSvcList.get(0));
					searchCriteria = searchCriteria.concat(String.format("%d", scn));//make filter with subject of first channel
					
					for(int i = 1; i < listSize; i++){
						scn = 0xFFFF & Integer.valueOf(hSvcList.get(i));
						searchCriteria = searchCriteria.concat(String.format(",%d", scn));//make filter with subject of second and other channels
					}
					searchCriteria = searchCriteria.concat(")");
					break;
					
				default:
				    if(hSvcList == null){
						searchCriteria = null;
						break;
					}
				    if(SEARCH_REQUEST_ID_PF == mItem.getStatus())
                        dbTableName = TBL_PF;
                    else
                        dbTableName = TBL_IP;
					// Milliseconds become whole seconds narrowed to int, to fill the %d slots of
					// the window filter.
					int searchStarTime = (int) (mItem.getSearchStartTime() / 1000L);/* convert to unix time */
					int searchEndTime = (int) (mItem.getSearchEndTime() / 1000L);/* convert to unix time */
					searchCriteria = String.format(mSqlSearchTimeRangeAndEachChannel, dbTableName, searchEndTime,searchStarTime);/* time must be set at first */
					listSize = hSvcList.size();
					if(listSize == 0){
						searchCriteria = null;
						break;
					}

					scn = 0xFFFF & Integer.valueOf(hSvcList.get(0));
					String subFilter = String.format("%d", scn);
					
					for(int i = 1; i < listSize; i++){
						scn = 0xFFFF & Integer.valueOf(hSvcList.get(i));
						subFilter = subFilter.concat(String.format(",%d", scn));
					}
					subFilter = subFilter.concat(") LIMIT 500");
					searchCriteria = searchCriteria.concat(subFilter);//to combine filters
					break;
			}
			return searchCriteria;
		}

		/**
		 * For now/next requests, both handles null searches all channels and equal handles search
		 * one channel. Otherwise an inclusive uid range is used, with a missing start defaulting
		 * to 0 and a missing end to 65535. Other types need both handles non-null, since
		 * Integer.valueOf throws on null, and they add the time window.
		 */
		private String makeSearchCriteriaOfChannelRange(){
			String searchCriteria = null, hStart, hEnd;
			hStart = mItem.getStartSvcHandle();
			hEnd = mItem.getEndSvcHandle();
			int startSvcUid, endSvcUid, eventType = mItem.getEventType();
			switch(eventType){
			
                case 1: // now/next events
                String dbTableName = null;
                if(SEARCH_REQUEST_ID_PF == mItem.getStatus())
                    dbTableName = TBL_PF;
                else
                    dbTableName = TBL_IP;
    				if(hStart == null && hEnd == null)
    					searchCriteria = String.format(mSqlSearchAllChannels,dbTableName);
    				else if(hStart != null && hEnd != null){
    					if(hStart.equals(hEnd)){
    						startSvcUid =  0xFFFF & Integer.valueOf(hStart);
    						searchCriteria = String.format(mSqlSearchOneChannel,dbTableName,startSvcUid);
    						break;
    					}
    					startSvcUid = 0xFFFF & Integer.valueOf(hStart);
    					endSvcUid = 0xFFFF & Integer.valueOf(hEnd);
    					searchCriteria = String.format(mSqlSearchSvcUidRange,dbTableName,startSvcUid,endSvcUid);
    				}else{
    					if(hStart == null)
    						hStart = "0";
    					if(hEnd == null)
    						hEnd = "65535";
    					startSvcUid = 0xFFFF & Integer.valueOf(hStart);
    					endSvcUid = 0xFFFF & Integer.valueOf(hEnd);
    					searchCriteria = String.format(mSqlSearchSvcUidRange,dbTableName,startSvcUid,endSvcUid);
    				}
					break;
				default:
				    if(SEARCH_REQUEST_ID_PF == mItem.getStatus())
                        dbTableName = TBL_SC;
                    else
                        dbTableName = TBL_IP;
					startSvcUid = 0xFFFF & Integer.valueOf(hStart);
					endSvcUid =  0xFFFF & Integer.valueOf(hEnd);
					int searchStarTime = (int) (mItem.getSearchStartTime() / 1000L);/* convert to unix time */
					int searchEndTime = (int) (mItem.getSearchEndTime() / 1000L);/* convert to unix time */
					searchCriteria = String.format(mSqlSearchTimeAndSvcUidRange,dbTableName, searchEndTime,searchStarTime,startSvcUid,endSvcUid);
					break;
			}
			return searchCriteria;
		}
		
		/**
		 * A handle list takes priority over the start and end handles.
		 */
		private String makeSearchCriteria(){
			String searchCriteria = null;
			if(mItem.getSvcHandleList() != null)
				searchCriteria = makeSearchCriteriaOfSeperateChannels();
			else
				searchCriteria = makeSearchCriteriaOfChannelRange();
			return searchCriteria;
		}
		
		private int mSearchObjHandle;
		/**
		 * Clears the shared object cache before opening a new search, then polls the count once a
		 * second while it is -1, so this blocks until the service answers; mSearchObjHandle stays
		 * set for the item fetch that follows.
		 */
		private int invokeSearchAction(){
			String searchCriteria = makeSearchCriteria();
			App.common.dmcService.deleteObjectCache();
			mSearchObjHandle = App.common.dmcService.openSearchContentObjectHandle(EPG_OBJECT_ID, mItem.getEventType(), 0, searchCriteria);
			Log.d(null, "* searchCriteria = " + searchCriteria + ", searchObjHandle=" + mSearchObjHandle);
			int total = App.common.dmcService.getContentObjectCount(mSearchObjHandle);
			while(total == -1){
				SystemClock.sleep(1000);
				total = App.common.dmcService.getContentObjectCount(mSearchObjHandle);
			}
			return total;
		}
		
		/**
		 * Resets the per-run state, runs the search and fetch under mSearchLock, then sorts by
		 * start time and builds the pool outside the lock.
		 */
		private void processSearchRequest() {
            mSearchResultCount = 0;
            mResultCdsDataHash.clear ();

            /* process search operation one time at least */
            synchronized (mSearchLock) {

                mSearchResultCount = invokeSearchAction();

                if (mSearchResultCount == 0) {
                    /* nothing found: retry once with status 2, which selects the IP table. */
                    mItem.setStatus(2);
                    mSearchResultCount = invokeSearchAction();
                }

                // Each index is polled once a second until the service returns a non-null item.
                for (int i = 0; i < mSearchResultCount; ++i) {
                    CDS_DATA	cdsData = App.common.dmcService.getItem(mSearchObjHandle, i);
					while(cdsData == null){
						SystemClock.sleep(1000);
						cdsData = App.common.dmcService.getItem(mSearchObjHandle, i);
					}
                    mResultCdsDataHash.put(cdsData.ID,  cdsData);
                }//for(mSearchResultCount)
            }
                
            mResultCdsDataList = new ArrayList<CDS_DATA>(mResultCdsDataHash.values());

            // Orders by parsed start seconds, breaking ties with a locale collator on the raw time
            // text; empty times parse as 0 and so sort first.
            final Comparator<CDS_DATA> HuDlnaEpgCdsDataComparator = new Comparator<CDS_DATA>() {
                private final Collator   collator = Collator.getInstance();
                public int compare(CDS_DATA object1, CDS_DATA object2) {

                    long start1 = _getUnixtimeFromString(object1.scheduledStartTime);
                    long start2 = _getUnixtimeFromString(object2.scheduledStartTime);

                    return (start1 > start2) ? 1 : ((start1 < start2) ? -1 : collator.compare(object1.scheduledStartTime, object2.scheduledStartTime));

                }
            };


            Collections.sort(mResultCdsDataList, HuDlnaEpgCdsDataComparator);

            makeSearchResultToPoolData ();

        }

    }

    /**
     * Posts to the background handler, so init must have run; mSearchMgrHandler is null before
     * that.
     */
    private void requestSearch(HuDlnaEpgSearchData item) {
        // Send Msg
        Message msg = mSearchMgrHandler.obtainMessage();
        msg.what = 0x36000001; // MSG_DLNAEPG_SEARCH_REQUEST
        msg.obj = item;
        mSearchMgrHandler.sendMessage(msg);
    }

	/**
	 * Runs on the HandlerThread looper; for each request it only starts a new InvokeSearchThread,
	 * so the looper itself never blocks on a search.
	 */
	public class HuDlnaEpgSearchMgrHandler extends Handler {

        private final static String TAG = "HuDlnaEpgSearchMgrHandler";

        public HuDlnaEpgSearchMgrHandler(Looper looper) {
            super(looper);
        }

		@Override
		public void handleMessage(Message msg) {

            HuError hErr = HuError.ERR_OK;
            int     msgMask = 0x36000000; // message type mask

            // only messages of the internal message base are handled here
            if ((msg.what & msgMask) == 0x36000000) {
                hErr = processMsg(msg);
            }

            // Messages outside the base, or with an unknown code inside it, fall through to the
            // default Handler processing.
            if(hErr != HuError.ERR_OK){
                super.handleMessage(msg);
            }
        }

        private HuError processMsg(Message msg) {
            HuError hResult = HuError.ERR_OK;

            switch (msg.what) {
                case 0x36000001: // MSG_DLNAEPG_SEARCH_REQUEST
                    final HuDlnaEpgSearchData	item = (HuDlnaEpgSearchData) msg.obj;
                    if (item != null) {
                        //to print description
                        Log.i(TAG, "MSG_DLNAEPG_SEARCH_REQUEST: " + item.toString());
           			    // A new thread per request lets requests run side by side, apart from the
           			    // section locked by mSearchLock.
           			    Thread _thread = new Thread(new InvokeSearchThread(item));
            		    _thread.start();
                    }
                    hResult = HuError.ERR_OK;
                    break;

                default:
                    hResult = HuError.ERR_FAIL;
                    break;
            }

            return hResult;
        }
    }



	/**
	 * Formats the current local time as a 14-digit yyyyMMddHHmmss string and logs it.
	 */
	private String getCurrentTimeString() {
        
        Date today = new Date();
        SimpleDateFormat sdfCurTime = new SimpleDateFormat ("yyyyMMddHHmmss");
        String strCurTime = sdfCurTime.format(today.getTime());

        Log.i(TAG,"getCurrentTimeString: " + strCurTime);

        return strCurTime;

    }
}
