/*
 * Stands in for the mxlib native side of DEVICE_TINY: nativeGet reads the control point's tiny
 * device record (a link of getDeviceList's chain) from the refs ShadowDMC hands out.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DEVICE_TINY.class)
public class ShadowDEVICE_TINY {
    @RealObject
    private DEVICE_TINY self;

    @Implementation
    protected int nativeGet(int ref) {
        return ShadowDMC.fill(ref, self);
    }
}
