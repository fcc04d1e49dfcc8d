/*
 * Checks that the intro wizard pairs the phone with the box: search, pick the box, enter the PIN
 * the TV shows, and load the channels. A wrong PIN is entered first and must be refused with a
 * toast before the right one is accepted. The settings the wizard stores are then compared with
 * the box's device and Woon data. Confirming the final dialog must set the paired state and open
 * the channel list.
 */
package com.welvavik.mobile.livetv.activities.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.datatype.state.State;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvIntroActivityTest {

    /** From Home the wizard finds the box, and picking it pairs the phone (with the PIN the TV shows) and loads the channels. */
    @Test
    public void wizardListsTheBoxAndPickingItPairsThePhone() throws Exception {
        Host host = Phone.home();
        // devices()[0] is the server whose udn, model and capability are expected in the settings;
        // devices()[1] supplies the renderer udn.
        JSONObject server = Box.get().devices().get(0);

        host.act("ltapp_home_menu_LiveTV");
        host.run(500);
        assertTrue(host.top() instanceof HuLiveTvIntroActivity);
        host.act("ltapp_intro_search_button");
        assertTrue(host.runUntil(() -> host.find("m_itemview_device_list_title") != null, 5000));
        host.act("m_itemview_device_list_title");
        // the pairing code the TV shows: a wrong one is refused and asked for again
        JSONObject woon = Box.get().data.getJSONObject("woon");
        // The wrong PIN is "1111" when the real one is "0000" and "0000" otherwise, so it always
        // differs from the real one.
        String wrong = woon.getString("pin").equals("0000") ? "1111" : "0000";
        // The wrong PIN goes first, so the retry path is covered before pairing succeeds.
        for (String pin : new String[] { wrong, woon.getString("pin") }) {
            // Before each attempt, the wait is for the fourth digit field, which shows that the
            // PIN dialog is present again.
            assertTrue(host.runUntil(() -> host.find("pincode_code_4") != null, 5000));
            for (int i = 0; i < 4; i++) {
                // Each digit is typed through an act of the form field=value. The PIN must have at
                // least 4 characters, or charAt throws.
                host.act("pincode_code_" + (i + 1) + "=" + pin.charAt(i));
            }
            host.act("dialog_ok_btn");
            if (pin.equals(wrong)) {
                assertTrue(host.runUntil(() -> RuntimeEnvironment.getApplication().getString(R.string.str_mesg_4330_id)
                        .equals(ShadowToast.getTextOfLatestToast()), 5000));
            }
        }
        // The one-button dialog marks the end of pairing and channel loading, so the settings are
        // read only after it appears.
        assertTrue(host.runUntil(() -> host.find("m_dialog_title_one_button_positive_btn") != null, 10000));

        HuLiveTvSettings settings = HuLiveTvSettings.getInstance();
        assertEquals(server.getString("udn"), settings.getValue("DMS_UDN"));
        // The stored server address is scheme, host and port, with no trailing slash.
        assertEquals("http://127.0.0.1:9000", settings.getValue("DMS_IP"));
        assertEquals(server.getJSONObject("userDevCap").getString("X_HMXCAP"), settings.getValue("USER_CAP"));
        assertEquals(Box.get().devices().get(1).getString("udn"), settings.getValue("DMR_UDN"));
        assertEquals(server.getString("model"), settings.getValue("PRODUCT_NAME"));
        assertEquals("true", settings.getValue("WIZARD_COMPLETE"));
        assertEquals(Box.get().data.getJSONArray("channels").length(), HuActivity.getServiceData().size());
        assertEquals(woon.getString("id"), settings.getValue("PAIRING_ID"));
        assertEquals("true", settings.getValue("PAIRING_COMPLETE"));
        assertEquals("0", settings.getValue("PAIRING_NETWORK_AREA"));
        assertEquals(Box.get().data.getString("mac"), settings.getValue("MAC"));
        assertTrue(host.runUntil(() -> HuWoon.getInstance().isLogin(), 5000));

        host.act("m_dialog_title_one_button_positive_btn");
        // Pressing the dialog's button is what sets the paired state checked here.
        assertEquals(State.STATE_PAIRING_DEVICE_FOUND, State.getInstance().getState());
        assertEquals(HuChannelList.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName());
    }
}
