/*
 * The set-top box stand-in (a device, so a plain stand-in): one box as one data file describes it
 * (stubs/data/box.json): its devices on one IP (the media server and the renderer) with their
 * capability strings, the tuner's channels, the recordings (those marked "usb" on a USB disk, in
 * their own container) and what it plays at start. It answers
 * browses with DIDL-Lite built from that data, PAGE objects at most, and keeps what it plays as
 * Stop/SetURI/Play change it. The app reaches it through the mxlib natives (ShadowDMC and the data shadows beside it);
 * later stand-ins reach the same state through Box.get(). Its streams are announced to the phone's
 * media player (Robolectric's), which plays only the sources announced to it.
 * The system property box.data names the data file: a path, or a file name in stubs/data (on the
 * test class path); default box.json. An empty name puts no box on the network.
 * The box can start asleep (box data "asleep", or -Dbox.asleep=true) until a wake-on-LAN packet
 * wakes it, and be outside the phone's home network (box data "outside", or -Dbox.outside=true),
 * where the phone reaches it only over Woon (Woon, ShadowRAC).
 */
package com.welvavik.host.box;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class Box {
    public static final String TUNER = "tuner";
    public static final String ROOT = "0";
    public static final String MY_CONTENTS = "mycontents";
    public static final String RECORDINGS = "recordings";
    public static final String USB_RECORDINGS = "usbrecordings";
    /** The most objects the box returns for one browse of children; the app asks again for the rest. */
    public static final int PAGE = 3;

    private static Box box = new Box(new JSONObject());

    public final JSONObject data;
    private String uri;
    private String meta;
    private boolean playing;
    private boolean asleep;

    private Box(JSONObject data) {
        this.data = data;
        asleep = data.optBoolean("asleep") || Boolean.getBoolean("box.asleep");
        JSONObject at = data.optJSONObject("playing");
        JSONObject ch = at == null ? null : channel(at.optInt("channel"));
        if (ch != null) {
            setUri(ch.optString("ts"), null);
            play();
        }
    }

    /** Brings the box named by the system property box.data up; the start and the tests call it. */
    public static Box up() throws Exception {
        Woon.up();
        return load(System.getProperty("box.data", "box.json"));
    }

    public static synchronized Box load(String name) throws Exception {
        JSONObject data = new JSONObject();
        if (!name.isEmpty()) {
            InputStream in = new File(name).isFile() ? new FileInputStream(name) : Box.class.getResourceAsStream("/stubs/" + name);
            if (in == null) {
                throw new IllegalArgumentException("no box data file " + name);
            }
            try (InputStream s = in) {
                data = new JSONObject(new String(s.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        box = new Box(data);
        // the phone's media player (Robolectric's) plays only the streams announced to it: the box's
        for (JSONObject o : box.list("channels")) {
            stream(o.optString("ts"), o);
            stream(o.optString("hls"), o);
        }
        for (JSONObject o : box.list("recordings")) {
            stream(o.optString("hls"), o);
        }
        return box;
    }

    /** A stream lasts as many seconds as its data's duration says; a live channel's has no end (a day). */
    private static void stream(String url, JSONObject o) {
        if (!url.isEmpty()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(o.optInt("duration", 24 * 3600) * 1000, 500));
        }
    }

    public static synchronized Box get() {
        return box;
    }

    /* devices ================================================================================ */

    /** The devices on the phone's home network: none while the box sleeps or is outside it. */
    public List<JSONObject> devices() {
        return asleep() || outside() ? new ArrayList<>() : list("devices");
    }

    public synchronized boolean asleep() {
        return asleep;
    }

    public synchronized void wake() {
        asleep = false;
    }

    public boolean outside() {
        return data.optBoolean("outside") || Boolean.getBoolean("box.outside");
    }

    public JSONObject device(String udn) {
        for (JSONObject d : devices()) {
            if (d.optString("udn").equals(udn)) {
                return d;
            }
        }
        return null;
    }

    /** The value of one X_ user capability (X_HMXCAP ...) of a device, null when it has none. */
    public String userDevCap(String udn, String name) {
        JSONObject d = device(udn);
        JSONObject caps = d == null ? null : d.optJSONObject("userDevCap");
        return caps == null ? null : caps.optString(name, null);
    }

    /* content directory ====================================================================== */

    /** One browse answer: DIDL-Lite, objects in it, children in all. */
    public static class Result {
        public final String didl;
        public final int returned;
        public final int total;

        Result(String didl, int returned, int total) {
            this.didl = didl;
            this.returned = returned;
            this.total = total;
        }
    }

    /** The ids of an object's children, null for an unknown object. */
    public List<String> children(String id) {
        List<String> ids = new ArrayList<>();
        if (id.equals(ROOT)) {
            ids.add(MY_CONTENTS);
            ids.add(TUNER);
        } else if (id.equals(MY_CONTENTS)) {
            ids.add(RECORDINGS);
            if (!children(USB_RECORDINGS).isEmpty()) {
                ids.add(USB_RECORDINGS);
            }
        } else if (id.equals(RECORDINGS) || id.equals(USB_RECORDINGS)) {
            for (JSONObject r : list("recordings")) {
                if (r.optBoolean("usb") == id.equals(USB_RECORDINGS)) {
                    ids.add(r.optString("id"));
                }
            }
        } else if (id.equals(TUNER)) {
            for (JSONObject c : list("channels")) {
                ids.add(channelId(c));
            }
        } else {
            return null;
        }
        return ids;
    }

    /** BrowseDirectChildren from start, count of them (0: all), at most PAGE; or BrowseMetadata of the object. */
    public Result browse(String id, boolean children, int start, int count) {
        String element = element(id);
        List<String> ids = children(id);
        if (element == null && ids == null) {
            return null;
        }
        if (!children) {
            return new Result(didl(element), 1, 1);
        }
        StringBuilder sb = new StringBuilder();
        int end = Math.min(ids.size(), start + (count == 0 ? PAGE : Math.min(count, PAGE)));
        for (int i = start; i < end; i++) {
            sb.append(element(ids.get(i)));
        }
        return new Result(didl(sb.toString()), Math.max(end - start, 0), ids.size());
    }

    private static String didl(String elements) {
        return "<DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\""
                + " xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\">\n"
                + elements + "</DIDL-Lite>";
    }

    private String element(String id) {
        if (id.equals(ROOT)) {
            return container(ROOT, "-1", "root", children(ROOT).size());
        } else if (id.equals(MY_CONTENTS)) {
            return container(MY_CONTENTS, ROOT, "My Contents", children(MY_CONTENTS).size());
        } else if (id.equals(RECORDINGS)) {
            return container(RECORDINGS, MY_CONTENTS, "Recordings", children(RECORDINGS).size());
        } else if (id.equals(USB_RECORDINGS)) {
            return container(USB_RECORDINGS, MY_CONTENTS, "USB Recordings", children(USB_RECORDINGS).size());
        } else if (id.equals(TUNER)) {
            return container(TUNER, ROOT, "Tuner", children(TUNER).size());
        }
        for (JSONObject c : list("channels")) {
            if (channelId(c).equals(id)) {
                return channelItem(c);
            }
        }
        for (JSONObject r : list("recordings")) {
            if (r.optString("id").equals(id)) {
                return recordingItem(r);
            }
        }
        return null;
    }

    private static String container(String id, String parent, String title, int childCount) {
        return "<container id=\"" + esc(id) + "\" parentID=\"" + esc(parent) + "\" restricted=\"1\" childCount=\"" + childCount + "\">\n"
                + "<dc:title>" + esc(title) + "</dc:title>\n"
                + "<upnp:class>object.container</upnp:class>\n</container>\n";
    }

    public static String channelId(JSONObject c) {
        return TUNER + "\\tch_" + c.optInt("handle");
    }

    public JSONObject channel(int handle) {
        for (JSONObject c : list("channels")) {
            if (c.optInt("handle") == handle) {
                return c;
            }
        }
        return null;
    }

    /** A channel as the tuner lists it: the item id ends in \tch_HANDLE, the .ts resource first, then the .m3u8 one if the box transcodes it. */
    private String channelItem(JSONObject c) {
        JSONObject info = c.optJSONObject("info");
        boolean radio = c.optBoolean("radio");
        return "<item id=\"" + esc(channelId(c)) + "\" parentID=\"" + TUNER + "\" restricted=\"1\">\n"
                + "<dc:title>" + esc(String.format("%04d %s", c.optInt("number"), c.optString("name"))) + "</dc:title>\n"
                + "<upnp:class>" + (radio ? "object.item.audioItem.audioBroadcast" : "object.item.videoItem.videoBroadcast") + "</upnp:class>\n"
                + "<upnp:channelName>" + esc(c.optString("name")) + "</upnp:channelName>\n"
                + "<upnp:channelNr>" + c.optInt("number") + "</upnp:channelNr>\n"
                + "<upnp:channelID type=\"DIGITAL\">" + info.optInt("on_id") + "," + info.optInt("ts_id") + "," + info.optInt("svc_id") + "</upnp:channelID>\n"
                + "<x_channel_additional_info>" + esc(keyValues(info)) + "</x_channel_additional_info>\n"
                + "<res protocolInfo=\"http-get:*:" + (radio ? "audio" : "video") + "/mpeg:*\">" + esc(c.optString("ts")) + "</res>\n"
                + (c.has("hls") ? "<res protocolInfo=\"http-get:*:" + (radio ? "audio" : "video") + "/x-mpegURL:*\">" + esc(c.optString("hls")) + "</res>\n" : "")
                + "</item>\n";
    }

    /** A recording as the box lists it: its channel's number, name and video type in the additional info. */
    private String recordingItem(JSONObject r) {
        JSONObject c = channel(r.optInt("channel"));
        JSONObject info = c == null ? new JSONObject() : c.optJSONObject("info");
        int s = r.optInt("duration");
        String additional = "record_id=\"" + r.optString("id") + "\""
                + ",channel_number=" + (c == null ? -1 : c.optInt("number"))
                + ",channel_name=\"" + (c == null ? "" : c.optString("name")) + "\""
                + ",video_type=\"" + info.optString("video_type", "SD") + "\""
                + ",rec_starttime=\"" + r.optString("start") + "\""
                + ",rec_duration=" + s;
        return "<item id=\"" + esc(r.optString("id")) + "\" parentID=\"" + esc(r.optBoolean("usb") ? USB_RECORDINGS : RECORDINGS) + "\" restricted=\"1\">\n"
                + "<dc:title>" + esc(r.optString("title")) + "</dc:title>\n"
                + "<upnp:class>object.item.videoItem</upnp:class>\n"
                + "<x_channel_additional_info>" + esc(additional) + "</x_channel_additional_info>\n"
                + "<res protocolInfo=\"http-get:*:" + (r.optBoolean("dtcp") ? "application/x-dtcp1;CONTENTFORMAT=video/x-mpegURL" : "video/x-mpegURL") + ":*\" duration=\"" + String.format("%d:%02d:%02d.000", s / 3600, s / 60 % 60, s % 60) + "\">"
                + esc(r.optString("hls")) + "</res>\n"
                + "</item>\n";
    }

    private static String keyValues(JSONObject o) {
        StringBuilder sb = new StringBuilder();
        for (Iterator<String> keys = o.keys(); keys.hasNext();) {
            String k = keys.next();
            sb.append(sb.length() == 0 ? "" : ",").append(k).append('=').append(o.opt(k));
        }
        return sb.toString();
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /* renderer ================================================================================ */

    /** SetAVTransportURI: without metadata the box describes the URI itself, when it is one of its own. */
    public synchronized void setUri(String uri, String meta) {
        this.uri = uri;
        this.meta = meta;
        for (JSONObject c : list("channels")) {
            if (meta == null && (uri.equals(c.optString("ts")) || uri.equals(c.optString("hls")))) {
                this.meta = didl(channelItem(c));
            }
        }
        for (JSONObject r : list("recordings")) {
            if (meta == null && uri.equals(r.optString("hls"))) {
                this.meta = didl(recordingItem(r));
            }
        }
    }

    public synchronized void play() {
        playing = uri != null;
    }

    public synchronized void stop() {
        playing = false;
    }

    /** What the box plays: its URI and metadata, both null while stopped. */
    public synchronized String[] playing() {
        return playing ? new String[] { uri, meta } : new String[] { null, null };
    }

    private List<JSONObject> list(String name) {
        List<JSONObject> l = new ArrayList<>();
        JSONArray a = data.optJSONArray(name);
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(a.optJSONObject(i));
        }
        return l;
    }
}
