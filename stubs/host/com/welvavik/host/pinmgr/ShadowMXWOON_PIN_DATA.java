/*
 * Stands in for the pin-manager native side of MXWOON_PIN_DATA: nativeGet reads the pin item
 * record behind a ref that ShadowCore handed out.
 */
package com.welvavik.host.pinmgr;

import com.pelrebex.MXWOON_PIN_DATA;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(MXWOON_PIN_DATA.class)
public class ShadowMXWOON_PIN_DATA {
    @RealObject
    private MXWOON_PIN_DATA self;

    @Implementation
    protected int nativeGet(int ref) {
        if (!(ShadowCore.refs.get(ref) instanceof MXWOON_PIN_DATA)) {
            return 0;
        }
        MXWOON_PIN_DATA item = (MXWOON_PIN_DATA) ShadowCore.refs.get(ref);
        self.pin_code = item.pin_code;
        self.desc = item.desc;
        self.public_addr = item.public_addr;
        self.local_addr = item.local_addr;
        self.status = item.status;
        self.reachable = item.reachable;
        self.expired_remaining_date = item.expired_remaining_date;
        self.port = item.port;
        return ref;
    }
}
