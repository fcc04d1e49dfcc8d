/*
 * Checks that a phone paired with a password that does not match the box's stays logged out of
 * Woon when away from home. It then checks that the Live TV tile sends the user back to the intro
 * wizard.
 */
package com.welvavik.meta.woon;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.mobile.livetv.activities.intro.HuLiveTvIntroActivity;
import com.welvavik.mobile.livetv.datatype.state.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuWoonActionMgrTest {

    /** The box refuses a wrong Woon password: away from home, Home is not logged in and asks for the wizard again. */
    @Test
    public void wrongWoonPasswordIsRefusedAndHomeAsksForTheWizard() throws Exception {
        // The away-from-home flag is set before Host.boot and launch so that it is in place
        // whenever they read it.
        System.setProperty("box.outside", "true");
        Host.boot();
        // This differs from HuWoonTest, which pairs with Woon.pairingPassword for the box's id.
        Phone.paired("not-the-password");
        Host host = new Host();
        host.launch();

        // The state must settle on no pairing device; 20000 is the wait limit given to runUntil.
        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_NO_PAIRING_DEVICE, 20000));
        assertFalse(HuWoon.getInstance().isLogin());
        host.act("ltapp_home_menu_LiveTV");
        assertTrue(host.runUntil(() -> host.top() instanceof HuLiveTvIntroActivity, 2000));
    }
}
