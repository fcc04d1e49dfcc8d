/*
 * Holds three int references, one of them pNext_ref, with no Java objects behind them. The four
 * native overrides, keyed by int references, handle allocation, freeing and the transfer of the
 * fields.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class FSS_SCANDATA_LIST  extends MxBase
{
       	public int scanCount_ref;

        public int value_ref;
        public int pNext_ref;

	public FSS_SCANDATA_LIST()
	{
		super();
	}

	public FSS_SCANDATA_LIST(int _ref)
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
