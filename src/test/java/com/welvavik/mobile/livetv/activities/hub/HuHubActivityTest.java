/*
 * Checks the hub of companion apps, reached from Home through the players' action bar. One test
 * checks that an app that is not installed is offered from the market and the screen returns to
 * Home. The other registers an app with the shadow package manager and checks that it is launched
 * with a MAIN intent.
 */
package com.welvavik.mobile.livetv.activities.hub;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.widget.layout.HuLiveTvAppActionBar;
import com.welvavik.mobile.livetvphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuHubActivityTest {

    /** The players' action bar, on the screen in front, opens the hub as its hub button does. */
    private static Host hub() throws Exception {
        Host host = Phone.home();
        // The action bar is built on Home, not taken from a player screen, and its hub button is
        // clicked directly, which reaches the hub without starting a player.
        new HuLiveTvAppActionBar(host.top()).findViewById(R.id.actionbar_hub_btn).performClick();
        // The run lets the hub activity come up before the caller checks it.
        host.run(300);
        return host;
    }

    /** The hub lists the companion apps; one not installed is offered from the market. */
    @Test
    public void hubListsTheCompanionAppsAndOffersAMissingOneFromTheMarket() throws Exception {
        Host host = hub();
        assertTrue(host.top() instanceof HuHubActivity);
        assertTrue(host.find("m_activity_hub_mediaplayer_btn").isShown());
        assertTrue(host.find("m_activity_hub_remote_btn").isShown());

        host.act("m_activity_hub_remote_btn");
        // The remote app is not registered in this test, so tapping it shows the two-button
        // dialog, and its positive button opens the market.
        host.act("m_dialog_two_button_positive_btn");
        host.run(300);
        // host.screen is searched for the logged intent: a market VIEW for the remote app's
        // package.
        assertTrue(host.screen().contains("intent: android.intent.action.VIEW market://details?id=com.welvavik.mobile.remotephone"));
        assertTrue(host.top() instanceof HuLiveTvHomeActivity);
    }

    @Test
    public void anInstalledCompanionAppIsLaunched() throws Exception {
        Host host = hub();
        // Registering the splash activity makes the media player app count as installed, so the
        // hub launches it instead of offering the market.
        shadowOf(host.top().getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.welvavik.mobile.mediaplayerphone", "com.welvavik.mobile.mediaplayer.activities.HuMediaPlayerSplashActivity"));
        host.act("m_activity_hub_mediaplayer_btn");
        host.run(300);
        assertTrue(host.screen().contains("intent: android.intent.action.MAIN com.welvavik.mobile.mediaplayerphone/"
                + "com.welvavik.mobile.mediaplayer.activities.HuMediaPlayerSplashActivity"));
    }
}
