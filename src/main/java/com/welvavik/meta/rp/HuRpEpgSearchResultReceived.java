/*
 * Callback for a guide search: a result code plus events per service.
 */
package com.welvavik.meta.rp;

import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;

import java.util.Hashtable;

public interface HuRpEpgSearchResultReceived {
	void onSearchResultReceived(int resultCode, Hashtable<HuSvcUniqueInfo, HuEventListData> resultList);
}
