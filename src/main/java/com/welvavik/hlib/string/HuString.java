/*
 * Static init does no setup; it returns HuError.ERR_OK unconditionally.
 */
package com.welvavik.hlib.string;

import com.welvavik.hlib.error.HuError;

public class HuString {


    public static HuError init() {
        return HuError.ERR_OK;
    }

}
