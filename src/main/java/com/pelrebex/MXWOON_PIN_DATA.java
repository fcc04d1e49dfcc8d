package com.pelrebex;

public class MXWOON_PIN_DATA extends MxBase {
	// Fields are filled by native code; no initializers so values set during super() are kept
	public String pin_code;
	public String desc;
	public String public_addr;
	public String local_addr;
	public int status;
	public int reachable;
	public int expired_remaining_date;
	public int port;
	
	public MXWOON_PIN_DATA(){}
	/**
	 * A nonzero ref is borrowed, not owned, so free() returns false; a ref of 0 leaves all fields
	 * at their defaults.
	 */
	public MXWOON_PIN_DATA(int ref){ super(ref); }
	@Override
	protected native int nativeMalloc();
	@Override
	protected native int nativeFree(int this_ref);
	@Override
	protected native int nativeSet(int this_ref);
	@Override
	protected native int nativeGet(int this_ref);
}
