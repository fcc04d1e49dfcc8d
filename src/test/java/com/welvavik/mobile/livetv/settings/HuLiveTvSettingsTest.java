/*
 * Each test builds a fresh settings object over the app's private data directory. The tests check
 * the fallbacks of an empty store, the wizard's defaults, refused nulls, values kept across a
 * second construction, and how USER_CAP is read for tuner and CL counts and for limits.
 */
package com.welvavik.mobile.livetv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvSettingsTest {
    private HuLiveTvSettings settings;

    /** The store of a newly installed app: APP_DATA_DIR as Home sets it; the constructor opens its file. */
    @Before
    public void install() {
        HuLiveTvHomeActivity.APP_DATA_DIR = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE).getPath();
        settings = new HuLiveTvSettings();
    }

    @Test
    public void aNewStoreHoldsNothingUntilTheWizardLoadsTheDefaults() {
        // On an empty store the getters still answer: 4 tuners, WOON on, IP EPG not disabled, TS
        // not preferred.
        assertNull(settings.getValue("WIZARD_COMPLETE"));
        assertFalse(settings.isPriorityMimeType_TS());
        assertEquals(4, settings.tunerCount());
        assertTrue(settings.isEnabledWOON());
        assertFalse(settings.isDisabledIPEPG());

        // The call is static, yet its defaults show through the instance made in install, so both
        // read one store.
        HuLiveTvSettings.loadHardCodingDefaultValues();
        assertEquals("false", settings.getValue("WIZARD_COMPLETE"));
        assertEquals("", settings.getValue("DMS_IP"));
        assertEquals(HuChannelListGroup.eChlistGroup_Tv.getTypeValue(), settings.getValue("LIVETV_LAST_CHANNEL_GROUP"));
        assertEquals("-1", settings.getValue("SETTINGS_SYSTEM_MESSAGE_NOTIFICATION_TIME"));
        assertEquals(4, settings.tunerCount());
    }

    @Test
    public void aNullKeyOrValueIsRefusedAndTheStoredValueKept() {
        settings.setValue("DMS_IP", "http://127.0.0.1:9000/");
        settings.setValue("DMS_IP", null);
        settings.setValue(null, "x");
        assertEquals("http://127.0.0.1:9000/", settings.getValue("DMS_IP"));
        // A second construction over the same file leaves the stored value readable through the
        // first instance.
        new HuLiveTvSettings();
        assertEquals("http://127.0.0.1:9000/", settings.getValue("DMS_IP"));
    }

    @Test
    public void valuesAreKeptInTheFileForTheNextStart() {
        settings.setValue("RP_LOGIN_ID", "user@127.0.0.1");
        // A boolean is stored as the string true or false, and the later write wins.
        settings.setValue("PAIRING_COMPLETE", true);
        settings.setValue("PAIRING_COMPLETE", false);

        new HuLiveTvSettings();
        assertEquals("user@127.0.0.1", settings.getValue("RP_LOGIN_ID"));
        assertEquals("false", settings.getValue("PAIRING_COMPLETE"));
    }

    /** The box's X_HMXCAP capability string (USER_CAP): NAME:count tokens and HX_N_ limits. */
    private HuLiveTvSettings withCap(String userCap) {
        // Writes into the shared settings, so each call replaces the cap set by the one before.
        settings.setValue("USER_CAP", userCap);
        return settings;
    }

    @Test
    public void countsAreReadByNameAndOneTunerEnablesTheWatchableFilter() {
        // Spaces around names and counts are tolerated, and HX_N_EPG, a limit with no count, does
        // not disturb the counts. Two tuners leave the watchable filter off; exactly one turns it
        // on.
        HuLiveTvSettings settings = withCap("HX_N_EPG, HX_TUNER: 2,HX_CL:3");
        assertEquals(2, settings.tunerCount());
        assertEquals(3, settings.clNumber());
        assertFalse(settings.isWatchbleButtonAble());

        assertTrue(withCap("HX_TUNER:1").isWatchbleButtonAble());
        // missing or unreadable counts: 4 tuners, 5 CL
        assertEquals(4, withCap("HX_CL:7").tunerCount());
        assertEquals(5, withCap("HX_CL").clNumber());
    }

    @Test
    public void limitsAreFoundInAnyCaseAndNoCapMeansNoLimit() {
        // The lowercase hx_n_woon still turns WOON off, yet leaves IP EPG enabled: each limit
        // answers only to its own token.
        assertFalse(withCap("HX_TUNER:1,hx_n_woon").isEnabledWOON());
        assertFalse(withCap("HX_TUNER:1,hx_n_woon").isDisabledIPEPG());
        assertTrue(withCap("HX_N_EPG").isDisabledIPEPG());
        assertTrue(withCap("").isEnabledWOON());
    }
}
