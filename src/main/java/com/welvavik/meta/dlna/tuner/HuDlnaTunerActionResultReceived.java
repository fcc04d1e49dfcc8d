/*
 * Callback receiving a tuner action's error code and optional result data.
 */
package com.welvavik.meta.dlna.tuner;

import com.welvavik.hlib.error.HuError;

public interface HuDlnaTunerActionResultReceived {
    void onActionResultReceived(HuError error, Object tag);
}
