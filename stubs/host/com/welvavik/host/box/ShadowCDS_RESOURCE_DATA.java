/*
 * Stands in for the mxlib native side of CDS_RESOURCE_DATA: nativeGet reads the control point's
 * resource record (a link of CDS_DATA's res_ref chain) from the refs ShadowDMC hands out.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_RESOURCE_DATA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(CDS_RESOURCE_DATA.class)
public class ShadowCDS_RESOURCE_DATA {
    @RealObject
    private CDS_RESOURCE_DATA self;

    @Implementation
    protected int nativeGet(int ref) {
        return ShadowDMC.fill(ref, self);
    }
}
