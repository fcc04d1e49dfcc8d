/*
 * Holds four int properties of a system folder: folderType, isSearchable, isRestricted and
 * mediaType. The constructors defer to the base class, and the native overrides carry the fields
 * through int references.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class SYSTEMFOLDER_PROPERTY  extends MxBase
{
        public int folderType;
        /**
         * The is-prefixed fields are ints, not booleans, so any int value can be stored and passed
         * on.
         */
        public int isSearchable;
        public int isRestricted;
        public int mediaType;

        public SYSTEMFOLDER_PROPERTY()
        {
                super();
        }

        public SYSTEMFOLDER_PROPERTY(int _ref)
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
