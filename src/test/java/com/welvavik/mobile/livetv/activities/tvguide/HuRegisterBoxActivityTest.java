/*
 * Drives an account without a box through registration from the TV guide. After sign-in, the
 * register-box dialog must appear over the guide. Accepting it opens the registration screen,
 * where the code 271828 is entered and submitted. The test then checks for the completion dialog
 * and that the portal and HuRp both hold device DID-0002.
 */
package com.welvavik.mobile.livetv.activities.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.host.portal.Portal;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.widget.dialog.HuRegisterBoxDialog;
import com.welvavik.mobile.livetv.widget.dialog.HuRegisterCompletedDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An account without a box registers one from the TV guide with the box's code. */
@RunWith(RobolectricTestRunner.class)
public class HuRegisterBoxActivityTest {

    @Test
    public void registersTheBoxWithItsCode() throws Exception {
        Host host = Phone.home();
        Phone.signIn(host, "ltapp_home_menu_TvGuide", "newcomer@home.example", "newcomer123");
        // Only the dialog at the head of Host.dialogs() is checked, so another dialog shown first
        // fails the wait.
        assertTrue(host.runUntil(() -> !Host.dialogs().isEmpty() && Host.dialogs().get(0) instanceof HuRegisterBoxDialog, 5000));
        assertTrue(host.top() instanceof HuTvGuideActivity);

        host.act("m_dialog_two_button_vertical_positive");
        // Gives the switch to the registration screen time to finish before the top activity is
        // checked.
        host.run(500);
        assertTrue(host.top() instanceof HuRegisterBoxActivity);
        // The id=value form enters the code into the registration field.
        host.act("edit_registration_code=271828");
        host.act("button_register_screen_positive");
        assertTrue(host.runUntil(() -> !Host.dialogs().isEmpty() && Host.dialogs().get(0) instanceof HuRegisterCompletedDialog, 5000));
        // An exact string match: the account must hold this one device and no other.
        assertEquals("[\"DID-0002\"]", Portal.get().devices("newcomer@home.example").toString());
        assertEquals("DID-0002", HuRp.getInstance().getDeviceId());
    }
}
