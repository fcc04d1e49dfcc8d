package com.welvavik.mobile.livetv.activities.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welvavik.Phone;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;

import java.io.IOException;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class HuLiveTvActivityFFMpegTest {

    /** A channel the box has only as TS, whose stream the phone cannot open: the TS player says so. */
    @Test
    public void aStreamThatCannotBeOpenedIsReported() throws Exception {
        Host host = Phone.pairedHome();
        JSONObject radio = Box.get().channel(6);
        ShadowMediaPlayer.addException(DataSource.toDataSource(radio.getString("ts")), new IOException("unreadable"));
        host.act("ltapp_home_menu_LiveTV");
        host.run(1000);
        host.act("m_toolbar_channel_group_layout");
        host.run(300);
        host.act("RADIO");
        host.run(300);
        host.act(radio.getString("name"));
        assertTrue(host.runUntil(() -> host.top() instanceof HuLiveTvActivityFFMpeg && ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(HuPelvezoSpec.getErrorMessage(host.top(), HuLiveTvActivityFFMpeg.ERROR_LIVETV_UNKNOWN, null), ShadowToast.getTextOfLatestToast());
    }
}
