/*
 * Checks Bring In from the player. While Valley Two plays on the phone, the button asks to watch
 * the box's channel, and Yes switches the phone's player to the box stream. It uses boxChannel and
 * plays from HuLiveTvActivityTest.
 */
package com.welvavik.mobile.livetv.activities.livetv;

import static com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivityTest.plays;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvActivityBringInTest {

    /** Watching another channel, Bring In asks to watch what the box plays, and Yes plays it on the phone. */
    @Test
    public void bringInPlaysTheBoxsChannelOnThePhone() throws Exception {
        Host host = Phone.pairedHome();
        JSONObject live = HuLiveTvActivityTest.boxChannel();
        String boxStream = live.getString("hls");
        JSONArray channels = Box.get().data.getJSONArray("channels");
        String other = null;
        // The scan looks up Valley Two's HLS URL by name; if more than one channel has that name,
        // the last match is kept.
        for (int i = 0; i < channels.length(); i++) {
            if (channels.getJSONObject(i).getString("name").equals("Valley Two")) {
                other = channels.getJSONObject(i).getString("hls");
            }
        }
        // The value is copied into a variable that is never reassigned, because the lambda below
        // can capture only effectively final locals.
        String watched = other;
        host.act("ltapp_home_menu_LiveTV");
        host.run(1000);
        host.act("Valley Two");
        assertTrue(host.runUntil(() -> plays(watched, State.STARTED), 10000));

        // the controls hide after a while; a tap brings them back
        assertTrue(host.runUntil(() -> host.find("actionbar_btn_infohub_bringinclient") == null, 5000));
        host.act("touch");
        host.act("actionbar_btn_infohub_bringinclient");
        assertTrue(host.runUntil(() -> host.find("hudialog_fling_yes_button") != null, 5000));
        // The question must name the box's channel, taken from boxChannel.
        assertTrue(((TextView) host.find("hudialog_fling_msg_textView")).getText().toString().contains(live.getString("name")));
        host.act("hudialog_fling_yes_button");
        assertTrue(host.runUntil(() -> plays(boxStream, State.STARTED), 10000));
    }
}
