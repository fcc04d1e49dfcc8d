/*
 * Enumerates result codes, each bound to a fixed integer that getValue returns; init yields
 * ERR_META_OK, whose value is 0.
 */
package com.welvavik.meta.error;

public enum HuMetaError {
	ERR_META_ACCESS_DENIED(801),
	
	ERR_META_OK(0),
    ERR_META_FAIL(-1),

	ERR_META_FAIL_MAX(-90000);
	
	private int mError = 0;

	private HuMetaError(int _error) {
		this.mError=_error;
	}
	
	public int getValue() {
		return mError;
	}
	
	public static HuMetaError init() {
		return HuMetaError.ERR_META_OK; 
	}
}
