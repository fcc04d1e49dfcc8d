/*
 * Boots the host, starts the com.jaltebex.Test activity by its class name, then collects every
 * message logged under the Test tag. It checks that setting the pin manager's server address
 * logged 0 and that the pin item line appears exactly 100 times.
 */
package com.jaltebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvavik.host.Host;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TestTest {

    /** The pin-manager test activity runs its hundred queries; each answer comes back with the box's pin item. */
    @Test
    public void startingTheTestActivityQueriesThePinManager() throws Exception {
        Host.boot();
        Host host = new Host();
        host.act("start:com.jaltebex.Test");
        assertTrue(host.top() instanceof com.jaltebex.Test);

        List<String> log = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Test")) {
            log.add(item.msg);
        }
        assertTrue(log.contains("[mxWoonPinMgr_SetPinMgrServerAddress] 0"));
        // Only exact matches are counted, so an answer line with any other text does not count
        // toward the 100.
        assertEquals(100, log.stream().filter("[PIN ITEM] HMS1000S 4E5A"::equals).count());
    }
}
