/*
 * Callback that receives a finished action's error and its untyped result.
 */
package com.welvavik.meta.rp;

import com.welvavik.hlib.error.HuError;

public interface HuRpActionResultReceived {
	void onActionResultReceived(HuError error, Object result);
}
