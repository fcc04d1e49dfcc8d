/*
 * Signs in through the phone helper as an account the portal answers with 451. It then waits up to
 * 5 s for the privacy dialog to be the first dialog showing.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.meta.rp.HuRp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portal answers 451 (the account has not agreed to the privacy terms): the privacy dialog shows. */
@RunWith(RobolectricTestRunner.class)
public class HuShowPrivacyDialogTest {

    @Test
    public void http451ShowsThePrivacyDialog() throws Exception {
        Host host = Phone.home();
        Phone.signIn(host, "ltapp_home_menu_schedule", "pending@home.example", "pending123");
        assertTrue(host.runUntil(() -> !Host.dialogs().isEmpty() && Host.dialogs().get(0) instanceof HuShowPrivacyDialog, 5000));
        // The shown-privacy flag is set and the account stays signed out.
        assertTrue(HuActivity.isShowPP);
        assertFalse(HuRp.getInstance().isLogin());
    }
}
