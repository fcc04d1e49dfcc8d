package com.welvavik.mobile.livetv.activities.tvguide;

import static com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivityTest.rows;
import static com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.host.portal.Portal;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetvphone.R;
import com.welvavik.mobile.tvguide.activities.schedule.HuTvGuideScheduleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A guide cell's detail (its thumbnail fails to load) records the programme; the schedule and the portal show it; cancel
 * removes it. The detail's buttons and their reservations: record this is type 2 repeat 1, reminder type 1 repeat 1, whole
 * series type 2 repeat 4; each reads back as its cancel button and queued icon.
 */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideProgramDetailActivityTest {

    @Test
    public void recordsTheProgrammeThatTheScheduleAndThePortalShowAndCancelsIt() throws Exception {
        Host host = Phone.home();
        Phone.signIn(host, "ltapp_home_menu_TvGuide", "viewer@home.example", "viewer123");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity && host.find("Afternoon Film") != null, 5000));
        // tomorrow's programmes: not on air, whatever the time
        long now = System.currentTimeMillis() / 1000;
        host.act("m_toolbar_date_group_layout");
        host.run(300);
        host.act("m_dialog_day_picker_day_offset_1");
        host.act("hudialog_jump_to_day_done");
        assertTrue(host.runUntil(() -> rows(host.top()).stream().allMatch(r -> !r.isEmpty() && r.get(0).getEndTime() >= now + 86400), 5000));

        int series = ((HuEventItemData) host.find("Quiz Hour").getTag()).getOrgEvtId();
        host.act("Quiz Hour");
        assertTrue(host.runUntil(() -> "Record Whole Series".equals(text(host, "tvguide_program_detail_btn_record_whole")), 5000));
        // the episode list waits right of the details; Episodes slides it in, and out again
        View list = host.top().findViewById(R.id.tvguide_program_detail_series_view);
        assertTrue(host.runUntil(() -> shown(host, list) == 0, 5000));
        host.act("actionbar_menu_btn");
        assertTrue(host.runUntil(() -> shown(host, list) == list.getWidth() && list.getWidth() > 0, 5000));
        host.act("actionbar_menu_btn");
        assertTrue(host.runUntil(() -> shown(host, list) == 0, 5000));
        host.act("tvguide_program_detail_btn_reminder");
        assertTrue(host.runUntil(() -> "Cancel Reminder".equals(text(host, "tvguide_program_detail_btn_reminder")), 5000));
        assertTypeAndRepeat(reservation(series), 1, 1);
        assertEquals(R.drawable.tgapp_ic_reminder_queue, icon(host));
        host.act("tvguide_program_detail_btn_reminder");
        assertTrue(host.runUntil(() -> "Set Reminder".equals(text(host, "tvguide_program_detail_btn_reminder")), 5000));
        assertNull(reservation(series));
        host.act("tvguide_program_detail_btn_record_whole");
        assertTrue(host.runUntil(() -> "Cancel Whole Series".equals(text(host, "tvguide_program_detail_btn_record_whole")), 5000));
        assertTypeAndRepeat(reservation(series), 2, 4);
        assertEquals(R.drawable.tgapp_ic_rec_queue, icon(host));
        host.act("tvguide_program_detail_btn_record_whole");
        assertTrue(host.runUntil(() -> "Record Whole Series".equals(text(host, "tvguide_program_detail_btn_record_whole")), 5000));
        assertNull(reservation(series));
        // a new size, as when the phone turns: the details page takes it in the same measure pass
        View pager = host.top().findViewById(R.id.pager);
        pager.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        assertEquals(480, ((ViewGroup) pager).getChildAt(0).getMeasuredWidth());
        assertEquals(640, ((ViewGroup) pager).getChildAt(0).getMeasuredHeight());

        host.act("back");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity && host.find("Afternoon Film") != null
                && rows(host.top()).stream().allMatch(r -> !r.isEmpty() && r.get(0).getEndTime() >= now + 86400), 5000));
        int bid = ((HuEventItemData) host.find("Afternoon Film").getTag()).getOrgEvtId();
        host.act("Afternoon Film");
        assertTrue(host.runUntil(() -> "Record This Programme".equals(text(host, "tvguide_program_detail_btn_record_this")), 5000));
        // the portal names a thumbnail it does not hold: the load fails, the default picture stays
        assertTrue(host.runUntil(() -> host.top().findViewById(R.id.tvguide_program_detail_iv_loading).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, host.top().findViewById(R.id.tvguide_program_detail_iv_movie).getVisibility());

        host.act("tvguide_program_detail_btn_record_this");
        assertTrue(host.runUntil(() -> "Cancel This Programme".equals(text(host, "tvguide_program_detail_btn_record_this")), 5000));
        assertTypeAndRepeat(reservation(bid), 2, 1);

        host.act("back");
        host.run(300);
        host.act("back");
        host.run(1000);
        host.act("ltapp_home_menu_schedule");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideScheduleActivity && host.find("Afternoon Film") != null, 5000));
        host.act("Afternoon Film");
        assertTrue(host.runUntil(() -> "Cancel This Programme".equals(text(host, "tvguide_program_detail_btn_record_this")), 5000));
        host.act("tvguide_program_detail_btn_record_this");
        assertTrue(host.runUntil(() -> "Record This Programme".equals(text(host, "tvguide_program_detail_btn_record_this")), 5000));
        assertNull(reservation(bid));
    }

    /** The portal's reservation of the box for the event, or null. */
    private static JSONObject reservation(int bid) throws Exception {
        for (JSONObject r : Portal.get().reservations("DID-0001")) {
            if (r.getInt("BID") == bid) {
                return r;
            }
        }
        return null;
    }

    private static void assertTypeAndRepeat(JSONObject r, int rsvType, int repeat) throws Exception {
        assertEquals(rsvType, r.getInt("RsvType"));
        assertEquals(repeat, r.getInt("RPRepeat"));
    }

    /** How many pixels of the pager's child lie in the pager's visible area. */
    private static int shown(Host host, View child) {
        View pager = host.top().findViewById(R.id.pager);
        int left = pager.getScrollX(), right = left + pager.getWidth();
        return Math.max(0, Math.min(right, child.getRight()) - Math.max(left, child.getLeft()));
    }

    /** The drawable resource of the detail's reservation icon. */
    private static int icon(Host host) {
        View icon = host.top().findViewById(R.id.tvguide_program_detail_reserve_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }
}
