/*
 * Stands in for the mxlib native side of DEVICE: nativeGet reads the control point's device record
 * (getDeviceInfo, device add events) from the refs ShadowDMC hands out.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.common.data.core.DEVICE;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(DEVICE.class)
public class ShadowDEVICE {
    @RealObject
    private DEVICE self;

    @Implementation
    protected int nativeGet(int ref) {
        return ShadowDMC.fill(ref, self);
    }
}
