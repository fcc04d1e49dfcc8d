package com.welvavik.meta.woon;

import android.content.Context;

import com.welvavik.host.box.Box;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** A phone paired with the box earlier, at home: the settings the wizard and the pairing code left, written before Home starts. */
public final class Paired {
    public static void phone(String pairingPassword) throws Exception {
        JSONObject server = Box.get().data.getJSONArray("devices").getJSONObject(0);
        Properties paired = new Properties();
        paired.setProperty("WIZARD_COMPLETE", "true");
        paired.setProperty("DMS_UDN", server.getString("udn"));
        paired.setProperty("DMS_IP", "http://127.0.0.1:9000");
        paired.setProperty("USER_CAP", server.getJSONObject("userDevCap").getString("X_HMXCAP"));
        paired.setProperty("PRODUCT_NAME", server.getString("model"));
        paired.setProperty("PAIRING_COMPLETE", "true");
        paired.setProperty("PAIRING_ID", Box.get().data.getJSONObject("woon").getString("id"));
        paired.setProperty("PAIRING_PASSWORD", pairingPassword);
        paired.setProperty("PAIRING_NETWORK_AREA", "0");
        // no MAC kept: wake-on-LAN takes it from the pairing ID
        paired.setProperty("MAC", "");
        File dir = RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "livetv_settings.properties"))) {
            paired.store(out, null);
        }
    }
}
