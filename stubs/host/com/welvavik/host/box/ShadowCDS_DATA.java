/*
 * Stands in for the mxlib native side of CDS_DATA: nativeGet reads the control point's content
 * object record (makeUserCdsData) from the refs ShadowDMC hands out.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(CDS_DATA.class)
public class ShadowCDS_DATA {
    @RealObject
    private CDS_DATA self;

    @Implementation
    protected int nativeGet(int ref) {
        return ShadowDMC.fill(ref, self);
    }
}
