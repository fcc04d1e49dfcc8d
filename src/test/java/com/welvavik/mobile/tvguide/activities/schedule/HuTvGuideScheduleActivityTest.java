/*
 * Signs in as a viewer whose device has three reservations and waits for the schedule screen. It
 * then deletes the one the box failed to set and opens another reservation's detail screen.
 */
package com.welvavik.mobile.tvguide.activities.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.host.portal.Portal;
import com.welvavik.mobile.livetv.activities.tvguide.HuTvGuideProgramDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The schedule lists the box's reservations, deletes a failed one and opens another's detail. */
@RunWith(RobolectricTestRunner.class)
public class HuTvGuideScheduleActivityTest {

    @Test
    public void listsTheReservationsDeletesAFailedOneAndOpensAnother() throws Exception {
        Host host = Phone.home();
        Phone.signIn(host, "ltapp_home_menu_schedule", "viewer@home.example", "viewer123");
        // Waits for both the schedule screen and its first list row.
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideScheduleActivity && host.find("Feature Film") != null, 5000));
        assertNotNull(host.find("Late Drama"));
        assertNotNull(host.find("Sports Magazine"));

        // Feature Film could not be set on the box (RPResult 2): it may be deleted
        host.act("Feature Film");
        // Lets the dialog the tap brings up show before OK is tapped.
        host.run(300);
        host.act("OK");
        assertTrue(host.runUntil(() -> host.find("Feature Film") == null, 5000));
        // The deletion reached the portal: device DID-0001 keeps two reservations.
        assertEquals(2, Portal.get().reservations("DID-0001").size());
        assertNotNull(host.find("Late Drama"));

        // A reservation that did not fail opens its program detail instead.
        host.act("Sports Magazine");
        assertTrue(host.runUntil(() -> host.top() instanceof HuTvGuideProgramDetailActivity, 5000));
    }
}
