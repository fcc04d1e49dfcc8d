package com.welvavik.mobile.livetv.activities.tvguide;

import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.widget.dialog.HuRegisterBoxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Back while the box's code is being checked. */
@RunWith(RobolectricTestRunner.class)
public class HuRegisterBoxActivityBackTest {

    /** The box is registered, and the closed screen shows no dialog. */
    @Test
    public void backWhileRegisteringLeavesNoDialog() throws Exception {
        Host host = Phone.home();
        Phone.signIn(host, "ltapp_home_menu_TvGuide", "newcomer@home.example", "newcomer123");
        assertTrue(host.runUntil(() -> !Host.dialogs().isEmpty() && Host.dialogs().get(0) instanceof HuRegisterBoxDialog, 5000));
        host.act("m_dialog_two_button_vertical_positive");
        host.run(500);
        host.act("edit_registration_code=271828");
        host.act("button_register_screen_positive");
        host.act("back");
        assertTrue(host.runUntil(() -> "DID-0002".equals(HuRp.getInstance().getDeviceId()), 5000));
        host.run(500);
        assertTrue(host.top() instanceof HuTvGuideActivity);
        assertTrue(Host.dialogs().isEmpty());
    }
}
