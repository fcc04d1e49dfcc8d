package com.welvavik.mobile.livetv.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The box's X_HMXCAP capability string (USER_CAP): NAME:count tokens and HX_N_ limits. */
@RunWith(RobolectricTestRunner.class)
public class HuLiveTvSettingsTest {

    private static HuLiveTvSettings withCap(String userCap) {
        HuLiveTvSettings settings = HuLiveTvSettings.getInstance();
        settings.setValue("USER_CAP", userCap);
        return settings;
    }

    @Test
    public void countsAreReadByNameAndOneTunerEnablesTheWatchableFilter() {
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
        assertFalse(withCap("HX_TUNER:1,hx_n_woon").isEnabledWOON());
        assertFalse(withCap("HX_TUNER:1,hx_n_woon").isDisabledIPEPG());
        assertTrue(withCap("HX_N_EPG").isDisabledIPEPG());
        assertTrue(withCap("").isEnabledWOON());
    }
}
