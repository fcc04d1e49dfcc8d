/*
 * Holds a scan path, a filter and a userData string as public fields. Its contents are moved to
 * and from native code through the four native overrides, which take int references.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class FSS_SCANDATA  extends MxBase
{
        public String		path;
        public String		filter;
        public String		userData;

	public FSS_SCANDATA()
	{
		super();
	}

	public FSS_SCANDATA(int _ref)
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
