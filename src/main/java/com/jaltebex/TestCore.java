/*
 * Exercises Core from its constructor. It starts the core, creates a pin manager client, sets that
 * client's server address and adds an event queue. It then sends 100 identical pin queries that
 * share one MXDLNA_REF, logging each result code, and stops the core. PinmgrEvent logs the
 * description built from each event's data value.
 */
package com.jaltebex;

import android.util.Log;

import com.pelrebex.Core;
import com.pelrebex.MXDLNA_REF;
import com.pelrebex.MXWOON_PIN_DATA;

public class TestCore extends Core
{
	public TestCore()
	{
		super();
		
		start(4, "./");
		
		MXDLNA_REF ref = new MXDLNA_REF();
		
		int h = mxWoonPinMgr_InitPinMgrClient(null);		
		int r = mxWoonPinMgr_SetPinMgrServerAddress(h, "pinmgr.example", 9252);
		
		Log.i("Test", "[mxWoonPinMgr_SetPinMgrServerAddress] " + r);
		
		r = mxWoonPinMgr_AddEventQueue(h, 0);
		Log.i("Test", "[mxWoonPinMgr_AddEventQueue] " + r);
		
		for(int i = 0 ; i < 100 ; ++i)
		{	
			r = mxWoonPinMgr_QueryPin(h, "aaaaaa", ref, 0);
			Log.i("Test", "[mxWoonPinMgr_QueryPin] " + r);
		}
		
		stop();
	}
	@Override
	protected void PinmgrEvent(int h, int user, int status, int request, int data, int event) throws UnsatisfiedLinkError
	{
		Log.i("Test", "[PinmgrEvent] +");
		
		MXWOON_PIN_DATA pinItem = new MXWOON_PIN_DATA(data);
				
		Log.i("Test", "[PIN ITEM] " + pinItem.desc);
		
		Log.i("Test", "[PinmgrEvent] -");
	}
}
