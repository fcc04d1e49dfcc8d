/*
 * Startup hook for codepages that does no work and reports success.
 */
package com.welvavik.hlib.codepage;

import com.welvavik.hlib.error.HuError;

public class HuCodepage {


    public static HuError init() {
        return HuError.ERR_OK;
    }

}
