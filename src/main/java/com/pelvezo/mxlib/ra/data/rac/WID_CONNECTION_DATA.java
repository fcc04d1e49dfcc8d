/*
 * Java view of a WID connection record that extends MxBase and declares the four native hooks
 * MxBase overrides; the int constructor hands an existing reference to MxBase, and
 * RaClientEventParam uses it to wrap WID query event data.
 */
package com.pelvezo.mxlib.ra.data.rac;

import com.pelvezo.mxlib.common.data.MxBase;

public class WID_CONNECTION_DATA extends MxBase{

	public WID_CONNECTION_DATA() {
		
	}
	
	public WID_CONNECTION_DATA(int ref) {
		super(ref);
	}
	
	public String wid;
	public String public_addr;
	public String local_addr;
	public String desc;
	public int public_port;
	public int local_port;
	public int network_area; //0 : 내부 네트워크; 1 : 외부 네트워크
	public int status;
	public int reachable;
	public int expired_remaining_date;
	
	@Override
    protected native int nativeMalloc();
    @Override
    protected native int nativeFree(int handle);
    @Override
    protected native int nativeGet(int handle);
    @Override
    protected native int nativeSet(int handle);
}
