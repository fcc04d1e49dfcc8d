/*
 * Drives the app under Robolectric through waking a sleeping box. The box is set asleep and the
 * phone paired before Home launches. The test waits for the state that reports the paired device
 * missing, then opens Live TV and presses the dialog's power-on button. It then checks that the
 * box wakes, pairing succeeds, DLNA connects, every channel the box holds reaches the app's
 * service data, and no dialog is left open.
 */
package com.welvavik.mobile.livetv.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.host.box.Woon;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.mobile.livetv.datatype.state.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuWOLTest {

    /** The paired box sleeps; Home offers to wake it, the magic packet (its MAC from the pairing ID) wakes it and Home starts again with it. */
    @Test
    public void wolButtonWakesTheSleepingBoxAndHomeStartsAgain() throws Exception {
        // Set before Host.boot() so the setting is already in place when the host boots.
        System.setProperty("box.asleep", "true");
        Host.boot();
        Phone.paired(Woon.pairingPassword("devid_alta"));
        Host host = new Host();
        host.launch();

        // runUntil returns whether the condition came true within the limit; the longest limits
        // cover the box going missing and, after waking, being found again.
        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_PAIRING_DEVICE_NOT_AVAILABLE, 20000));
        host.act("ltapp_home_menu_LiveTV");
        host.act("m_dialog_three_button_power_on_btn");
        assertTrue(host.runUntil(() -> !Box.get().asleep(), 5000));
        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_PAIRING_DEVICE_FOUND, 30000));
        assertTrue(HuDlna.getInstance().isConnected());
        // Compares the box's own channel array with the app's service list, so a partly loaded
        // list fails.
        assertEquals(Box.get().data.getJSONArray("channels").length(), HuActivity.getServiceData().size());
        assertTrue(Host.dialogs().isEmpty());
    }
}
