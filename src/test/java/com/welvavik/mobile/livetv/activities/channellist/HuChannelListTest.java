package com.welvavik.mobile.livetv.activities.channellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetv.datatype.state.State;
import com.welvavik.mobile.livetvphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuChannelListTest {

    /** Home started on a phone the wizard paired with the box (the settings it leaves), once Home has found the box and loaded its channels. */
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
        File dir = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "livetv_settings.properties"))) {
            paired.store(out, null);
        }
        int channels = Box.get().data.getJSONArray("channels").length();
        Host host = new Host();
        host.launch();
        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_PAIRING_DEVICE_FOUND
                && HuActivity.getServiceData().size() == channels, 20000));
        host.run(1500);
        return host;
    }

    /** The names of the channels the list shows, in order. */
    static List<String> channels(Host host) {
        ListView list = (ListView) host.top().findViewById(R.id.m_activity_channellist_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    static void pick(Host host, String group) throws Exception {
        host.act("m_toolbar_channel_group_layout");
        host.run(300);
        host.act(group);
        host.run(300);
    }

    /** J3: Live TV opens the box's channels by group; the watchable filter keeps the live frequency's; a tap hands the channel to the player. */
    @Test
    public void theChannelListShowsTheBoxChannelsByGroupAndPlaysOne() throws Exception {
        Host host = pairedHome();
        host.act("ltapp_home_menu_LiveTV");
        assertTrue(host.runUntil(() -> host.top() instanceof HuChannelList && channels(host).size() == 5, 10000));
        assertEquals(Arrays.asList("Morning One", "Valley Two", "Harbour HD", "Cinema Plus", "Kids Street"), channels(host));
        pick(host, "RADIO");
        assertEquals(Arrays.asList("Radio Meadow"), channels(host));
        pick(host, "HDTV");
        assertEquals(Arrays.asList("Harbour HD"), channels(host));
        pick(host, "TV");

        // scrambled: refused with the reason, no player
        host.act("Cinema Plus");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_mesg_012_id), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the box plays Morning One on its single tuner: only the channels on that frequency can be watched
        host.act("m_toolbar_watchable_btn");
        assertTrue(host.runUntil(() -> channels(host).size() == 2, 5000));
        assertEquals(Arrays.asList("Morning One", "Valley Two"), channels(host));

        host.act("Valley Two");
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuLiveTvActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("2", play.getStringExtra(HuActivity.EXTRA_KEY_SERVICE_HANDLE));
    }
}
