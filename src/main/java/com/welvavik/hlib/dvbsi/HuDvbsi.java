/*
 * Initialization hook that does nothing and always returns HuError.ERR_OK.
 */
package com.welvavik.hlib.dvbsi;

import com.welvavik.hlib.error.HuError;

public class HuDvbsi {
    public static HuError init() {
        return HuError.ERR_OK; 
    }
}
