/*
 * Checks the guide's EPG time windows and cell widths. Timestamps taken just before and after the
 * guide opens bracket the opening second, which the test cannot read directly. After sign-in and
 * layout, assertCovered checks day 0's events per channel. The first row's cells are then
 * measured: the on-air cell is cut to the minutes left, middle cells take their full duration, and
 * the row totals 25 hours. Finally searchEpgOneDay is called directly for day 6, and its window is
 * checked the same way.
 */
package com.welvavik.mobile.livetv.activities.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.host.Host;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guide's time windows: the EPG of day d is fetched for [now + d days, now + d + 1 days); a row
 * starts at the moment the guide opened, the event on air cut to the minutes left, at 8 px a minute,
 * and spans 25 hours.
 */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideTimeWindowTest {

    @Test
    public void fetchesEachDaysWindowAndCutsTheRowsAtTheOpeningTime() throws Exception {
        Host host = Phone.home();
        // Taken before the guide opens; the second timestamp is taken just after it opens.
        long opening = now();
        host.act("ltapp_home_menu_TvGuide");
        host.run(500);
        long opened = now();
        host.act("editEmail=viewer@home.example");
        host.act("editPassword=viewer123");
        host.act("btnSignIn");
        // More than one cell and a non-zero first width mean the first row is laid out.
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity && cells(host).size() > 1 && cells(host).get(0).getWidth() > 0, 5000));
        assertCovered(opening, now(), 0);

        List<View> row = cells(host);
        HuEventItemData onAir = (HuEventItemData) row.get(0).getTag();
        int cut = row.get(0).getLayoutParams().width;
        // Integer division floors both times to whole minutes. Example: an end at epoch minute
        // 1000 and an opening in minute 990 give (1000 - 990) * 8 = 80 px. Either bracketing
        // timestamp is accepted.
        assertTrue(cut == (onAir.getEndTime() / 60 - opening / 60) * 8 || cut == (onAir.getEndTime() / 60 - opened / 60) * 8);
        // Skips the cut on-air cell and the trailing cell, which has no event.
        for (View cell : row.subList(1, row.size() - 1)) {
            assertEquals(((HuEventItemData) cell.getTag()).getDuration() / 60 * 8, cell.getLayoutParams().width);
        }
        int width = 0;
        for (View cell : row) {
            width += cell.getWidth();
        }
        // 25 * 60 * 8 = 12000 px, summed from laid-out widths rather than requested ones.
        assertEquals(25 * 60 * 8, width);

        // the date dialog's last day
        ArrayList<String> handles = new ArrayList<>();
        for (HuServiceItemData svc : services()) {
            handles.add(svc.getSvcHandle());
        }
        // A one-element array so the anonymous handler can set a flag that the lambda below reads.
        boolean[] done = {false};
        long asked = now();
        // The handler uses the main looper, which host.runUntil drives, so the callback can run
        // while the test waits.
        HuRp.getInstance().searchEpgOneDay(handles, 6, new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                done[0] = true;
            }
        });
        assertTrue(host.runUntil(() -> done[0], 5000));
        // asked and now() bracket the request, just as opening and now() bracketed the guide's
        // first fetch.
        assertCovered(asked, now(), 6);
    }

    /** Each channel's events cover the window of the day asked between from and to, and nothing outside it. */
    private static void assertCovered(long from, long to, int day) {
        for (HuServiceItemData svc : services()) {
            List<HuEventItemData> events = HuActivity.getEventPoolData().getList(new HuSvcUniqueInfo(svc.getDeliveryType(), svc.getTripleId()));
            assertFalse(events.isEmpty());
            // The first event must start by the window's start. For day 6 that is to + 518400 s,
            // allowing for the seconds between the bracketing timestamps.
            assertTrue(events.get(0).getStartTime() <= to + day * 86400L);
            // The last event must reach the window's end, from + 604800 s for day 6.
            assertTrue(events.get(events.size() - 1).getEndTime() >= from + (day + 1) * 86400L);
            for (HuEventItemData e : events) {
                // Every event must overlap the window. An event ending exactly at the start, or
                // starting at or after the end, fails.
                assertTrue(e.getEndTime() > from + day * 86400L && e.getStartTime() < to + (day + 1) * 86400L);
            }
        }
    }

    /** The channels the portal has an EPG of. */
    private static List<HuServiceItemData> services() {
        List<HuServiceItemData> services = new ArrayList<>();
        // Only the TV group is scanned, and channels for which HuRp has no item are skipped.
        for (int i = 0; i < HuActivity.getChlistMgr().getServiceCount(HuChannelListGroup.eChlistGroup_Tv); i++) {
            HuServiceItemData svc = HuActivity.getChlistMgr().getServiceItem(HuChannelListGroup.eChlistGroup_Tv, i);
            if (HuRp.getInstance().getRpChannelItem(svc) != null) {
                services.add(svc);
            }
        }
        // Guards against an empty channel list, which would let assertCovered pass without
        // checking anything.
        assertFalse(services.isEmpty());
        return services;
    }

    /** The cells of the guide's first row, the trailing one without an event included. */
    private static List<View> cells(Host host) {
        List<View> cells = new ArrayList<>();
        ListView grid = host.top().findViewById(R.id.mobileapp_tvguide_nextgridview_listView);
        if (grid != null && grid.getChildCount() > 0) {
            // The first row's cells sit three single-child levels down: row, its first child, and
            // that child's first child.
            ViewGroup container = (ViewGroup) ((ViewGroup) ((ViewGroup) grid.getChildAt(0)).getChildAt(0)).getChildAt(0);
            for (int i = 0; container != null && i < container.getChildCount(); i++) {
                cells.add(container.getChildAt(i));
            }
        }
        return cells;
    }

    /**
     * Epoch seconds, the unit the event start and end times are compared in.
     */
    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
