package com.welvavik.mobile.livetv.activities.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetvphone.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J10: the guide shows the day's events row by channel, another day from the date dialog, another group, and a cell opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideActivityTest {

    @Test
    public void showsTheDaysEventsByChannelAnotherDayAnotherGroupAndOpensACell() throws Exception {
        Host host = Phone.home();
        Phone.signIn(host, "ltapp_home_menu_TvGuide", "viewer@home.example", "viewer123");
        // a row for each channel the portal has an EPG of, starting with the event on air now
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity && withEvents(host) > 0
                && withEvents(host) == HuRp.getInstance().getRpChannelListSize(), 5000));
        long channels = withEvents(host);
        for (List<HuEventItemData> row : rows(host.top())) {
            assertTrue(row.isEmpty() || HuEventPoolData.isOnAirItem(row.get(0)));
        }

        long now = System.currentTimeMillis() / 1000;
        host.act("m_toolbar_date_group_layout");
        host.run(300);
        host.act("m_dialog_day_picker_day_offset_2");
        host.act("hudialog_jump_to_day_done");
        assertTrue(host.runUntil(() -> withEvents(host) == channels && rows(host.top()).stream().allMatch(r
                -> r.stream().allMatch(e -> e.getEndTime() >= now + 2 * 86400 && e.getStartTime() < now + 3 * 86400 + 3600 + 60)), 5000));
        assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date((now + 2 * 86400) * 1000)), text(host, "m_toolbar_date_group_text"));

        host.act("m_toolbar_channel_group_layout");
        host.run(300);
        host.act("RADIO");
        assertTrue(host.runUntil(() -> rows(host.top()).size() == HuActivity.getChlistMgr().getServiceCount(HuChannelListGroup.eChlistGroup_Radio), 5000));
        assertEquals("RADIO", text(host, "m_toolbar_channel_group_text"));
        host.act("m_toolbar_channel_group_layout");
        host.run(300);
        host.act("TV");
        assertTrue(host.runUntil(() -> withEvents(host) == channels && host.find("Quiz Hour") != null, 5000));

        host.act("Quiz Hour");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideProgramDetailActivity
                && "Quiz Hour".equals(text(host, "tvguide_program_detail_tv_title")), 5000));
    }

    private static long withEvents(Host host) {
        return rows(host.top()).stream().filter(r -> !r.isEmpty()).count();
    }

    /** The events of the guide's cells, a list per channel row. */
    static List<List<HuEventItemData>> rows(Activity guide) {
        List<List<HuEventItemData>> rows = new ArrayList<>();
        ListView grid = guide.findViewById(R.id.mobileapp_tvguide_nextgridview_listView);
        for (int i = 0; grid != null && i < grid.getChildCount(); i++) {
            List<HuEventItemData> row = new ArrayList<>();
            collect(grid.getChildAt(i), row);
            rows.add(row);
        }
        return rows;
    }

    private static void collect(View v, List<HuEventItemData> events) {
        if (v.getTag() instanceof HuEventItemData) {
            events.add((HuEventItemData) v.getTag());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), events);
            }
        }
    }

    static String text(Host host, String id) {
        View v = host.find(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
