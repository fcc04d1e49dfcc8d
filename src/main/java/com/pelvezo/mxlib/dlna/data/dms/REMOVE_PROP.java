/*
 * Holds a single savedUri string for a removal. The two constructors defer to the base class, and
 * four native overrides handle allocation, freeing and the field transfer.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class REMOVE_PROP  extends MxBase
{
        public String   savedUri;
        public REMOVE_PROP()
        {
                super();
        }
        
        public REMOVE_PROP(int _ref)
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
