package com.welvavik.mobile.livetv.activities.tvguide;

import static com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivityTest.rows;
import static com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.welvavik.host.Host;
import com.welvavik.host.portal.Portal;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.tvguide.activities.schedule.HuTvGuideScheduleActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J11: a guide cell's detail (its thumbnail fails to load) records the programme; the schedule and the portal show it; cancel removes it. */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideProgramDetailActivityTest {

    @Test
    public void recordsTheProgrammeThatTheScheduleAndThePortalShowAndCancelsIt() throws Exception {
        Host.boot();
        Host host = new Host();
        host.launch();
        host.run(500);
        host.act("ltapp_home_menu_TvGuide");
        host.run(500);
        host.act("editEmail=viewer@home.example");
        host.act("editPassword=viewer123");
        host.act("btnSignIn");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideActivity && host.find("Afternoon Film") != null, 5000));
        // tomorrow's programme: not on air, whatever the time
        long now = System.currentTimeMillis() / 1000;
        host.act("m_toolbar_date_group_layout");
        host.run(300);
        host.act("m_dialog_day_picker_day_offset_1");
        host.act("hudialog_jump_to_day_done");
        assertTrue(host.runUntil(() -> rows(host.top()).stream().allMatch(r -> !r.isEmpty() && r.get(0).getEndTime() >= now + 86400), 5000));
        int bid = ((HuEventItemData) host.find("Afternoon Film").getTag()).getOrgEvtId();

        host.act("Afternoon Film");
        assertTrue(host.runUntil(() -> "Record This Programme".equals(text(host, "tvguide_program_detail_btn_record_this")), 5000));
        // the portal names a thumbnail it does not hold: the load fails, the default picture stays
        assertTrue(host.runUntil(() -> host.top().findViewById(com.welvavik.mobile.livetvphone.R.id.tvguide_program_detail_iv_loading).getVisibility() == View.GONE, 5000));
        assertEquals(View.VISIBLE, host.top().findViewById(com.welvavik.mobile.livetvphone.R.id.tvguide_program_detail_iv_movie).getVisibility());

        host.act("tvguide_program_detail_btn_record_this");
        assertTrue(host.runUntil(() -> "Cancel This Programme".equals(text(host, "tvguide_program_detail_btn_record_this")), 5000));
        JSONObject set = reservation(bid);
        assertEquals(2, set.getInt("RsvType"));
        assertEquals(1, set.getInt("RPRepeat"));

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
    static JSONObject reservation(int bid) throws Exception {
        for (JSONObject r : Portal.get().reservations("DID-0001")) {
            if (r.getInt("BID") == bid) {
                return r;
            }
        }
        return null;
    }
}
