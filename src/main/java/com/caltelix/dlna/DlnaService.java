/*
 * Loads the native crypto library once, when this class is initialized.
 */
package com.caltelix.dlna;

import com.pelvezo.mxlib.common.Common;

public class DlnaService extends Common {

	static {
		System.loadLibrary("crypto");
	}
}
