/*
 * Starts Home through Phone.home, then switches the host's Wi-Fi off and on, running the host for
 * 200 after each switch so the broadcast is delivered before the AppReceiver log is checked for
 * the matching isWifi flag.
 */
package com.caltelix;

import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppReceiverTest {

    /**
     * Matches only the end of each message, so any text the receiver logs before the flags is
     * ignored; a tag with no log items gives false.
     */
    private static boolean received(String flags) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppReceiver")) {
            if (item.msg.endsWith(flags)) {
                return true;
            }
        }
        return false;
    }

    /** The receiver App.initialize makes hears the phone's Wi-Fi going off and on and keeps App's flags. */
    @Test
    public void wifiStateChangesReachTheAppReceiver() throws Exception {
        Host host = Phone.home();

        Host.wifi(false);
        host.run(200);
        assertTrue(received("isWifi( false )"));
        Host.wifi(true);
        host.run(200);
        assertTrue(received("isWifi( true )"));
    }
}
