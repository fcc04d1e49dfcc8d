/*
 * Pin record whose public fields are exchanged with native memory through the MxBaseEx hooks
 * declared here.
 */
package com.pelrebex;

public class MXSCANNER_PIN_DATA extends MxBaseEx {
	// Fields are filled by native code; no initializers so values set during super() are kept
	public String name;
	public long duration;
	public int rowid;
	public int type;
	public int exist;
	public String path;
	public String pin;
    public long lastStatusChangeTime;
    public String password;
    public int ready;
	public int permission;
	public MXSCANNER_PIN_DATA(){}
	public MXSCANNER_PIN_DATA(int ref){ super(ref); }
	/**
	 * Unlike the one-argument form, this runs the no-argument super constructor, so mReference and
	 * mIdx stay 0 and only the fields read by nativeGetEx are filled.
	 */
	public MXSCANNER_PIN_DATA(int ref, int idx){ getArrayData(ref,idx); }
	/**
	 * Gives true only when the native read returns exactly 1; every other return gives false.
	 */
	public boolean getArrayData(int ref, int idx){ return nativeGetEx(ref,idx) == 1; }
	@Override
	protected native int nativeMalloc();
	@Override
	protected native int nativeFree(int this_ref);
	@Override
	protected native int nativeSet(int this_ref);
	@Override
	protected native int nativeGet(int this_ref);
	@Override
	protected native int nativeGetEx(int this_ref,int index);
	@Override
	protected native int nativeGetArrayData(int this_ref,int parentRef,int index);
}
