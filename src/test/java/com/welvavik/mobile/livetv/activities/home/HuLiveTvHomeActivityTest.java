/*
 * Checks that the Home screen starts with its five menu tiles visible. Back shows the exit
 * confirmation, and its negative button keeps Home open. With Wi-Fi off, Live TV asks to turn
 * Wi-Fi on and TV Guide reports no connection. The helper front stands for the dialog in front.
 */
package com.welvavik.mobile.livetv.activities.home;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import com.welvavik.Phone;
import com.welvavik.host.Host;
import com.welvavik.mobile.livetv.widget.dialog.HuNoConnectionDialog;
import com.welvavik.mobile.livetv.widget.dialog.HuTurnOnWifiDialog;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFinishMessageBox;
import com.welvavik.mobile.livetvphone.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvHomeActivityTest {

    /**
     * Takes the last dialog in Host.dialogs as the one in front, or null when none is shown.
     */
    private static Dialog front() {
        List<Dialog> shown = Host.dialogs();
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    /** Home opens from the manifest with its menu tiles. Back asks before exit; with Wi-Fi off, Live TV asks to turn it on and TV Guide finds no connection. */
    @Test
    public void homeOpensWithItsTilesAndAsksBeforeExitAndWhenWifiIsOff() throws Exception {
        Host host = Phone.home();
        Activity home = host.top();
        assertTrue(home instanceof HuLiveTvHomeActivity);
        for (int tile : new int[] { R.id.ltapp_home_menu_LiveTV, R.id.ltapp_home_menu_TvGuide, R.id.ltapp_home_menu_schedule,
                R.id.ltapp_home_menu_recording, R.id.ltapp_home_menu_setting_help }) {
            assertTrue(home.findViewById(tile).isShown());
        }

        host.act("back");
        assertTrue(front() instanceof HuFinishMessageBox);
        host.act("m_dialog_title_two_button_negative_btn");
        // The short run lets the dismissal finish before the check that no dialog is left.
        host.run(200);
        // The negative button must dismiss the box without finishing Home or changing the top
        // activity.
        assertTrue(front() == null && host.top() == home && !home.isFinishing());

        Host.wifi(false);
        host.act("ltapp_home_menu_LiveTV");
        assertTrue(front() instanceof HuTurnOnWifiDialog);
        // The Wi-Fi dialog is dismissed with its positive button before TV Guide is tapped, so the
        // dialog checked next comes from TV Guide.
        host.act("m_dialog_title_one_button_positive_btn");
        host.act("ltapp_home_menu_TvGuide");
        assertTrue(front() instanceof HuNoConnectionDialog);
        assertFalse(home.isFinishing());
    }
}
