package com.welvavik;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.host.Host;
import com.welvavik.host.box.Box;
import com.welvavik.mobile.livetv.datatype.state.State;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/** The phone a test starts on, as its user left it: Home started, paired with the box earlier, signed in to the portal. */
public final class Phone {

    /** Home started (after Host.boot). */
    public static Host home() throws Exception {
        Host.boot();
        Host host = new Host();
        host.launch();
        host.run(1000);
        return host;
    }

    /**
     * The settings the wizard left after pairing with the box at home, written after Host.boot and before Home starts;
     * with a pairing password, also those the pairing code left (the box's Woon pairing).
     */
    public static void paired(String pairingPassword) throws Exception {
        JSONObject server = Box.get().data.getJSONArray("devices").getJSONObject(0);
        File file = new File(RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE), "livetv_settings.properties");
        Properties paired = new Properties();
        try (FileInputStream in = new FileInputStream(file)) {
            paired.load(in);
        }
        paired.setProperty("WIZARD_COMPLETE", "true");
        paired.setProperty("DMS_UDN", server.getString("udn"));
        paired.setProperty("DMS_IP", "http://127.0.0.1:9000");
        paired.setProperty("USER_CAP", server.getJSONObject("userDevCap").getString("X_HMXCAP"));
        paired.setProperty("PRODUCT_NAME", server.getString("model"));
        // the wizard's default: no channel watched yet
        paired.setProperty("LIVETV_LAST_SERVICE_HANDLE", "0");
        if (pairingPassword != null) {
            paired.setProperty("PAIRING_COMPLETE", "true");
            paired.setProperty("PAIRING_ID", Box.get().data.getJSONObject("woon").getString("id"));
            paired.setProperty("PAIRING_PASSWORD", pairingPassword);
            paired.setProperty("PAIRING_NETWORK_AREA", "0");
            // no MAC kept: wake-on-LAN takes it from the pairing ID
            paired.setProperty("MAC", "");
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            paired.store(out, null);
        }
    }

    /** Home on a phone the wizard paired with the box, once Home has found the box and loaded its channels. */
    public static Host pairedHome() throws Exception {
        Host.boot();
        paired(null);
        int channels = Box.get().data.getJSONArray("channels").length();
        Host host = new Host();
        host.launch();
        assertTrue(host.runUntil(() -> State.getInstance().getState() == State.STATE_PAIRING_DEVICE_FOUND
                && HuActivity.getServiceData().size() == channels, 20000));
        host.run(1500);
        return host;
    }

    /** From Home, the tile opens the sign-in screen, which signs in to the portal with the email and password. */
    public static void signIn(Host host, String tile, String email, String password) throws Exception {
        host.act(tile);
        host.run(500);
        host.act("editEmail=" + email);
        host.act("editPassword=" + password);
        host.act("btnSignIn");
    }
}
