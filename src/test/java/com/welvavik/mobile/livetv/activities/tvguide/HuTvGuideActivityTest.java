package com.welvavik.mobile.livetv.activities.tvguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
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
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The guide shows the day's events row by channel, a reservation's icon, a reserved cell at a row's end, another day from the date dialog, another group, and a cell opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideActivityTest {

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void zoneBack() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsTheDaysEventsByChannelAnotherDayAnotherGroupAndOpensACell() throws Exception {
        // the phone's clock at 18:30 (the portal's programmes repeat daily in the phone's time zone)
        long offset = Math.floorMod(18 * 60 + 30 - System.currentTimeMillis() / 60000 % 1440 + 720, 1440) - 720;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%s%02d:%02d", offset < 0 ? "-" : "+", Math.abs(offset) / 60, Math.abs(offset) % 60)));
        Host host = Phone.home();
        Phone.signIn(host, "ltapp_home_menu_TvGuide", "viewer@home.example", "viewer123");
        // a row for each channel the portal has an EPG of, starting with the event on air now
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity && withEvents(host) > 0
                && withEvents(host) == HuRp.getInstance().getRpChannelListSize(), 5000));
        long channels = withEvents(host);
        for (List<HuEventItemData> row : rows(host.top())) {
            assertTrue(row.isEmpty() || HuEventPoolData.isOnAirItem(row.get(0)));
        }
        // today's reserved 21:00 programme on channel one (the portal's data) draws its whole icon inside its cell
        View reserved = cells(host.top(), 0).stream().filter(c -> "Late Drama".equals(((HuEventItemData) c.getTag()).getEventName())).findFirst().get();
        Bitmap drawn = Bitmap.createBitmap(reserved.getWidth(), reserved.getHeight(), Bitmap.Config.ARGB_8888);
        reserved.draw(new Canvas(drawn));
        assertEquals(opaque(BitmapFactory.decodeResource(host.top().getResources(), R.drawable.ltapp_ic_rec_single)), opaque(drawn));
        // tomorrow's reserved 18:00 programme on channel three ends its row (its last cell shrinks): the guide reads on
        assertTrue(host.screen().contains("18:00-00:00 Sports Magazine"));
        // the time bar's hours go on past midnight as 00:00
        assertTrue(host.find("00:00") != null);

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
            rows.add(cells(guide, i).stream().map(c -> (HuEventItemData) c.getTag()).collect(Collectors.toList()));
        }
        return rows;
    }

    /** The cells of a channel row that hold an event. */
    private static List<View> cells(Activity guide, int row) {
        List<View> cells = new ArrayList<>();
        collect(((ListView) guide.findViewById(R.id.mobileapp_tvguide_nextgridview_listView)).getChildAt(row), cells);
        return cells;
    }

    private static void collect(View v, List<View> cells) {
        if (v.getTag() instanceof HuEventItemData) {
            cells.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), cells);
            }
        }
    }

    private static int opaque(Bitmap bitmap) {
        int opaque = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                opaque += Color.alpha(bitmap.getPixel(x, y)) > 0 ? 1 : 0;
            }
        }
        return opaque;
    }

    static String text(Host host, String id) {
        View v = host.find(id);
        return v == null ? null : ((TextView) v).getText().toString();
    }
}
