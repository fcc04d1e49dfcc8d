/*
 * Holds only a static init that returns HuError.ERR_OK and does nothing else.
 */
package com.welvavik.hlib.json;

import com.welvavik.hlib.error.HuError;

public class HuJson {

	// init
	public static HuError init() {
		return HuError.ERR_OK;
	}
}
