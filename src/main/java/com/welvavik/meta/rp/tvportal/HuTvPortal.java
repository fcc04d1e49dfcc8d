/*
 * Exposes a static init that takes an Activity and returns HuMetaError.ERR_META_OK.
 */
package com.welvavik.meta.rp.tvportal;

import android.app.Activity;

import com.welvavik.meta.error.HuMetaError;

public class HuTvPortal {


    public static HuMetaError init(Activity act) {
        HuMetaError error = HuMetaError.ERR_META_OK;
        
        return error;
    }

}
