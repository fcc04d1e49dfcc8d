/*
 * Boots the host, appends a saved auto sign-in to the settings file and launches the app, which
 * signs in on its own. The test then signs out from My Profile and goes back to Home. It opens the
 * schedule and is sent to the sign-in screen, fails once with a wrong password, then signs in with
 * the right one.
 */
package com.welvavik.mobile.tvguide.activities.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welvavik.host.Host;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.settings.HuSettingsProfileActivity;
import com.welvavik.mobile.tvguide.activities.schedule.HuTvGuideScheduleActivity;

import java.io.FileWriter;
import java.io.Writer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Auto sign-in on Home, sign-out from the profile, sign-in on the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideSignInActivityTest {

    @Test
    public void signsInAutomaticallyOutFromTheProfileAndInAgainRefusingAWrongPassword() throws Exception {
        Host.boot();
        // the last run signed in with auto sign-in on
        try (Writer w = new FileWriter(RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE) + "/livetv_settings.properties", true)) {
            w.write("SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN=true\nRP_LOGIN_ID=viewer@home.example\nRP_LOGIN_PASSWORD=viewer123\n");
        }
        Host host = new Host();
        host.launch();
        assertTrue(host.runUntil(() -> HuRp.getInstance().isLogin(), 5000));
        // Signing in also fetched the account's device id.
        assertEquals("DID-0001", HuRp.getInstance().getDeviceId());

        host.act("ltapp_home_menu_setting_help");
        host.run(500);
        host.act("MyProfile");
        host.run(500);
        assertTrue(host.top() instanceof HuSettingsProfileActivity);
        assertEquals("viewer@home.example", text(host, "m_settings_my_profile_sign_info_title"));
        host.act("m_settings_my_profile_sign_button");
        // Sign-out is done once the button offers Sign In again.
        assertTrue(host.runUntil(() -> "Sign In".equals(text(host, "m_settings_my_profile_sign_button")), 5000));
        assertFalse(HuRp.getInstance().isLogin());

        host.act("back");
        host.run(300);
        host.act("back");
        // Two back presses close the profile and settings screens; the longer run lets Home
        // resume.
        host.run(1000);
        host.act("ltapp_home_menu_schedule");
        host.run(500);
        // While signed out, the schedule entry leads to the sign-in screen first.
        assertTrue(host.top() instanceof HuTvGuideSignInActivity);
        // ID=TEXT types into the field with that id.
        host.act("editEmail=viewer@home.example");
        host.act("editPassword=wrong");
        host.act("btnSignIn");
        assertTrue(host.runUntil(() -> "Sign in failed. Check your email and password.".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(HuRp.getInstance().isLogin());

        host.act("editPassword=viewer123");
        host.act("btnSignIn");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideScheduleActivity, 5000));
        assertTrue(HuRp.getInstance().isLogin());
    }

    /**
     * Returns null when no shown view has that id or text; a found view is taken to be a TextView.
     */
    private static String text(Host host, String id) {
        View v = host.find(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
