/*
 * Static init does no work and always reports HuError.ERR_OK.
 */
package com.welvavik.hlib.math;

import com.welvavik.hlib.error.HuError;

public class HuMath {


    public static HuError init() {
        return HuError.ERR_OK;
    }

}
