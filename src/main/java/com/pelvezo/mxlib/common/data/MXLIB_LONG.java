/*
 * Read-only long box; the no-argument constructor gives zero.
 */
package com.pelvezo.mxlib.common.data;

public class MXLIB_LONG 
{
	long value;
	public MXLIB_LONG(){value=0;}
	public MXLIB_LONG(long v){value = v;}
	public long getValue(){return value;}	
}
