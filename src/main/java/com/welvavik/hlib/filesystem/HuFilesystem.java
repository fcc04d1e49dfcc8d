/*
 * Holds only a static init that returns HuError.ERR_OK and does nothing else.
 */
package com.welvavik.hlib.filesystem;

import com.welvavik.hlib.error.HuError;

public class HuFilesystem {

    public static HuError init() {
        return HuError.ERR_OK;
    }
}
