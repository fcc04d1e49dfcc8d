package com.welvavik.mobile.livetv.activities.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.activities.recordings.HuRecordingsList;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvActivityTest {

    /** Home on a phone the wizard paired with the box, once it has found the box and loaded the channels. */
    public static Host pairedHome() throws Exception {
        Host.boot();
        JSONObject server = Box.get().devices().get(0);
        Properties paired = new Properties();
        paired.setProperty("WIZARD_COMPLETE", "true");
        paired.setProperty("DMS_UDN", server.getString("udn"));
        paired.setProperty("DMS_IP", "http://127.0.0.1:9000");
        paired.setProperty("USER_CAP", server.getJSONObject("userDevCap").getString("X_HMXCAP"));
        paired.setProperty("PRODUCT_NAME", server.getString("model"));
        // the wizard's default: no channel watched yet
        paired.setProperty("LIVETV_LAST_SERVICE_HANDLE", "0");
        // the portal stand-in, as Host.boot names it in the settings this file replaces
        paired.setProperty("SETTINGS_HIDDEN_MYHUMAX_SERVER", "test");
        File dir = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "livetv_settings.properties"))) {
            paired.store(out, null);
        }
        int channels = Box.get().data.getJSONArray("channels").length();
        Host host = new Host();
        host.launch();
        assertTrue(host.runUntil(() -> com.welvavik.mobile.livetv.datatype.state.State.getInstance().getState()
                == com.welvavik.mobile.livetv.datatype.state.State.STATE_PAIRING_DEVICE_FOUND
                && HuActivity.getServiceData().size() == channels, 20000));
        host.run(1000);
        return host;
    }

    /** The channel the box plays. */
    public static JSONObject boxChannel() throws Exception {
        return Box.get().channel(Box.get().data.getJSONObject("playing").getInt("channel"));
    }

    /** Whether the phone's media player plays the URL. */
    public static boolean plays(String url, State state) {
        ShadowMediaPlayer p = Host.player();
        return p != null && p.getState() == state && url.equals(Host.url(p));
    }

    /** J5: a channel from the list plays in the HLS player; a recording pauses, and plays again from where it was left. */
    @Test
    public void aChannelPlaysAndARecordingGoesOnWhereItWasLeft() throws Exception {
        Host host = pairedHome();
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
        assertTrue(host.runUntil(() -> plays(recording, State.STARTED) && Host.player().getCurrentPositionRaw() > 2000, 10000));
        // a tap shows the media controller: the recording's length, pause
        host.act("touch");
        host.run(600);
        int s = rec.getInt("duration");
        assertEquals(String.format("%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60), ((TextView) host.find("end_time")).getText().toString());
        host.act("livetv_media_player_controller_pause");
        assertTrue(plays(recording, State.PAUSED));
        int left = Host.player().getCurrentPositionRaw();

        assertTrue(host.runUntil(() -> host.find("end_time") == null, 5000));
        host.act("back");
        assertTrue(host.runUntil(() -> host.top() instanceof HuRecordingsList, 5000));
        host.act(title);
        assertTrue(host.runUntil(() -> plays(recording, State.STARTED), 10000));
        assertTrue(Host.player().getCurrentPositionRaw() >= left / 1000 * 1000);
    }
}
