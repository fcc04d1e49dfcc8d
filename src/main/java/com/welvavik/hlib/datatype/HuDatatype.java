/*
 * Startup hook for datatypes that does no work and reports success.
 */
package com.welvavik.hlib.datatype;

import com.welvavik.hlib.error.HuError;

public class HuDatatype {

    public static HuError init() {
        return HuError.ERR_OK;
    }

}
