package com.welvavik.mobile.livetv.activities.tvguide;

import static com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivityTest.rows;
import static com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivityTest.text;
import static com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideProgramDetailActivityTest.reservation;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.welvavik.host.Host;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetvphone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The detail's buttons and their reservations: reminder is type 1 repeat 1, whole series type 2 repeat 4; each reads back as its cancel button and queued icon. */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideReservationTypeTest {

    @Test
    public void reminderAndWholeSeriesMapToTheirTypeAndRepeatAndBack() throws Exception {
        Host.boot();
        Host host = new Host();
        host.launch();
        host.run(500);
        host.act("ltapp_home_menu_TvGuide");
        host.run(500);
        host.act("editEmail=viewer@home.example");
        host.act("editPassword=viewer123");
        host.act("btnSignIn");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity && host.find("Quiz Hour") != null, 5000));
        long now = System.currentTimeMillis() / 1000;
        host.act("m_toolbar_date_group_layout");
        host.run(300);
        host.act("m_dialog_day_picker_day_offset_1");
        host.act("hudialog_jump_to_day_done");
        assertTrue(host.runUntil(() -> rows(host.top()).stream().allMatch(r -> !r.isEmpty() && r.get(0).getEndTime() >= now + 86400), 5000));
        int bid = ((HuEventItemData) host.find("Quiz Hour").getTag()).getOrgEvtId();
        host.act("Quiz Hour");
        assertTrue(host.runUntil(() -> "Record Whole Series".equals(text(host, "tvguide_program_detail_btn_record_whole")), 5000));

        host.act("tvguide_program_detail_btn_reminder");
        assertTrue(host.runUntil(() -> "Cancel Reminder".equals(text(host, "tvguide_program_detail_btn_reminder")), 5000));
        assertTypeAndRepeat(reservation(bid), 1, 1);
        assertEquals(R.drawable.tgapp_ic_reminder_queue, icon(host));
        host.act("tvguide_program_detail_btn_reminder");
        assertTrue(host.runUntil(() -> "Set Reminder".equals(text(host, "tvguide_program_detail_btn_reminder")), 5000));
        assertNull(reservation(bid));

        host.act("tvguide_program_detail_btn_record_whole");
        assertTrue(host.runUntil(() -> "Cancel Whole Series".equals(text(host, "tvguide_program_detail_btn_record_whole")), 5000));
        assertTypeAndRepeat(reservation(bid), 2, 4);
        assertEquals(R.drawable.tgapp_ic_rec_queue, icon(host));
        host.act("tvguide_program_detail_btn_record_whole");
        assertTrue(host.runUntil(() -> "Record Whole Series".equals(text(host, "tvguide_program_detail_btn_record_whole")), 5000));
        assertNull(reservation(bid));
    }

    private static void assertTypeAndRepeat(JSONObject r, int rsvType, int repeat) throws Exception {
        assertEquals(rsvType, r.getInt("RsvType"));
        assertEquals(repeat, r.getInt("RPRepeat"));
    }

    /** The drawable resource of the detail's reservation icon. */
    private static int icon(Host host) {
        View icon = host.top().findViewById(R.id.tvguide_program_detail_reserve_icon);
        assertEquals(View.VISIBLE, icon.getVisibility());
        return shadowOf(icon.getBackground()).getCreatedFromResId();
    }
}
