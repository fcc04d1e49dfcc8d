package com.welvavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.welvavik.Phone;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.activities.infohub.HuInfoHubIplate;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivityFFMpeg;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuActivityTest {

    /** The player the router starts for a handle. */
    private static String player(String handle) {
        HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_LIVETV, 0, 0, handle);
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    /** The router plays what the box transcodes (.m3u8) in the HLS player, a stream it has only as .ts in the FFMpeg player; the info hub is the i-plate. */
    @Test
    public void theRouterChoosesThePlayerByTheStreamUri() throws Exception {
        Phone.pairedHome();
        String hls = null;
        String tsOnly = null;
        String firstTv = null;
        JSONArray channels = Box.get().data.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            String handle = String.valueOf(c.getInt("handle") & 0xFFFF);
            if (firstTv == null && !c.optBoolean("radio")) {
                firstTv = handle;
            }
            if (c.has("hls")) {
                hls = handle;
            } else {
                tsOnly = handle;
            }
        }
        assertEquals(HuLiveTvActivity.class.getName(), player(hls));
        assertEquals(HuLiveTvActivityFFMpeg.class.getName(), player(tsOnly));
        // a handle the lists do not know: the first TV channel
        assertEquals(HuLiveTvActivity.class.getName(), player("0"));

        // the players' centre key: the i-plate of the channel played last; none yet (the wizard's "0"): the first TV channel
        HuMessage.sendMessage(HuActivity.getHandler(), HuMessage.MSG_START_ACTIVITY_INFOHUB, 0, 0, null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent iplate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HuInfoHubIplate.class.getName(), iplate.getComponent().getClassName());
        assertEquals(firstTv, iplate.getStringExtra(HuActivity.EXTRA_KEY_SERVICE_HANDLE));
    }
}
