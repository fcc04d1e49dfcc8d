/*
 * Holds two scan timing values whose names end in _ms. Its fields are exchanged with native code
 * through the four native malloc, free, get and set overrides.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class FSS_SCANOPTION extends MxBase
{
	public int rescan_interval_ms;
	public int	per_interval_ms;

	public FSS_SCANOPTION()
	{
		super();
	}

	public FSS_SCANOPTION(int _ref)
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
