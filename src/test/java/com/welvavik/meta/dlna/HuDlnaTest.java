/*
 * Writes the wizard's pairing settings between Host.boot and launch, then starts Home and waits up
 * to 20000 for the state to reach STATE_PAIRING_DEVICE_FOUND. It then checks the connection, the
 * stored renderer UDN and the channel count against the box's data. A further run gives Home time
 * to hide its loading layout.
 */
package com.welvavik.meta.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.datatype.state.State;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuDlnaTest {

    /** A phone paired by the wizard starts, finds its box again and loads the tuner's channels. */
    @Test
    public void homeReconnectsToThePairedBoxAndLoadsItsChannels() throws Exception {
        Host.boot();
        // Has to come after Host.boot and before launch, so Home reads the paired settings when it
        // starts.
        Phone.paired(null);
        Host host = new Host();
        Activity home = host.launch();

        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_PAIRING_DEVICE_FOUND, 20000));
        assertTrue(HuDlna.getInstance().isConnected());
        assertEquals(Box.get().devices().get(1).getString("udn"), HuLiveTvSettings.getInstance().getValue("DMR_UDN"));
        assertEquals(Box.get().data.getJSONArray("channels").length(), HuActivity.getServiceData().size());
        host.run(1500);
        assertEquals(View.GONE, home.findViewById(R.id.ltapp_home_layout_loading).getVisibility());
    }
}
