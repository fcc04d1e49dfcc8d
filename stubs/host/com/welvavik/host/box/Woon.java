/*
 * The box's remote access (part of the set-top box stand-in): its Woon service and its
 * wake-on-LAN. The Woon service is the HTTP + JSON service that com.caltelix.worker.WoonWorker
 * is the client of (its top comment gives the protocol), up on 127.0.0.1 at a free port, which the
 * relay (ShadowRAC) gives the app. It answers from the "woon" section of the box data: the Woon ID
 * and password, the PIN the TV shows for pairing, the files (path, title, mime_type, size in
 * bytes, is_dir, is_editable); the tuner's channels are entries too, under "/" and their DLNA
 * object id, as the app's live stream URLs name them. Sessions, pairing and the changes of delete
 * and rename are kept in memory; a paired device's password is derived from the box's Woon
 * password, so the box knows its pairings again after a restart. Media are made on the spot: an
 * MPEG transport stream of null packets, a JPEG picture, and the phone's media player is told of
 * the streams of an open session. While the box sleeps the service does not answer.
 * Wake-on-LAN: a UDP socket on 127.0.0.1 at a free port; the system properties WOL_ADDRESS and
 * WOL_PORT point the app's magic packet at it. A magic packet with the box's MAC (box data "mac")
 * wakes the box, which then announces its devices.
 */
package com.welvavik.host.box;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class Woon {
    private static HttpServer server;
    private static DatagramSocket wol;

    // the service's memory, for the box it was made from
    private static Box of;
    private static List<JSONObject> entries;
    private static final Set<String> sessions = new HashSet<>();
    private static boolean pinShown;

    /** Brings the Woon service and the wake-on-LAN listener up, once, and points the app's magic packet at it. */
    public static synchronized void up() throws IOException {
        // the phone's media player (Robolectric's) plays only the sources announced to it
        ShadowMediaPlayer.setMediaInfoProvider(Woon::stream);
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/woon/", Woon::serve);
        server.start();
        wol = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Thread t = new Thread(Woon::listen, "box-wol");
        t.setDaemon(true);
        t.start();
        System.setProperty("WOL_ADDRESS", "127.0.0.1");
        System.setProperty("WOL_PORT", String.valueOf(wol.getLocalPort()));
    }

    public static int port() {
        return server.getAddress().getPort();
    }

    /** A file or stream URL of this service with an open session: a day long; null for any other source. */
    private static ShadowMediaPlayer.MediaInfo stream(DataSource source) {
        String url = ReflectionHelpers.getField(source, "dataSource");
        String base = server == null ? null : "http://127.0.0.1:" + port() + "/woon/";
        if (base == null || !url.startsWith(base) || url.indexOf('?') < 0) {
            return null;
        }
        Map<String, String> q = query(url.substring(url.indexOf('?') + 1));
        synchronized (Woon.class) {
            return sessions.contains(q.get("session")) && entry(q.getOrDefault("path", "")) != null
                    ? new ShadowMediaPlayer.MediaInfo(24 * 3600 * 1000, 500) : null;
        }
    }

    /** The password the box gives a device it pairs: derived from its Woon password. */
    public static String pairingPassword(String device) throws Exception {
        String secret = Box.get().data.getJSONObject("woon").getString("password") + "/" + device;
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(secret.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.substring(0, 16);
    }

    /* wake-on-LAN ============================================================================ */

    private static void listen() {
        byte[] buf = new byte[1024];
        while (true) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                wol.receive(p);
            } catch (IOException e) {
                return;
            }
            String mac = Box.get().data.optString("mac");
            if (mac.length() == 12 && Arrays.equals(Arrays.copyOf(p.getData(), p.getLength()), magicPacket(mac))) {
                Box.get().wake();
                ShadowDMC.alive();
            }
        }
    }

    /** Six bytes 0xff, then the MAC sixteen times. */
    private static byte[] magicPacket(String mac) {
        byte[] packet = new byte[6 + 16 * 6];
        Arrays.fill(packet, 0, 6, (byte) 0xff);
        for (int i = 6; i < packet.length; i++) {
            packet[i] = (byte) Integer.parseInt(mac.substring(i % 6 * 2, i % 6 * 2 + 2), 16);
        }
        return packet;
    }

    /* the Woon service ======================================================================= */

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        for (String kv : raw == null ? new String[0] : raw.split("&")) {
            String[] p = kv.split("=", 2);
            q.put(URLDecoder.decode(p[0], StandardCharsets.UTF_8), p.length < 2 ? "" : URLDecoder.decode(p[1], StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void serve(HttpExchange ex) throws IOException {
        Box box = Box.get();
        JSONObject woon = box.data.optJSONObject("woon");
        if (box.asleep() || woon == null) {
            ex.close();
            return;
        }
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String call = ex.getRequestURI().getPath().substring("/woon/".length());
        try {
            synchronized (Woon.class) {
                if (of != box) {
                    of = box;
                    entries = entries(box, woon);
                    sessions.clear();
                    pinShown = false;
                }
                JSONObject answer = call.equals("login") || call.equals("notification") || call.equals("pairing")
                        ? account(call, q, woon) : sessions.contains(q.get("session")) ? command(call, q) : null;
                if (answer != null) {
                    send(ex, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (call.equals("metadata") || call.equals("delete") || call.equals("rename")) {
                    send(ex, 200, "application/json", "{\"result\":1}".getBytes(StandardCharsets.UTF_8));
                    return;
                }
            }
            media(ex, call, q);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** login, notification, pairing: the calls that name the box by its Woon ID. */
    private static JSONObject account(String call, Map<String, String> q, JSONObject woon) throws Exception {
        JSONObject answer = new JSONObject().put("result", 1);
        if (!woon.optString("id").equals(q.get("wid"))) {
            return answer;
        }
        String device = q.get("device");
        if (call.equals("login")) {
            String password = device == null ? woon.optString("password") : pairingPassword(device);
            if (password.equals(q.get("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.add(session);
                answer.put("result", 0).put("session", session);
            }
        } else if (call.equals("notification")) {
            if ("pairing".equals(q.get("type"))) {
                pinShown = true;
                System.out.println("box TV: pairing code " + woon.optString("pin"));
            }
            answer.put("result", 0);
        } else if (pinShown && woon.optString("pin").equals(q.get("pin")) && device != null) {
            pinShown = false;
            answer.put("result", 0).put("password", pairingPassword(device));
        }
        return answer;
    }

    /** metadata, delete, rename of a session; null for another call. */
    private static JSONObject command(String call, Map<String, String> q) throws Exception {
        String path = q.getOrDefault("path", "");
        JSONObject entry = entry(path);
        JSONObject answer = new JSONObject().put("result", 2);
        if (call.equals("metadata")) {
            if (entry != null) {
                JSONArray contents = new JSONArray();
                for (JSONObject e : entries) {
                    if (entry.optBoolean("is_dir") && parent(e.getString("path")).equals(path) && !e.getString("path").equals(path)) {
                        contents.put(shown(e));
                    }
                }
                answer.put("result", 0).put("entry", entry.optBoolean("is_dir") ? shown(entry).put("contents", contents) : shown(entry));
            }
        } else if (call.equals("delete") || call.equals("rename")) {
            String name = q.get("name");
            if (entry == null || !entry.optBoolean("is_editable") || (call.equals("rename") && (name == null || name.isEmpty() || name.contains("/")))) {
                return answer;
            }
            String to = call.equals("rename") ? (parent(path).equals("/") ? "" : parent(path)) + "/" + name : null;
            for (JSONObject e : new ArrayList<>(entries)) {
                String p = e.getString("path");
                if (p.equals(path) || p.startsWith(path + "/")) {
                    if (to == null) {
                        entries.remove(e);
                    } else {
                        e.put("path", to + p.substring(path.length()));
                    }
                }
            }
            if (to != null) {
                entry.put("title", name);
            }
            answer.put("result", 0);
        } else {
            return null;
        }
        return answer;
    }

    /** file, thumbnail, stream: the data itself. */
    private static void media(HttpExchange ex, String call, Map<String, String> q) throws Exception {
        JSONObject entry;
        synchronized (Woon.class) {
            if (!sessions.contains(q.get("session"))) {
                send(ex, 403, "text/plain", new byte[0]);
                return;
            }
            entry = entry(q.getOrDefault("path", ""));
        }
        if (entry == null || entry.optBoolean("is_dir") && !call.equals("thumbnail")) {
            send(ex, 404, "text/plain", new byte[0]);
        } else if (call.equals("thumbnail")) {
            send(ex, 200, "image/jpeg", picture("iphone_bestfit".equals(q.get("size")) ? 640 : 96, entry));
        } else if ((call.equals("file") || call.equals("stream")) && entry.optString("mime_type").startsWith("image/")) {
            send(ex, 200, entry.optString("mime_type"), picture(1280, entry));
        } else if (call.equals("file") || call.equals("stream")) {
            // a file as large as it is; a channel streams a second of its programme
            long size = entry.has("size") ? entry.getLong("size") : 188 * 2000;
            byte[] ts = new byte[(int) (size / 188 * 188)];
            for (int i = 0; i < ts.length; i += 188) {
                ts[i] = 0x47;
                ts[i + 1] = 0x1f;
                ts[i + 2] = (byte) 0xff;
                ts[i + 3] = 0x10;
                Arrays.fill(ts, i + 4, i + 188, (byte) 0xff);
            }
            send(ex, 200, entry.optString("mime_type"), ts);
        } else {
            send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A picture of the entry: a plain colour of its path, 4:3. */
    private static byte[] picture(int width, JSONObject entry) throws IOException {
        BufferedImage image = new BufferedImage(width, width * 3 / 4, BufferedImage.TYPE_INT_RGB);
        int rgb = entry.optString("path").hashCode() & 0xffffff;
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /* the box's entries ====================================================================== */

    /** The root, the files of the box data and the tuner's channels. */
    private static List<JSONObject> entries(Box box, JSONObject woon) throws Exception {
        List<JSONObject> l = new ArrayList<>();
        l.add(new JSONObject().put("path", "/").put("title", "").put("is_dir", true));
        JSONArray files = woon.optJSONArray("files");
        for (int i = 0; files != null && i < files.length(); i++) {
            l.add(new JSONObject(files.getJSONObject(i).toString()));
        }
        JSONArray channels = box.data.optJSONArray("channels");
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject c = channels.getJSONObject(i);
            l.add(new JSONObject().put("path", "/" + Box.channelId(c)).put("title", c.optString("name"))
                    .put("mime_type", c.optBoolean("radio") ? "audio/mpeg" : "video/mpeg"));
        }
        return l;
    }

    private static JSONObject entry(String path) {
        for (JSONObject e : entries) {
            if (e.optString("path").equals(path)) {
                return e;
            }
        }
        return null;
    }

    private static String parent(String path) {
        int slash = path.lastIndexOf('/');
        return slash <= 0 ? "/" : path.substring(0, slash);
    }

    /** An entry as the service shows it: its size as a text to show. */
    private static JSONObject shown(JSONObject e) throws Exception {
        JSONObject s = new JSONObject(e.toString());
        s.put("size", e.has("size") ? String.format(Locale.US, "%.1f MB", e.getLong("size") / 1048576.0) : "");
        s.put("mime_type", e.optString("mime_type")).put("is_dir", e.optBoolean("is_dir")).put("is_editable", e.optBoolean("is_editable"));
        return s;
    }
}
