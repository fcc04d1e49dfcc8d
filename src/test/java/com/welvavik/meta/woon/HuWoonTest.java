package com.welvavik.meta.woon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltelix.data.woon.WoonItem;
import com.caltelix.worker.WoonWorker;
import com.welvavik.Phone;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.host.box.Woon;
import com.welvavik.mobile.livetv.activities.livetv.HuLiveTvActivity;
import com.welvavik.mobile.livetv.data.channellist.HuPullParser;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.datatype.state.State;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HuWoonTest {

    /** Away from home, Home finds the paired box through the relay and logs in over Woon; a channel plays from the box's Woon stream. */
    @Test
    public void awayFromHomeAChannelPlaysFromTheWoonStream() throws Exception {
        System.setProperty("box.outside", "true");
        Host.boot();
        Phone.paired(Woon.pairingPassword("devid_alta"));
        Host host = new Host();
        host.launch();
        // the channel list the phone saved at home: the box's tuner container, all its pages
        String didl = Box.get().browse(Box.TUNER, true, 0, 0).didl;
        StringBuilder all = new StringBuilder(didl.substring(0, didl.indexOf('\n') + 1));
        for (int start = 0; start < Box.get().data.getJSONArray("channels").length(); start += Box.PAGE) {
            didl = Box.get().browse(Box.TUNER, true, start, 0).didl;
            all.append(didl, didl.indexOf('\n') + 1, didl.lastIndexOf("</DIDL-Lite>"));
        }
        HuPullParser.loadToServiceData(all.append("</DIDL-Lite>").toString(), null);
        HuActivity.getServiceData().saveToJsonFile();
        HuActivity.getServiceData().clear();

        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_PAIRING_DEVICE_FOUND, 20000));
        assertTrue(HuWoon.getInstance().isLogin());
        assertEquals(Box.get().data.getJSONArray("channels").length(), HuActivity.getServiceData().size());

        JSONObject channel = Box.get().channel(1);
        HuMessage.sendMessage(HuActivity.mHuActivityHandler, HuMessage.MSG_START_ACTIVITY_LIVETV, 0, 0, "1");
        String stream = HuWoon.getInstance().getWoonURL(Box.channelId(channel));
        assertTrue(stream.startsWith("http://127.0.0.1:" + Woon.port() + "/woon/stream?"));
        // a media URL whose scheme is the transcode option with its quality
        String path = "/" + Box.channelId(channel);
        assertEquals(WoonWorker.getSharedWoonWorker().getUrlStream(path, "high"), new WoonItem().getDynamicMediaUrl("woontranscode:high://" + path, ""));
        assertTrue(host.runUntil(() -> host.top() instanceof HuLiveTvActivity
                && stream.equals(ReflectionHelpers.getField(host.top(), "mContentURI")), 10000));
        assertTrue(host.runUntil(() -> Host.player() != null && stream.equals(Host.url(Host.player()))
                && Host.player().getState() == ShadowMediaPlayer.State.STARTED, 10000));
        HttpURLConnection c = (HttpURLConnection) new URL(stream).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream ts = c.getInputStream()) {
            assertEquals(0x47, ts.read());
        }
    }
}
