/*
 * Read-only int box; the no-argument constructor gives zero.
 */
package com.pelvezo.mxlib.common.data;

public class MXLIB_INT 
{
	int value;
	public MXLIB_INT(){value=0;}
	public MXLIB_INT(int v){value = v;}
	public int getValue(){return value;}	
}
