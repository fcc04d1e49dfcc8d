package com.welvavik.meta.dlna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.datatype.state.State;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HuDlnaTest {

    /** J1: a phone paired by the wizard starts, finds its box again and loads the tuner's channels. */
    @Test
    public void homeReconnectsToThePairedBoxAndLoadsItsChannels() throws Exception {
        Host.boot();
        JSONObject server = Box.get().devices().get(0);
        Properties paired = new Properties();
        paired.setProperty("WIZARD_COMPLETE", "true");
        paired.setProperty("DMS_UDN", server.getString("udn"));
        paired.setProperty("DMS_IP", "http://127.0.0.1:9000");
        paired.setProperty("USER_CAP", server.getJSONObject("userDevCap").getString("X_HMXCAP"));
        paired.setProperty("PRODUCT_NAME", server.getString("model"));
        File dir = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "livetv_settings.properties"))) {
            paired.store(out, null);
        }

        Host host = new Host();
        Activity home = host.launch();

        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_PAIRING_DEVICE_FOUND, 20000));
        assertTrue(HuDlna.getInstance().isConnected());
        assertEquals(Box.get().devices().get(1).getString("udn"), HuLiveTvSettings.getInstance().getValue("DMR_UDN"));
        assertEquals(Box.get().data.getJSONArray("channels").length(), HuActivity.getServiceData().size());
        host.run(1500);
        assertEquals(View.GONE, home.findViewById(R.id.ltapp_home_layout_loading).getVisibility());
    }
}
