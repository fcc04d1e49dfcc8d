/*
 * Checks the Recordings screen. It lists the box's four recordings newest first and saves them to
 * a file in the app data folder. It refuses a copy-protected recording with a toast and no player.
 * The Channel grouping shows a header row before each channel's recordings. Tapping a playable
 * recording starts the player with the recording's handle.
 */
package com.welvavik.mobile.livetv.activities.recordings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetv.data.media.HuMediaItem;
import com.welvavik.mobile.livetvphone.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuRecordingsListTest {

    /**
     * Reads the titles from the activity's own recordings list rather than its views, so headers
     * added by grouping appear as rows too.
     */
    private static List<String> rows(Host host) {
        List<String> titles = new ArrayList<>();
        for (HuMediaItem item : ((HuRecordingsList) host.top()).getRecordingsList()) {
            titles.add(item.getProgramTitle());
        }
        return titles;
    }

    /** The Recordings tile browses the box's recordings, newest first; the group dialog groups them by channel; a tap plays one. */
    @Test
    public void theRecordingsScreenListsTheBoxRecordingsByGroupAndPlaysOne() throws Exception {
        Host host = Phone.pairedHome();
        host.act("ltapp_home_menu_recording");
        assertTrue(host.runUntil(() -> host.top() instanceof HuRecordingsList && rows(host).size() == 4, 10000));
        assertEquals(Arrays.asList("Premiere Film", "Kids Street Club", "Harbour Stories", "Evening News"), rows(host));
        // The list is saved to this file once it has been browsed.
        assertTrue(new File(HuLiveTvHomeActivity.APP_DATA_DIR, "livetv_recordingList.ser").isFile());

        // copy-protected: refused, no player
        host.act("Premiere Film");
        // Idling the main looper runs the tap, so the toast and any start request exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_mesg_5678_id), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        host.act("m_toolbar_channel_group_layout");
        host.run(300);
        host.act("Channel");
        host.run(300);
        // Each header is a 4-digit channel number and name followed by that channel's recordings;
        // channels with no recordings, such as 0002, get no header.
        assertEquals(Arrays.asList("0001 Morning One", "Evening News", "0003 Harbour HD", "Harbour Stories",
                "0004 Cinema Plus", "Premiere Film", "0005 Kids Street", "Kids Street Club"), rows(host));

        host.act("Evening News");
        shadowOf(Looper.getMainLooper()).idle();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuLiveTvActivity.class.getName(), play.getComponent().getClassName());
        // A recording's service handle is its id, "rec1", not a channel number.
        assertEquals("rec1", play.getStringExtra(HuActivity.EXTRA_KEY_SERVICE_HANDLE));
    }
}
