/*
 * The pin-manager server stand-in (a server that tells a client where a box is: a plain stand-in).
 * A TCP server on 127.0.0.1 at a free port; up() points the host setting hosts.pinmgr.example (see
 * ShadowCore), the name the pin-manager test activity com.jaltebex.Test asks for, at it. It knows
 * the PIN the box of the box stand-in registered (box data "woon"."pinmgr": "pin", "expires"
 * yyyy-MM-dd). A query is one line, "QUERY PIN"; the answer one line, the pin item as JSON:
 * pin_code; for the box's PIN also desc (the box's name), public_addr, local_addr and port (where
 * its Woon service is reached), status (online; offline while the box sleeps; expired after its
 * date), reachable and expired_remaining_date (days); an unknown PIN is not used.
 */
package com.welvavik.host.pinmgr;

import com.pelrebex.Core;
import com.welvavik.host.box.Box;
import com.welvavik.host.box.Woon;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PinMgr {
    private static ServerSocket server;

    /** Brings the server up, once, and points the pin-manager name at it. */
    public static synchronized void up() throws IOException {
        if (server != null) {
            return;
        }
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread t = new Thread(PinMgr::serve, "pinmgr-server");
        t.setDaemon(true);
        t.start();
        System.setProperty("hosts.pinmgr.example", "127.0.0.1:" + server.getLocalPort());
    }

    private static void serve() {
        while (true) {
            try (Socket s = server.accept()) {
                String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
                JSONObject answer = line != null && line.startsWith("QUERY ") ? answer(line.substring(6)) : new JSONObject();
                s.getOutputStream().write((answer + "\n").getBytes(StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                // the client went away; serve the next
            }
        }
    }

    private static JSONObject answer(String pin) throws JSONException {
        Box box = Box.get();
        JSONObject woon = box.data.optJSONObject("woon");
        JSONObject registered = woon == null ? null : woon.optJSONObject("pinmgr");
        JSONObject item = new JSONObject().put("pin_code", pin);
        if (registered == null || !registered.optString("pin").equals(pin)) {
            return item.put("status", Core.MXWOON_PIN_NOT_USED);
        }
        long days = ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(registered.getString("expires")));
        int status = days < 0 ? Core.MXWOON_PIN_EXPIRED : box.asleep() ? Core.MXWOON_PIN_ALIVE_OFFLINE : Core.MXWOON_PIN_ALIVE_ONLINE;
        JSONObject server = box.data.getJSONArray("devices").getJSONObject(0);
        return item.put("desc", server.optString("name"))
                .put("public_addr", "127.0.0.1")
                .put("local_addr", URI.create(server.optString("location")).getHost())
                .put("port", Woon.port())
                .put("status", status)
                .put("reachable", status == Core.MXWOON_PIN_ALIVE_ONLINE ? 1 : 0)
                .put("expired_remaining_date", Math.max(days, 0));
    }
}
