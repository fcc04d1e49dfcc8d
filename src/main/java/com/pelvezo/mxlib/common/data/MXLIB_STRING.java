/*
 * Read-only String box; the no-argument constructor gives an empty string, not null.
 */
package com.pelvezo.mxlib.common.data;

public class MXLIB_STRING 
{
	String value;
	public MXLIB_STRING(){value="";}
	public MXLIB_STRING(String v){value = v;}
	public String getValue(){return value;}	
}
