/*
 * Callback that receives a search's result count and per-service event lists, called on the search
 * thread.
 */
package com.welvavik.meta.dlna.epg;

import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;

import java.util.Hashtable;

public interface HuDlnaEpgSearchResultReceived {
    public void onSearchResultReceived(int resultCount, Hashtable<HuSvcUniqueInfo, HuEventListData> eventPool);
}
