/*
 * Wraps a native remote-access client and passes its callbacks to Java listeners. The static block
 * loads the native libraries and creates one dispatcher that every instance shares. Native code
 * calls raClientEvent, which packs the raw ints into a RaClientEventParam and sends it to each
 * registered EventRaClient. An instance owns the handle returned by init and must call deinit to
 * stop the service and release that handle.
 */
package com.pelvezo.mxlib.ra;

import com.pelvezo.mxlib.common.ServiceBase;
import com.pelvezo.mxlib.ra.event.rac.RaClientEventParam;

public class RAC implements ServiceBase{

	///////////////////////////////////
	// 1.  Common Area
	///////////////////////////////////
	public interface EventRaClient {
		void onRaClientEvent(RaClientEventParam event);
	}
	
	/**
	 * A single static dispatcher serves all instances, so every handler gets events from every
	 * handle; the handle field of the event tells the sources apart.
	 */
	private static EvtRaClientEvent evtRaClientEvent = null;

	static {
        System.loadLibrary("crypto");
        System.loadLibrary("ssl");
        System.loadLibrary("mxrac");
        System.loadLibrary("racJNI");
        evtRaClientEvent = new EvtRaClientEvent();
    }

	private static class EvtRaClientEvent extends ServiceBase.EventBase<EventRaClient, RaClientEventParam> {
		@Override
		public void invokeEvent(EventRaClient h, RaClientEventParam event) {
			// Handlers that are null are skipped here instead of failing during dispatch.
			if (h != null) {
				h.onRaClientEvent(event);
			}
		}
	}
	
	
	///////////////////////////////////
	// 2.  Event Area
	///////////////////////////////////
	
	// RAC callback
	public static void raClientEvent(int handle, int type, int error, int data, int user)
	{
		// The data int goes straight to RaClientEventParam, which wraps it only for WID query
		// events.
		RaClientEventParam evt = new RaClientEventParam(handle, type, error, data, user);
		
		evtRaClientEvent.send(evt);
	}
		
	public static <T> void addEventRaClient(EventRaClient h) {
		evtRaClientEvent.addHandler(h);
	}	

	public static <T> void removeEventRaClient(EventRaClient h) {
		evtRaClientEvent.removeHandler(h);
	}
		
	

	///////////////////////////////////
	// 3.  Jni Area
	///////////////////////////////////
	
	protected int handle = 0;
	
	public RAC() {
		
	}
	
    public RAC(String connection_ip, int connection_port) {
    	handle = init(connection_ip, connection_port);
    	
    	// startService runs only when init returned a valid handle, so deinit can stop it.
    	if(handle != 0) {
    		startService();
    	}
	}
    
    /**
     * The method is synchronized, and it zeroes handle after teardown, so a second call, such as
     * finalize running after an explicit deinit, does nothing.
     */
    public synchronized void deinit() {
        if(handle != 0) {
        	deinit(handle);
        	stopService();
        	handle = 0;
        }
    }
    
    @Override
    protected void finalize() throws Throwable {
    	super.finalize();
    	
    	// deinit runs when the object is finalized, so the native handle is released even if the
    	// owner never called deinit.
    	deinit();
    }
    
    public int invokeQueryWid(String pairingID, String wid, int user) {
    	// This passes the stored handle, which is 0 for an instance built with the no-argument
    	// constructor, for one whose init failed, and after deinit.
    	return invokeQueryWid(handle, pairingID, wid, user);
    }
    
    public native int init(String connection_ip, int connection_port) throws UnsatisfiedLinkError;
    public native int startService() throws UnsatisfiedLinkError;
    public native int stopService() throws UnsatisfiedLinkError;
    public native void deinit(int handle) throws UnsatisfiedLinkError;
    public native int invokeQueryWid(int handle, String pairingID, String wid, int user) throws UnsatisfiedLinkError;
}
