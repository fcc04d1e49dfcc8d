/*
 * Feeds the shared manager a DIDL-Lite listing of four recordings through its result callback. It
 * then reads the listing back in three groupings, and once with playable recordings only. Each
 * group's title row is an item too, so titles flattens rows and recordings into one list.
 */
package com.welvavik.mobile.livetv.data.media;

import static org.junit.Assert.assertEquals;

import com.welvavik.hlib.error.HuError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The recordings screen's groupings of the recordings the box lists (getRecordingType). */
@RunWith(RobolectricTestRunner.class)
public class HuMediaContentsMgrTest {

    /** A recording as the box lists it under Recordings; starts at noon UTC, the same day in any time zone. */
    private static String recording(String id, String title, int channel, String name, String day, boolean dtcp) {
        // The id serves as item id, as record_id and as playlist name. dtcp swaps the plain HLS
        // type for a DTCP one, which the playable-only read drops.
        return "<item id=\"" + id + "\" parentID=\"recordings\"><dc:title>" + title + "</dc:title>"
                + "<upnp:class>object.item.videoItem</upnp:class>"
                + "<x_channel_additional_info>record_id=\"" + id + "\",channel_number=" + channel + ",channel_name=\"" + name
                + "\",video_type=\"SD\",rec_starttime=\"" + day + "T12:00:00\",rec_duration=1800</x_channel_additional_info>"
                + "<res protocolInfo=\"http-get:*:" + (dtcp ? "application/x-dtcp1;CONTENTFORMAT=video/x-mpegURL" : "video/x-mpegURL")
                + ":*\">http://127.0.0.1:9000/web/recordings/" + id + ".m3u8</res></item>";
    }

    private static List<String> titles(List<HuMediaItem> items) {
        List<String> titles = new ArrayList<>();
        for (HuMediaItem item : items) {
            titles.add(item.getProgramTitle());
        }
        return titles;
    }

    @Test
    public void recordingsAreGroupedByChannelOrDayWithATitleRowBeforeEachGroup() {
        HuMediaContentsMgr recordings = HuMediaContentsMgr.getInstance();
        recordings.onReveivedResult(HuError.ERR_OK, "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\">"
                + recording("n1", "Noon News", 1, "One", "2024-05-06", false)
                + recording("n2", "Late News", 1, "One", "2024-05-08", false)
                + recording("d1", "Documentary", 3, "Three", "2024-05-13", false)
                + recording("f1", "Film", 2, "Two", "2024-05-12", true)
                + "</DIDL-Lite>");

        // This grouping has no title rows, only titles in alphabetical order.
        assertEquals(Arrays.asList("Documentary", "Film", "Late News", "Noon News"),
                titles(recordings.getRecordingType(HuRecordingsListGroup.eRecordingsGroup_Programme, false)));
        // Groups follow channel number 1, 2, 3, not listing order 1, 1, 3, 2. A title row is the
        // number padded to four digits, a space and the channel name.
        assertEquals(Arrays.asList("0001 One", "Late News", "Noon News", "0002 Two", "Film", "0003 Three", "Documentary"),
                titles(recordings.getRecordingType(HuRecordingsListGroup.eRecordingsGroup_Channel, false)));
        // 2024-05-12 is a Sunday, 05-06 and 05-13 are Mondays, and 05-08 is a Wednesday. So the
        // week starts on Sunday and days with no recording get no row; inside each group here,
        // title order and newest first agree.
        assertEquals(Arrays.asList("Sun", "Film", "Mon", "Documentary", "Noon News", "Wed", "Late News"),
                titles(recordings.getRecordingType(HuRecordingsListGroup.eRecordingsGroup_DayOfWeek, false)));
        // playable only: the copy-protected recording goes, and with it its group
        assertEquals(Arrays.asList("0001 One", "Late News", "Noon News", "0003 Three", "Documentary"),
                titles(recordings.getRecordingType(HuRecordingsListGroup.eRecordingsGroup_Channel, true)));
    }
}
