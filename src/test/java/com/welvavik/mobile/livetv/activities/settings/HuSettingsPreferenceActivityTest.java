/*
 * Checks the settings screens opened from Home: the hidden menu's server and stream-type choices,
 * Information with its terms link, My Profile, and the Remote Recording detail. Further tests
 * check that Remote Recording is hidden when the box's capabilities lack it, and that deleting the
 * box in My Profile clears the pairing settings and restarts the wizard. The helper go runs every
 * step.
 */
package com.welvavik.mobile.livetv.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.intro.HuLiveTvIntroActivity;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuSettingsPreferenceActivityTest {

    /**
     * Acts and then runs 200 ms, so that each screen or dialog is up before the next step.
     */
    private static void go(Host host, String what) throws Exception {
        host.act(what);
        host.run(200);
    }

    /** Home -> Settings; the hidden server choice moves the portal base, Information and My Profile open. */
    @Test
    public void settingsScreensOpenAndTheHiddenServerChoiceMovesThePortal() throws Exception {
        Host host = Phone.home();
        go(host, "ltapp_home_menu_setting_help");
        assertTrue(host.top() instanceof HuSettingsPreferenceActivity);

        // The hidden menu is reached only by a long press on the action bar's hidden view.
        go(host, "long:m_activity_settings_actionbar_hidden_view");
        go(host, "Hidden Menu");
        assertTrue(host.top() instanceof HuSettingsHiddenActivity);
        go(host, "m_settings_hidden_sqe_url_button");
        assertEquals("sqe", HuLiveTvSettings.getInstance().getValue(HuLiveTvSettings.ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER));
        // Choosing the sqe server moves the portal base URL as well as the stored setting.
        assertEquals("http://sqe.rp-portal.example", HuRp.getInstance().getRPServerURL());
        go(host, "m_settings_hidden_test_pref_ntls");
        assertTrue(HuLiveTvSettings.getInstance().isPriorityMimeType_TS());
        go(host, "m_settings_hidden_test_pref_hls");
        // The www choice comes before Information, because the terms link checked below is built
        // on the www portal base.
        go(host, "m_settings_hidden_www_url_button");
        assertEquals("http://www.rp-portal.example", HuRp.getInstance().getRPServerURL());

        go(host, "back");
        go(host, "Information");
        assertTrue(host.top() instanceof HuSettingsPreferenceInformationActivity);
        go(host, "Terms and conditions");
        // host.screen is searched for a VIEW intent to the terms page under the current portal
        // base.
        assertTrue(host.screen().contains("intent: android.intent.action.VIEW http://www.rp-portal.example/mobile/TermsView"));

        go(host, "m_toolbar_back_button");
        go(host, "MyProfile");
        assertTrue(host.top() instanceof HuSettingsProfileActivity);
    }

    /** Settings' Remote Recording opens the settings detail screen with its title and how-to. */
    @Test
    public void remoteRecordingOpensTheSettingsDetail() throws Exception {
        Host host = Phone.home();
        go(host, "ltapp_home_menu_setting_help");
        go(host, "Remote Recording");
        assertTrue(host.top() instanceof HuSettingsDetailActivity);
        String screen = host.screen();
        // The whole screen text is passed as the assertion message, so a failure shows what was on
        // screen.
        assertTrue(screen, screen.contains("m_toolbar_text_title: \"Remote Recording\""));
        assertTrue(screen, screen.contains("m_activity_settings_remote_description_2: \"Your box must be registered"));
        go(host, "m_toolbar_back_button");
        assertTrue(host.top() instanceof HuSettingsPreferenceActivity);
    }

    @Test
    public void remoteRecordingIsLeftOutWhenTheBoxHasNoIpEpg() throws Exception {
        Host host = Phone.home();
        // This capability string is set before Settings opens, so the preference list is built
        // from it.
        HuLiveTvSettings.getInstance().setValue("USER_CAP", "HX_TUNER:2,HX_N_EPG");
        try {
            go(host, "ltapp_home_menu_setting_help");
            assertNull(host.find("Remote Recording"));
            assertNotNull(host.find("Information"));
        } finally {
            // The finally block restores an empty capability string even when an assertion fails.
            HuLiveTvSettings.getInstance().setValue("USER_CAP", "");
        }
    }

    @Test
    public void deletingTheBoxOnMyProfileForgetsItAndStartsTheWizard() throws Exception {
        Host host = Phone.home();
        HuLiveTvSettings settings = HuLiveTvSettings.getInstance();
        // what the wizard keeps of a paired box
        settings.setValue("DMS_IP", "http://127.0.0.1:9000/");
        settings.setValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP", "127.0.0.1");
        settings.setValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME", "Box 1000");
        settings.setValue("PAIRING_COMPLETE", true);
        go(host, "ltapp_home_menu_setting_help");
        go(host, "MyProfile");
        assertEquals("Box", ((TextView) host.find("m_settings_my_profile_device_info_title")).getText().toString());

        go(host, "m_settings_my_profile_device_delete_button");
        go(host, "m_dialog_two_button_positive_btn");
        // Confirming the delete must open the wizard within 2000 ms.
        assertTrue(host.runUntil(() -> host.top() instanceof HuLiveTvIntroActivity, 2000));
        assertEquals("", settings.getValue("DMS_IP"));
        assertEquals("", settings.getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP"));
        // The cleared flag reads back as the string "false", not as an empty value.
        assertEquals("false", settings.getValue("PAIRING_COMPLETE"));
    }
}
