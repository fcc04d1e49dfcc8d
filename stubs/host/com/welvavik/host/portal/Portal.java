/*
 * The remote-programming portal stand-in (the portal is a sign-in and programme server that cannot
 * be had here: a plain stand-in). A small HTTP server on 127.0.0.1 answers the api/... calls of
 * HuMyPelvezo3 with the JSON that JsonParser reads, computed from one data file (the system
 * property portal.data, default stubs/data/portal.json): accounts and the boxes registered to them,
 * the boxes' registration codes, the channel list, each channel's daily programme slots (the EPG of
 * any day is made from them, in the phone's time zone, so the guide always has events) and the
 * reservations. Sign-in keeps a session in a cookie; a wrong password is refused; an account that
 * has not agreed to the privacy terms gets HTTP 451. Reservations are kept in memory: insert and
 * delete change them until the next up().
 * The app reaches it through its "test" portal server: up() sets the system property
 * RP_TEST_SERVER_URL to this server and chooses "test" in the app's hidden server setting; each
 * box's ConnectDomain names this server again.
 */
package com.welvavik.host.portal;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.UUID;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class Portal {
    private static HttpServer server;
    private static Portal portal;

    private final JSONObject data;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    private final List<JSONObject> reservations = new ArrayList<>();
    private int lastIndex;

    private Portal(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray given = data.getJSONArray("reservations");
        for (int i = 0; i < given.length(); i++) {
            JSONObject r = given.getJSONObject(i);
            int hsvc = r.getInt("HSVC");
            JSONArray slots = schedule(hsvc);
            for (int s = 0; s < slots.length(); s++) {
                if (slots.getJSONObject(s).getString("start").equals(r.getString("slot"))) {
                    reserve(r.getString("DID"), event(hsvc, LocalDate.now().toEpochDay() + r.getInt("day"), s),
                            r.getInt("RsvType"), r.getInt("RPRepeat"), r.getInt("RPResult"));
                }
            }
        }
    }

    /** Brings the portal up with the data file afresh (the server itself starts once) and points the app at it. */
    public static synchronized Portal up() throws Exception {
        String file = System.getProperty("portal.data", "stubs/data/portal.json");
        try (InputStream in = new FileInputStream(file)) {
            portal = new Portal(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/api/", Portal::serve);
            server.start();
        }
        System.setProperty("RP_TEST_SERVER_URL", "http://" + domain());
        // the hidden server setting, in the app's settings file under its data folder "data"
        File settings = new File(RuntimeEnvironment.getApplication().getDir("data", Context.MODE_PRIVATE), "livetv_settings.properties");
        Properties p = new Properties();
        if (settings.exists()) {
            try (InputStream in = new FileInputStream(settings)) {
                p.load(in);
            }
        }
        if (p.getProperty("SETTINGS_HIDDEN_MYHUMAX_SERVER") == null) {
            p.setProperty("SETTINGS_HIDDEN_MYHUMAX_SERVER", "test");
            try (OutputStream out = new FileOutputStream(settings)) {
                p.store(out, null);
            }
        }
        return portal;
    }

    public static synchronized Portal get() {
        return portal;
    }

    /** host:port of this server, the ConnectDomain of every box. */
    public static String domain() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    /** The reservations of a box as the portal holds them now. */
    public synchronized List<JSONObject> reservations(String did) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject r : reservations) {
            if (r.optString("DID").equals(did)) {
                found.add(r);
            }
        }
        return found;
    }

    /** The DIDs registered to an account now. */
    public synchronized JSONArray devices(String id) {
        JSONObject account = account(id);
        return account == null ? new JSONArray() : account.optJSONArray("devices");
    }

    /* requests ============================================================================ */

    private static void serve(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            byte[] posted = ex.getRequestBody().readAllBytes();
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            String session = null;
            if (cookie != null) {
                for (String c : cookie.split(";\\s*")) {
                    if (c.startsWith("session=")) {
                        session = c.substring("session=".length());
                    }
                }
            }
            String name = ex.getRequestURI().getPath().substring("/api/".length());
            Portal p = get();
            synchronized (p) {
                if (name.equals("Login")) {
                    JSONObject account = p.account(q.get("usernm"));
                    if (account != null && !account.getBoolean("agreed")) {
                        status = 451;
                        body = "";
                    } else if (account == null || !account.getString("password").equals(q.get("pwd"))) {
                        body = fail("The ID or password is wrong");
                    } else {
                        session = UUID.randomUUID().toString();
                        p.sessions.put(session, account);
                        ex.getResponseHeaders().add("Set-Cookie", "session=" + session + "; Path=/");
                        body = p.login(account).toString();
                    }
                } else {
                    body = p.answer(name, q, posted, p.sessions.get(session == null ? "" : session));
                    if (name.equals("Logout")) {
                        p.sessions.remove(session);
                    }
                }
            }
        } catch (Exception e) {
            status = 500;
            body = String.valueOf(e);
        }
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String answer(String name, Map<String, String> q, byte[] posted, JSONObject account) throws Exception {
        if (account == null) {
            return fail("Not signed in");
        }
        if (name.equals("Logout")) {
            return ok().toString();
        }
        if (name.equals("RegisterDevice")) {
            for (JSONObject d : list(data.getJSONArray("devices"))) {
                if (d.getString("regCode").equals(q.get("regcode")) && owner(d.getString("DID")) == null) {
                    account.getJSONArray("devices").put(d.getString("DID"));
                    return ok().toString();
                }
            }
            return fail("The registration code is not valid");
        }
        if (name.equals("GetDeviceList")) {
            return ok().put("Devices", devicesOf(account)).toString();
        }
        String did = q.get("did");
        if (!has(account.getJSONArray("devices"), did)) {
            return fail("The box is not registered to this account");
        }
        switch (name) {
        case "GetChannelList":
            // the channels go under the key "Devices", where JsonParser.Channellist reads them
            return ok().put("Devices", data.getJSONArray("channels")).toString();
        case "GetEPGList":
        case "GetEPGPFList": {
            long from = seconds(q.get("sdt"));
            boolean pf = name.equals("GetEPGPFList");
            long to = pf ? from + 2 * 86400 : seconds(q.get("edt"));
            JSONArray epg = new JSONArray();
            for (int hsvc : asked(q, posted)) {
                int left = pf ? Integer.parseInt(q.getOrDefault("cnt", "2")) : Integer.MAX_VALUE;
                for (JSONObject e : events(hsvc, from, to)) {
                    if (left-- > 0) {
                        epg.put(e);
                    }
                }
            }
            return ok().put("EPG", epg).toString();
        }
        case "GetProgram": {
            JSONObject e = find(q);
            return e == null ? fail("No such programme") : ok().put("Program", program(e)).toString();
        }
        case "GetReservationList": {
            JSONArray found = new JSONArray();
            for (JSONObject r : reservations(did)) {
                boolean match = q.containsKey("bid") ? r.getInt("BID") == Integer.parseInt(q.get("bid"))
                        && r.getInt("SID") == Integer.parseInt(q.get("sid"))
                        : r.getLong("EndDate") > seconds(q.get("sdt")) && r.getLong("StartDate") < seconds(q.get("edt"));
                if (match) {
                    found.put(r);
                }
            }
            return ok().put("RPAction", found).toString();
        }
        case "ReservationInsert": {
            JSONObject e = find(q);
            if (e == null) {
                return fail("No such programme");
            }
            for (JSONObject r : reservations(did)) {
                if (r.getInt("BID") == e.getInt("UniqueID") && r.getInt("HSVC") == e.getInt("HSVC")) {
                    return fail("The programme is already reserved");
                }
            }
            reserve(did, e, Integer.parseInt(q.get("rsvtype")), Integer.parseInt(q.get("rprepeat")), 0);
            return ok().put("Message", "Reserved").toString();
        }
        case "ReservationDelete":
            for (JSONObject r : reservations(did)) {
                if (r.getInt("RPIndex") == Integer.parseInt(q.get("idx"))) {
                    reservations.remove(r);
                    return ok().put("Message", "Deleted").toString();
                }
            }
            return fail("No such reservation");
        default:
            return fail("Unknown call " + name);
        }
    }

    private JSONObject login(JSONObject account) throws JSONException {
        JSONObject o = ok().put("EMail", account.getString("id")).put("CustName", account.getString("customer"))
                .put("CreateDate", account.getString("created")).put("LastLoginTime", time(System.currentTimeMillis() / 1000));
        JSONArray devices = devicesOf(account);
        if (devices.length() > 0) {
            o.put("DefaultDID", devices.getJSONObject(0).getString("DID"));
        }
        return o.put("Devices", devices);
    }

    private JSONArray devicesOf(JSONObject account) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject d : list(data.getJSONArray("devices"))) {
            if (has(account.getJSONArray("devices"), d.getString("DID"))) {
                JSONObject dev = new JSONObject(d.toString());
                dev.remove("regCode");
                found.put(dev.put("ConnectDomain", domain()));
            }
        }
        return found;
    }

    private JSONObject account(String id) {
        for (JSONObject a : list(data.optJSONArray("accounts"))) {
            if (a.optString("id").equalsIgnoreCase(String.valueOf(id))) {
                return a;
            }
        }
        return null;
    }

    private JSONObject owner(String did) throws JSONException {
        for (JSONObject a : list(data.getJSONArray("accounts"))) {
            if (has(a.getJSONArray("devices"), did)) {
                return a;
            }
        }
        return null;
    }

    /* programmes ========================================================================== */

    private JSONArray schedule(int hsvc) throws JSONException {
        return data.getJSONObject("schedules").getJSONArray(String.valueOf(hsvc));
    }

    private JSONObject channel(String key, int value) throws JSONException {
        for (JSONObject c : list(data.getJSONArray("channels"))) {
            if (c.getInt(key) == value) {
                return c;
            }
        }
        return null;
    }

    /** The event of a channel's slot on a day; its UniqueID (the BID) is day*10000 + HSVC*100 + slot. */
    private JSONObject event(int hsvc, long day, int slot) throws JSONException {
        JSONObject s = schedule(hsvc).getJSONObject(slot);
        JSONObject c = channel("HSVC", hsvc);
        long start = LocalDate.ofEpochDay(day).atTime(LocalTime.parse(s.getString("start")))
                .atZone(ZoneId.systemDefault()).toEpochSecond();
        int id = (int) (day * 10000 + hsvc * 100 + slot);
        return new JSONObject().put("AiringID", id).put("UniqueID", id).put("Name", s.getString("title"))
                .put("SID", c.getInt("SID")).put("ONID", c.getInt("ONID")).put("TSID", c.getInt("TSID"))
                .put("SVCID", c.getInt("SVCID")).put("HSVC", hsvc).put("Start", start)
                .put("End", start + 60L * s.getInt("minutes")).put("Text", s.getString("text"))
                .put("Genre1", s.getJSONArray("genre").getInt(0)).put("Genre2", s.getJSONArray("genre").getInt(1))
                .put("Thumbnail", "").put("IsRecordable", true);
    }

    /** A channel's events that overlap [from, to) (seconds), by start. */
    private List<JSONObject> events(int hsvc, long from, long to) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        ZoneId zone = ZoneId.systemDefault();
        long last = java.time.Instant.ofEpochSecond(to).atZone(zone).toLocalDate().toEpochDay();
        for (long day = java.time.Instant.ofEpochSecond(from).atZone(zone).toLocalDate().toEpochDay() - 1; day <= last; day++) {
            for (int slot = 0; slot < schedule(hsvc).length(); slot++) {
                JSONObject e = event(hsvc, day, slot);
                if (e.getLong("End") > from && e.getLong("Start") < to) {
                    found.add(e);
                }
            }
        }
        return found;
    }

    /** The event a GetProgram or ReservationInsert asks for: by its BID, else the one running at sdt. */
    private JSONObject find(Map<String, String> q) throws Exception {
        JSONObject c = q.containsKey("hsvc") ? channel("HSVC", Integer.parseInt(q.get("hsvc"))) : channel("SID", Integer.parseInt(q.get("sid")));
        if (c == null) {
            return null;
        }
        int hsvc = c.getInt("HSVC");
        int bid = Integer.parseInt(q.getOrDefault("bid", "0"));
        if (bid > 0) {
            int slot = bid % 100;
            return (bid / 100) % 100 == hsvc && slot < schedule(hsvc).length() ? event(hsvc, bid / 10000, slot) : null;
        }
        long at = seconds(q.get("sdt"));
        List<JSONObject> found = events(hsvc, at, at + 1);
        return found.isEmpty() ? null : found.get(0);
    }

    private JSONObject program(JSONObject e) throws JSONException {
        int id = e.getInt("UniqueID");
        int hsvc = e.getInt("HSVC");
        JSONObject s = schedule(hsvc).getJSONObject(id % 100);
        JSONObject p = new JSONObject().put("SID", e.getInt("SID")).put("UniqueID", id).put("Start", e.getLong("Start"))
                .put("End", e.getLong("End")).put("Title", e.getString("Name")).put("Genre1", e.getInt("Genre1"))
                .put("Genre2", e.getInt("Genre2")).put("Director", s.optString("director")).put("Actor", s.optString("actor"))
                .put("ShortText", e.getString("Text")).put("LongText", e.getString("Text"))
                .put("Thumbnail", s.has("thumbnail") ? "http://" + domain() + "/" + s.getString("thumbnail") : "")
                .put("Rating", s.optString("rating", "0"));
        if (s.optBoolean("series")) {
            // a series runs in its slot every day, one season a year, its episode number the day of the year;
            // the episodes listed are this one and the next six
            JSONArray episodes = new JSONArray();
            for (int d = 0; d < 7; d++) {
                JSONObject next = event(hsvc, id / 10000 + d, id % 100);
                episodes.put(new JSONObject().put("UniqueID", next.getInt("UniqueID")).put("EpisodeName", next.getString("Name"))
                        .put("Start", next.getLong("Start")).put("End", next.getLong("End")).put("SeriesNumber", episode(id / 10000 + d)));
            }
            p.put("SeriesID", hsvc * 100 + id % 100).put("SeriesNumber", episode(id / 10000)).put("SeriesCount", episodes.length())
                    .put("Relay", 1).put("SeriesList", episodes);
        }
        return p;
    }

    private static String episode(long day) {
        return String.valueOf(LocalDate.ofEpochDay(day).getDayOfYear());
    }

    private void reserve(String did, JSONObject e, int rsvType, int repeat, int result) throws JSONException {
        JSONObject device = null;
        for (JSONObject d : list(data.getJSONArray("devices"))) {
            if (d.getString("DID").equals(did)) {
                device = d;
            }
        }
        int hsvc = e.getInt("HSVC");
        reservations.add(new JSONObject().put("DID", did).put("RPIndex", ++lastIndex).put("MACAddress", device.getString("MACAddress"))
                .put("PID", 0).put("SID", e.getInt("SID")).put("BID", e.getInt("UniqueID"))
                .put("SeriesID", repeat == 4 ? hsvc * 100 + e.getInt("UniqueID") % 100 : 0)
                .put("StartDate", e.getLong("Start")).put("EndDate", e.getLong("End")).put("RsvType", rsvType)
                .put("RPRepeat", repeat).put("RPResult", result).put("LastUpdateDate", time(System.currentTimeMillis() / 1000))
                .put("RPAction", 1).put("HSVC", hsvc).put("Title", e.getString("Name"))
                .put("StationName", channel("HSVC", hsvc).getString("Name")));
    }

    /** The HSVCs a request names: the parameter hsvc, or the Channel elements of the posted ChannelList. */
    private static List<Integer> asked(Map<String, String> q, byte[] posted) throws Exception {
        List<Integer> hsvcs = new ArrayList<>();
        if (q.containsKey("hsvc")) {
            hsvcs.add(Integer.parseInt(q.get("hsvc")));
        } else {
            NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(posted)).getElementsByTagName("Channel");
            for (int i = 0; i < nodes.getLength(); i++) {
                hsvcs.add(Integer.parseInt(((Element) nodes.item(i)).getAttribute("HSVC")));
            }
        }
        return hsvcs;
    }

    /* formats ============================================================================= */

    /** The query's parameters, their names in lower case (the app writes SID and sid, BID and bid). */
    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                String[] p = kv.split("=", 2);
                if (!p[0].isEmpty()) {
                    q.put(p[0].toLowerCase(Locale.US), p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "");
                }
            }
        }
        return q;
    }

    /** The app's time strings: yyyyMMddHHmmss in UTC (HuDateTimeUtil.getTimeString). */
    private static long seconds(String time) throws Exception {
        return format().parse(time).getTime() / 1000;
    }

    private static String time(long seconds) {
        return format().format(seconds * 1000);
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f;
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("Status", "true");
    }

    private static String fail(String message) throws JSONException {
        return new JSONObject().put("Status", "false").put("Message", message).toString();
    }

    private static boolean has(JSONArray a, String value) {
        for (int i = 0; i < a.length(); i++) {
            if (a.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            l.add(a.optJSONObject(i));
        }
        return l;
    }
}
