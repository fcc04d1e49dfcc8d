/*
 * Holds network details for a device, such as an address and a MAC string, as public fields. The
 * four native overrides take or return int references to move the fields between Java and native
 * code.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class DEVICE_INFO_ETH extends MxBase
{ 
	public int		count;
	/**
	 * A long rather than an int, so no sign issues arise for high address values.
	 */
	public long		ipaddr;
	public String	macaddr;
	
	public long		eth_time_sec;
	public int		eth_connection;
	public int		eth_access;
	
	public int		pInfo_ref;
	
	public DEVICE_INFO_ETH()
	{
		super();
	}

	public DEVICE_INFO_ETH(int _ref)
	{
		super(_ref);
	}

	@Override
	protected native int nativeMalloc();

	@Override
	protected native int nativeFree( int _ref );

	@Override
	protected native int nativeGet( int _ref );

	@Override
	protected native int nativeSet( int _ref );
};
