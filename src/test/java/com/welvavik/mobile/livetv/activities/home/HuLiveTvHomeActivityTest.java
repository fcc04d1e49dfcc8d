package com.welvavik.mobile.livetv.activities.home;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.welvavik.host.Host;
import com.welvavik.mobile.livetvphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvHomeActivityTest {

    @Test
    public void homeOpensFromTheManifestWithItsMenuTiles() throws Exception {
        Host.boot();
        Host host = new Host();
        Activity home = host.launch();
        host.run(1000);

        assertTrue(home instanceof HuLiveTvHomeActivity);
        for (int tile : new int[] { R.id.ltapp_home_menu_LiveTV, R.id.ltapp_home_menu_TvGuide, R.id.ltapp_home_menu_schedule,
                R.id.ltapp_home_menu_recording, R.id.ltapp_home_menu_setting_help }) {
            assertTrue(home.findViewById(tile).isShown());
        }
    }
}
