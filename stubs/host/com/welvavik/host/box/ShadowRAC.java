/*
 * Stands in for the mxlib relay client library (libmxrac, libracJNI): the native of
 * com.pelvezo.mxlib.ra.RAC that the app reaches, invokeQueryWid, the relay's lookup of a Woon ID.
 * The relay knows the box of the box stand-in by its Woon ID (box data "woon"."id") and answers
 * with the address of the box's Woon service (Woon), its status (online, offline while it sleeps)
 * and its network area (external while it is outside the phone's home network); an unknown ID
 * gets an error without data. The answer comes from a background thread through the Java callback
 * RAC.raClientEvent, as the native side calls it; its WID_CONNECTION_DATA is a native record
 * (a ShadowDMC ref) that ShadowWID_CONNECTION_DATA reads back.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.ra.RA;
import com.pelvezo.mxlib.ra.RAC;
import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(RAC.class)
public class ShadowRAC {
    private static final ExecutorService relay = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mxlib-rac");
        t.setDaemon(true);
        return t;
    });

    @Implementation
    protected int invokeQueryWid(int handle, String pairingID, String wid, int user) {
        relay.execute(() -> {
            Box box = Box.get();
            JSONObject woon = box.data.optJSONObject("woon");
            if (woon == null || !woon.optString("id").equals(wid)) {
                RAC.raClientEvent(handle, RA.MXRA_EVENT_WID_QUERY, RA.MXRA_EVENT_ERROR, 0, user);
                return;
            }
            WID_CONNECTION_DATA w = new WID_CONNECTION_DATA();
            w.wid = wid;
            w.public_addr = "127.0.0.1";
            w.public_port = Woon.port();
            w.network_area = box.outside() ? RA.RA_NETWORK_EXTERNAL : RA.RA_NETWORK_INTERNAL;
            w.status = box.asleep() ? RA.MXRA_WID_STATUS_ALIVE_OFFLINE : RA.MXRA_WID_STATUS_ALIVE_ONLINE;
            w.reachable = box.asleep() ? RA.MXRA_WID_REACHABLE_FAIL : RA.MXRA_WID_REACHABLE_SUCCESS;
            int data = ShadowDMC.ref(w);
            RAC.raClientEvent(handle, RA.MXRA_EVENT_WID_QUERY, RA.MXRA_EVENT_OK, data, user);
            ShadowDMC.free(data);
        });
        return RA.MXRA_OK;
    }
}
