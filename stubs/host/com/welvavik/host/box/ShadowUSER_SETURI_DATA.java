/*
 * Stands in for the mxlib native side of USER_SETURI_DATA: nativeGet reads the control point's
 * SetURI record (the fling info answer) from the refs ShadowDMC hands out.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.dlna.data.dmc.USER_SETURI_DATA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(USER_SETURI_DATA.class)
public class ShadowUSER_SETURI_DATA {
    @RealObject
    private USER_SETURI_DATA self;

    @Implementation
    protected int nativeGet(int ref) {
        return ShadowDMC.fill(ref, self);
    }
}
