package com.welvavik.app.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivityFFMpeg;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivityTest;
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

    /** The router plays what the box transcodes (.m3u8) in the HLS player, a stream it has only as .ts in the FFMpeg player. */
    @Test
    public void theRouterChoosesThePlayerByTheStreamUri() throws Exception {
        HuLiveTvActivityTest.pairedHome();
        String hls = null;
        String tsOnly = null;
        JSONArray channels = Box.get().data.getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            String handle = String.valueOf(c.getInt("handle") & 0xFFFF);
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
    }
}
