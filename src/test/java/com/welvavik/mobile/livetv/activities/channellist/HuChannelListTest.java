/*
 * Checks that Live TV's channel list shows the box's channels filtered by group. The scrambled
 * channel is refused with a toast and no player starts. The watchable filter narrows the list to
 * the channels on the tuner's frequency, and tapping one starts the player with its service
 * handle. The helpers channels and pick are shared with HuChannelListSendToTest.
 */
package com.welvavik.mobile.livetv.activities.channellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuChannelListTest {

    /** The names of the channels the list shows, in order. */
    static List<String> channels(Host host) {
        ListView list = (ListView) host.top().findViewById(R.id.m_activity_channellist_listview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }

    /**
     * Opens the group chooser and taps the group by its label. Each act is followed by a 300 ms
     * run so that the chooser appears and the list redraws before the next step.
     */
    static void pick(Host host, String group) throws Exception {
        host.act("m_toolbar_channel_group_layout");
        host.run(300);
        host.act(group);
        host.run(300);
    }

    /** Live TV opens the box's channels by group; the watchable filter keeps the live frequency's; a tap hands the channel to the player. */
    @Test
    public void theChannelListShowsTheBoxChannelsByGroupAndPlaysOne() throws Exception {
        Host host = Phone.pairedHome();
        host.act("ltapp_home_menu_LiveTV");
        // With no group chosen, all 5 channels are listed before any filter is applied.
        assertTrue(host.runUntil(() -> host.top() instanceof HuChannelList && channels(host).size() == 5, 10000));
        assertEquals(Arrays.asList("Morning One", "Valley Two", "Harbour HD", "Cinema Plus", "Kids Street"), channels(host));
        pick(host, "RADIO");
        assertEquals(Arrays.asList("Radio Meadow"), channels(host));
        pick(host, "HDTV");
        assertEquals(Arrays.asList("Harbour HD"), channels(host));
        pick(host, "TV");

        // scrambled: refused with the reason, no player
        host.act("Cinema Plus");
        // Idling the main looper runs the posted tap handling, so the toast and the start request
        // exist before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_mesg_012_id), ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity removes what it returns, so the null here leaves the queue empty
        // and the intent read below can only come from the Valley Two tap.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the box plays Morning One on its single tuner: only the channels on that frequency can be watched
        host.act("m_toolbar_watchable_btn");
        assertTrue(host.runUntil(() -> channels(host).size() == 2, 5000));
        assertEquals(Arrays.asList("Morning One", "Valley Two"), channels(host));

        host.act("Valley Two");
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuLiveTvActivity.class.getName(), play.getComponent().getClassName());
        // The service handle extra is the channel's number as a string, here "2" for Valley Two.
        assertEquals("2", play.getStringExtra(HuActivity.EXTRA_KEY_SERVICE_HANDLE));
    }

}
