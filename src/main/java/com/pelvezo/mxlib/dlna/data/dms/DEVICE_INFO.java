/*
 * Holds the details of a device as public fields. Its two constructors defer to the base class,
 * and the four native overrides handle allocation, freeing and the transfer of the fields through
 * int references.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class DEVICE_INFO extends MxBase
{ 
	public String	UDN;
	public String	friendlyname;
	public String	manufacturer;
	public int		deviceType;
	
	public long		time_sec;
	public String	headerInfo;
	
	public int		connection;

	/**
	 * A raw int reference. This class never follows it.
	 */
	public int		pNext_ref;
	
	public DEVICE_INFO()
	{
		super();
	}

	public DEVICE_INFO(int _ref)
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
