/*
 * Stands in for the mxlib native side of WID_CONNECTION_DATA: nativeGet reads the relay's answer
 * record (ShadowRAC) from the refs ShadowDMC hands out.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(WID_CONNECTION_DATA.class)
public class ShadowWID_CONNECTION_DATA {
    @RealObject
    private WID_CONNECTION_DATA self;

    @Implementation
    protected int nativeGet(int ref) {
        return ShadowDMC.fill(ref, self);
    }
}
