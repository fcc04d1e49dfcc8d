/*
 * Holds status counters and flags for a directory removal. Unlike its sibling classes, these
 * fields have package access only, so only code in this package can read them directly. Native
 * overrides handle allocation, freeing, get and set.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class FSS_REMOVEDIRSTATUS extends MxBase
{
	int totalCount; 
	int currentCount;
	int isEnd;
	int isCancel;
	int doEvent;

	public FSS_REMOVEDIRSTATUS()
	{
		super();
	}

	public FSS_REMOVEDIRSTATUS(int _ref)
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
