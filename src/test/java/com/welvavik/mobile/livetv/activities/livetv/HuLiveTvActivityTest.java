/*
 * Checks that playing a channel in the player and that resuming a recording work. A channel tapped
 * in the list must reach the player with its HLS URL. A recording played from the Recordings list
 * is paused and left, and when played again it must start no earlier than the whole second where
 * it stopped. The helpers boxChannel and plays are shared with the Bring In test.
 */
package com.welvavik.mobile.livetv.activities.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.activities.recordings.HuRecordingsList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvActivityTest {

    /** The channel the box plays. */
    public static JSONObject boxChannel() throws Exception {
        // The index in the box's playing entry is resolved to the full channel through
        // Box.channel.
        return Box.get().channel(Box.get().data.getJSONObject("playing").getInt("channel"));
    }

    /** Whether the phone's media player plays the URL. */
    public static boolean plays(String url, State state) {
        ShadowMediaPlayer p = Host.player();
        // plays is false when there is no player yet. It is true only when both the state and the
        // URL match, so it can serve as a runUntil condition.
        return p != null && p.getState() == state && url.equals(Host.url(p));
    }

    /** A channel from the list plays in the HLS player; a recording pauses, and plays again from where it was left. */
    @Test
    public void aChannelPlaysAndARecordingGoesOnWhereItWasLeft() throws Exception {
        Host host = Phone.pairedHome();
        JSONObject live = boxChannel();
        String hls = live.getString("hls");
        host.act("ltapp_home_menu_LiveTV");
        host.run(1000);
        host.act(live.getString("name"));
        assertTrue(host.runUntil(() -> plays(hls, State.STARTED), 10000));
        assertTrue(host.top() instanceof HuLiveTvActivity);

        JSONObject rec = Box.get().data.getJSONArray("recordings").getJSONObject(0);
        String title = rec.getString("title");
        String recording = rec.getString("hls");
        host.act("actionbar_btn_recode_btn");
        assertTrue(host.runUntil(() -> host.top() instanceof HuRecordingsList && host.find(title) != null, 10000));
        host.act(title);
        // Waiting past 2000 ms of playback means a non-zero position is stored when the recording
        // is paused.
        assertTrue(host.runUntil(() -> plays(recording, State.STARTED) && Host.player().getCurrentPositionRaw() > 2000, 10000));
        // a tap shows the media controller: the recording's length, pause
        host.act("touch");
        host.run(600);
        int s = rec.getInt("duration");
        // The recording's length in seconds is shown as hh:mm:ss. For example, a duration of 3725
        // gives 3725/3600 = 1, 3725/60%60 = 2 and 3725%60 = 5, so the text is 01:02:05.
        assertEquals(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60), ((TextView) host.find("end_time")).getText().toString());
        host.act("livetv_media_player_controller_pause");
        // The check runs straight after the tap, with no wait, so the pause must take effect at
        // once.
        assertTrue(plays(recording, State.PAUSED));
        int left = Host.player().getCurrentPositionRaw();

        // The wait lasts until the controller hides, so that back leaves the player rather than
        // closing the controller.
        assertTrue(host.runUntil(() -> host.find("end_time") == null, 5000));
        host.act("back");
        assertTrue(host.runUntil(() -> host.top() instanceof HuRecordingsList, 5000));
        host.act(title);
        assertTrue(host.runUntil(() -> plays(recording, State.STARTED), 10000));
        // The resume point is compared in whole seconds. For example, a pause at 2437 ms requires
        // a position of at least 2000 after replay.
        assertTrue(Host.player().getCurrentPositionRaw() >= left / 1000 * 1000);
    }
}
