/*
 * Stands in for the pin-manager native library (libpelrebexJNI) behind com.pelrebex.Core: its
 * client of the pin-manager server (PinMgr). A client handle is an int ref; it asks the server it
 * was given, whose name is resolved only through the host setting hosts.NAME (a system property,
 * "ADDRESS[:PORT]", as a line of a hosts file; PinMgr.up() sets hosts.pinmgr.example): a name
 * without one is not reached. Queries go out from one background thread (start() to stop(); stop()
 * lets the queued ones finish); once the client has an event queue, each answer comes back through
 * the Java callback PinmgrEvent(handle, user, status, QUERY_RESPONSE, data, query type), as the
 * native side calls it: status PIN_EVENT_OK, or PIN_EVENT_ERROR_CONNECTION_FAIL when the server was
 * not reached; user the ref_int of the caller's MXDLNA_REF; data a native record (a ref) of the
 * pin item that ShadowMXWOON_PIN_DATA reads back, freed after the callback.
 */
package com.welvavik.host.pinmgr;

import com.pelrebex.Core;
import com.pelrebex.MXDLNA_REF;
import com.pelrebex.MXWOON_PIN_DATA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@Implements(Core.class)
public class ShadowCore {
    private static final AtomicInteger nextRef = new AtomicInteger(1);
    static final Map<Integer, Object> refs = new ConcurrentHashMap<>();

    @RealObject
    private Core self;
    private ExecutorService worker;

    private static class Client {
        String server;
        int port;
        boolean events;
    }

    private static int ref(Object record) {
        int ref = nextRef.getAndIncrement();
        refs.put(ref, record);
        return ref;
    }

    @Implementation
    protected int start(int port, String path) {
        worker = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "pinmgr-client");
            t.setDaemon(true);
            return t;
        });
        return 0;
    }

    @Implementation
    protected int stop() {
        worker.shutdown();
        try {
            worker.awaitTermination(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return 0;
    }

    @Implementation
    protected int mxWoonPinMgr_InitPinMgrClient(String server_ip) {
        Client c = new Client();
        c.server = server_ip;
        return ref(c);
    }

    @Implementation
    protected int mxWoonPinMgr_SetPinMgrServerAddress(int handle, String server_ip, int port) {
        if (!(refs.get(handle) instanceof Client) || server_ip == null) {
            return Core.MXWOON_PIN_ARG_ERROR;
        }
        Client c = (Client) refs.get(handle);
        c.server = server_ip;
        c.port = port;
        return 0;
    }

    @Implementation
    protected int mxWoonPinMgr_AddEventQueue(int handle, int query_type) {
        if (!(refs.get(handle) instanceof Client)) {
            return Core.MXWOON_PIN_ARG_ERROR;
        }
        ((Client) refs.get(handle)).events = true;
        return 0;
    }

    @Implementation
    protected int mxWoonPinMgr_QueryPin(int handle, String pin, Object user, int query_type) {
        if (!(refs.get(handle) instanceof Client) || pin == null) {
            return Core.MXWOON_PIN_ARG_ERROR;
        }
        Client c = (Client) refs.get(handle);
        int userRef = user instanceof MXDLNA_REF ? ((MXDLNA_REF) user).ref_int : 0;
        worker.execute(() -> {
            JSONObject answer = ask(c, pin);
            if (!c.events) {
                return;
            }
            MXWOON_PIN_DATA item = new MXWOON_PIN_DATA();
            item.pin_code = pin;
            item.status = Core.MXWOON_PIN_CONNECTION_ERROR;
            if (answer != null) {
                item.desc = answer.optString("desc", null);
                item.public_addr = answer.optString("public_addr", null);
                item.local_addr = answer.optString("local_addr", null);
                item.port = answer.optInt("port");
                item.status = answer.optInt("status");
                item.reachable = answer.optInt("reachable");
                item.expired_remaining_date = answer.optInt("expired_remaining_date");
            }
            int data = ref(item);
            ReflectionHelpers.callInstanceMethod(self, "PinmgrEvent", ClassParameter.from(int.class, handle),
                    ClassParameter.from(int.class, userRef),
                    ClassParameter.from(int.class, answer != null ? Core.PIN_EVENT_OK : Core.PIN_EVENT_ERROR_CONNECTION_FAIL),
                    ClassParameter.from(int.class, Core.QUERY_RESPONSE), ClassParameter.from(int.class, data),
                    ClassParameter.from(int.class, query_type));
            refs.remove(data);
        });
        return 0;
    }

    /** The server's answer to a query for the PIN; null when the server is not reached. */
    private static JSONObject ask(Client c, String pin) {
        String to = c.server == null ? null : System.getProperty("hosts." + c.server);
        if (to == null) {
            return null;
        }
        String[] address = to.split(":");
        try (Socket s = new Socket(address[0], address.length > 1 ? Integer.parseInt(address[1]) : c.port)) {
            s.setSoTimeout(5000);
            s.getOutputStream().write(("QUERY " + pin + "\n").getBytes(StandardCharsets.UTF_8));
            String line = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8)).readLine();
            return line == null ? null : new JSONObject(line);
        } catch (IOException | JSONException e) {
            return null;
        }
    }
}
