/*
 * Checks that the channel list's send-to button makes the paired box play the chosen channel. The
 * flow picks the HDTV group, sends its row, and confirms with Yes. It then refreshes from the TV
 * group and checks that the live service handle follows the box and that rows on another frequency
 * are greyed out.
 */
package com.welvavik.mobile.livetv.activities.channellist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuChannelListSendToTest {

    /** A row's send-to button makes the box play the channel; refresh then finds the box's single tuner on it. */
    @Test
    public void sendToMakesTheBoxPlayTheChannelAndRefreshFollowsIt() throws Exception {
        Host host = Phone.pairedHome();
        host.act("ltapp_home_menu_LiveTV");
        // The wait ends only once the list has filled with all 5 channels, so pick below works on
        // a loaded list.
        assertTrue(host.runUntil(() -> host.top() instanceof HuChannelList && HuChannelListTest.channels(host).size() == 5, 10000));
        HuChannelListTest.pick(host, "HDTV");
        host.act("view_chlist_sendto_btn");
        // The pause lets the confirmation appear before Yes is pressed.
        host.run(300);
        host.act("Yes");
        // Index 0 of the box's playing pair must carry the sent channel's marker, and index 1,
        // checked next, its name.
        assertTrue(host.runUntil(() -> Box.get().playing()[0] != null && Box.get().playing()[0].contains("HCHANNEL:3."), 5000));
        assertTrue(Box.get().playing()[1].contains("Harbour HD"));

        HuChannelListTest.pick(host, "TV");
        host.act("m_toolbar_refresh_btn");
        // After the refresh, the stored live service handle must be "3", the channel that was
        // sent.
        assertTrue(host.runUntil(() -> "3".equals(HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE")), 5000));
        host.run(300);
        // another frequency than the tuner's: greyed out
        int grey = host.top().getColor(R.color.color_value_999999);
        assertEquals(grey, ((TextView) host.find("Morning One")).getCurrentTextColor());
        assertTrue(grey != ((TextView) host.find("Harbour HD")).getCurrentTextColor());
    }
}
