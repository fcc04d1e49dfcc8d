/*
 * Checks that the i-plate opens from a playing channel for a signed-in user. Sign-in goes through
 * TV Guide, then Live TV plays Valley Two, and the D-pad centre key opens the i-plate with the
 * channel's name and a portal event. Tapping the event must open the programme detail with the
 * same title and channel.
 */
package com.welvavik.mobile.livetv.activities.infohub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivity;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideProgramDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class HuInfoHubIplateTest {

    /** Signed in, the player's centre key opens the i-plate of the channel played, its portal events in the gallery; the event opens its detail. */
    @Test
    public void thePlayersCentreKeyOpensTheIplateWhoseEventOpensItsDetail() throws Exception {
        Host host = Phone.pairedHome();
        // Sign-in is started from the TV Guide tile, and the test then returns to Home, so the
        // portal session exists before the player opens.
        Phone.signIn(host, "ltapp_home_menu_TvGuide", "viewer@home.example", "viewer123");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity, 5000));
        host.act("back");
        // Each 1000 ms run lets the screen change settle before the next tap by label.
        host.run(1000);
        host.act("ltapp_home_menu_LiveTV");
        host.run(1000);
        host.act("Valley Two");
        assertTrue(host.runUntil(() -> host.top() instanceof HuLiveTvActivity && Host.player() != null && Host.player().getState() == State.STARTED, 10000));

        host.act("key:DPAD_CENTER");
        assertTrue(host.runUntil(() -> host.top() instanceof HuInfoHubIplate && host.find("iplate_event_name") != null, 5000));
        assertEquals("Valley Two", ((TextView) host.find("view_iplate_chname")).getText().toString());
        TextView event = (TextView) host.find("iplate_event_name");
        // The event title is read from the i-plate, so the detail check below needs no fixed
        // title.
        String title = event.getText().toString();
        Host.tap(event);
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideProgramDetailActivity && host.find("tvguide_program_detail_tv_title") != null, 5000));
        assertEquals(title, ((TextView) host.find("tvguide_program_detail_tv_title")).getText().toString());
        assertEquals("Valley Two", ((TextView) host.find("actionbar_channel_title_text")).getText().toString());
    }
}
