/*
 * Caches event lists per service in a Hashtable keyed by HuSvcUniqueInfo, filled one entry at a
 * time by putList or merged in bulk by update, and read through getEventList, getList(key) and
 * getOnAirItem. The on-air tests treat an event as running from its start time up to, but not
 * including, start plus duration, measured against the current time divided by 1000. The inherited
 * no-argument getList and getItemByIndex return null, so the pool is read only by key.
 */
package com.welvavik.mobile.livetv.data.epg;

import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.HuDataBase;
import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class HuEventPoolData extends HuDataBase {
    private static final String TAG = "HuEventPoolData";
    private final Hashtable<HuSvcUniqueInfo, HuEventListData> mEventPool = new Hashtable<HuSvcUniqueInfo, HuEventListData>();

    @Override
    public ArrayList<?> getList() {
        return null;
    }

    public ArrayList<HuEventItemData> getList(HuSvcUniqueInfo svcUniqueInfo) {
        HuEventListData evtListData =  mEventPool.get(svcUniqueInfo);
        if(evtListData != null) {
            // Hands back the stored list itself, not a copy; a null key throws
            // NullPointerException from Hashtable.get, whereas getOnAirItem returns null for it.
            return (ArrayList<HuEventItemData>) evtListData.getList();
        }
        return null;
    }

    @Override
    public HuDataItemBaseObject getItemByIndex(int index) {
        return null;
    }

    @Override
    public HuError run() {
        return HuError.ERR_OK;
    }


    public HuEventListData getEventList(HuSvcUniqueInfo _svcUniqueInfo) {
        return mEventPool.get(_svcUniqueInfo);
    }

    /**
     * Example: start 100 and duration 50 is on air for current values 100 through 149 and not at
     * 150; a null item yields false.
     */
    public static boolean isOnAirItem(HuEventItemData evtItem) {
        boolean isOnAir = false;
        if(evtItem != null) {
            long curUnixTime = new HuDateTime().getTime() / 1000L;
            long evtStart = evtItem.getStartTime();
            long evtEnd = evtStart + evtItem.getDuration();
            if(evtStart <= curUnixTime && curUnixTime < evtEnd) {
                isOnAir = true;
            }
        }
        return isOnAir;
    }

    public static boolean isOnAirItem(long evtStart, long evtEnd) {
        long curUnixTime = new HuDateTime().getTime() / 1000L;
        return evtStart <= curUnixTime && curUnixTime < evtEnd;
    }

    private ArrayList<HuEventItemData> findEventArrayList(HuSvcUniqueInfo svcUniqueInfo) {
        ArrayList<HuEventItemData> evtItemArray = null;

        if((svcUniqueInfo != null) && (mEventPool != null)) {
            HuEventListData evtListData =  mEventPool.get(svcUniqueInfo);
            if(evtListData != null) {
                evtItemArray = (ArrayList<HuEventItemData>)evtListData.getList();
            }
        }

        return evtItemArray;
    }

    private HuEventItemData findOnAirEventItemFromList(ArrayList<HuEventItemData> evtItemList) {

        if(evtItemList != null) {
            long curUnixTime = new HuDateTime().getTime() / 1000L;
            // Scans in list order and returns the first match, so when events overlap the one at
            // the lower index wins; the clock is read once before the scan.
            for(int index=0; index<evtItemList.size(); index++)
            {
                HuEventItemData evtItem = (HuEventItemData) evtItemList.get(index);
                long evtStart = evtItem.getStartTime();
                long evtEnd = evtStart + evtItem.getDuration();
                if(evtStart <= curUnixTime && curUnixTime < evtEnd) {
                    return evtItem;
                }
            }
            return null;

        }
        return null;
    }

    public HuEventItemData getOnAirItem(HuSvcUniqueInfo svcUniqueInfo) {
        ArrayList<HuEventItemData> evtItemList = findEventArrayList(svcUniqueInfo);
        return (evtItemList == null)? null : findOnAirEventItemFromList(evtItemList);
    }

    public void update(Hashtable<HuSvcUniqueInfo, HuEventListData> eventPoolToUpdate) {
        // Holding the table's own lock keeps the whole merge atomic, since Hashtable's methods
        // synchronize on the same object.
        synchronized (mEventPool) {
            if(eventPoolToUpdate != null) {
                int poolSize = eventPoolToUpdate.size();
                Enumeration<HuSvcUniqueInfo> enumeration = eventPoolToUpdate.keys();
                for (int i = 0; i < poolSize; i++) {
                    if (enumeration.hasMoreElements() == false) {
                        break;
                    }
                    HuSvcUniqueInfo svcUniqueInfo = enumeration.nextElement();
                    HuEventListData evtList = eventPoolToUpdate.get(svcUniqueInfo);
                    // Null or empty lists are skipped so they never erase a service's existing
                    // events; keys absent from the update keep their old lists, and present ones
                    // are replaced whole, not appended.
                    if (evtList != null && (evtList.size() != 0)) {
                        mEventPool.put(svcUniqueInfo, evtList);
                    }
                }
            }
        }
    }

    public void putList(HuSvcUniqueInfo svcUniqueInfo, HuEventListData evtList) {
        if(mEventPool != null) {
            // Hashtable rejects nulls, so a null key or list throws NullPointerException; unlike
            // update, an empty list is stored.
            mEventPool.put(svcUniqueInfo, evtList);
        }
    }

    /**
     * Drops every service's list at once; lists already handed out through getList or getEventList
     * stay reachable by their holders.
     */
    public void clear() {
        Log.i(TAG, "clear pool");
        if(mEventPool != null) {
            mEventPool.clear();
        }
    }
}
