/*
 * A lazily created shared RA client that registers itself for RA client events, sends Woon ID
 * queries by PIN code, and hands each non-null connection record from an event to a single
 * listener.
 */
package com.caltelix.data.woon;

import android.util.Log;

import com.pelvezo.mxlib.ra.RAC;
import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;
import com.pelvezo.mxlib.ra.event.rac.RaClientEventParam;

public class WoonManager  extends RAC implements RAC.EventRaClient {
	
	static WoonManager manager = null;
	final String tag = "woonManager";
	private WID_CONNECTION_DATA mPinData;
	private EventQueryListener mEventListener;
	public String checkRegisterID = null;
	
	public interface EventQueryListener {
		public void onQueryResponse(WID_CONNECTION_DATA data);
	}	
	
	public WoonManager() {
		super("relay.example",80);
		// Registration is static, so WoonServerList, which registers the same way, receives the
		// same events.
		RAC.addEventRaClient(WoonManager.this);
	}		
	
	@Override
	protected void finalize() throws Throwable {
		RAC.removeEventRaClient(WoonManager.this);
		super.finalize();
	}

	public static WoonManager getSharedInstance() {
		
		if (manager == null) {
			manager = new WoonManager();
		}		
		return manager;
		
	}
	
	public void queryWoonId(String pinCode) {
		this.invokeQueryWid(null, pinCode, 1);
		
		Log.d("woonManager", "queryWoonId "+pinCode);
	}
	
	@Override
	public void onRaClientEvent(RaClientEventParam param) {
		mPinData =param.wcd_data;
	
		// setEventListener must be called before the first non-null record arrives, or the
		// listener call throws.
		if(mPinData != null) {	
			mEventListener.onQueryResponse(mPinData);		
		}
	}
	
	public void setEventListener(EventQueryListener listener) {
		mEventListener = listener;		
	}
	
}
