/*
 * Empty base type for data items, plus a callback that delivers programme details.
 */
package com.welvavik.mobile.livetv.data;

import com.welvavik.meta.rp.tvportal.humaxrc.server.ProgramdetailVO;

public abstract class HuDataItemBaseObject {

	public interface ItemInfoListener {
	    public void onReceiveItemInfo(ProgramdetailVO programDetail);
	}

}
