/*
 * Stands in for the mxlib DLNA control point library (libdmcJNI and the libraries below it): the
 * natives of com.pelvezo.mxlib.dlna.DMC that the app reaches, answered from the box stand-in
 * (Box). It keeps what the native control point keeps: the devices found by M-SEARCH, the current
 * server and renderer, open content handles, and the native records it hands out as int refs
 * (never 0), which the data shadows (ShadowDEVICE_TINY ...) read back in nativeGet. Browse and
 * renderer answers come from one background thread, in the order of the requests, through the
 * Java callbacks (pureBrowseResponseEvent, deviceResponseEvent, deviceAddRemoveEvent), as the
 * native side calls them.
 */
package com.welvavik.host.box;

import com.pelvezo.mxlib.common.data.core.DEVICE;
import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_RESOURCE_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.USER_SETURI_DATA;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

@Implements(DMC.class)
public class ShadowDMC {
    private static final int SERVER = 1;
    private static final int RENDERER = 2;

    private static final Map<Integer, Object> refs = new ConcurrentHashMap<>();
    private static final AtomicInteger nextRef = new AtomicInteger(0x1000);
    private static final ExecutorService network = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mxlib-dmc");
        t.setDaemon(true);
        return t;
    });

    private static DMC cp;
    private static int cpRef;
    private static final Set<String> found = new HashSet<>();
    private static volatile String server;
    private static volatile String renderer;

    @RealObject
    private DMC self;

    /* native records ========================================================================= */

    static int ref(Object record) {
        int ref = nextRef.getAndIncrement();
        refs.put(ref, record);
        return ref;
    }

    /** nativeGet: copies the record behind ref into the Java object of the same class. */
    static int fill(int ref, Object into) {
        Object record = refs.get(ref);
        if (record == null || record.getClass() != into.getClass()) {
            return 0;
        }
        for (Field f : into.getClass().getDeclaredFields()) {
            if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
                try {
                    f.set(into, f.get(record));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return 1;
    }

    static void free(int ref) {
        refs.remove(ref);
    }

    /* control point ========================================================================== */

    @Implementation
    protected int create(String deviceType) {
        synchronized (ShadowDMC.class) {
            cp = self;
            cpRef = ref(self);
            return cpRef;
        }
    }

    @Implementation
    protected void msearch(int handle, int seconds) {
        alive();
    }

    /** M-SEARCH, or the box's ssdp:alive when it wakes: each device of the box that answers and was not known yet is announced once. */
    static void alive() {
        network.execute(() -> {
            for (JSONObject d : Box.get().devices()) {
                boolean added;
                synchronized (ShadowDMC.class) {
                    added = found.add(d.optString("udn"));
                }
                if (added) {
                    int device = ref(device(d));
                    callback("deviceAddRemoveEvent", new Class<?>[] { int.class, int.class, int.class }, cpRef, device, 1);
                    free(device);
                }
            }
        });
    }

    private static synchronized List<JSONObject> known(int type) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject d : Box.get().devices()) {
            if (found.contains(d.optString("udn")) && d.optString("kind").equals(type == SERVER ? "server" : "renderer")) {
                l.add(d);
            }
        }
        return l;
    }

    /** The known servers (1) or renderers (2) as a chain of DEVICE_TINY records, 0 when none. */
    @Implementation
    protected int getDeviceList(int handle, int type, String userType) {
        int next = 0;
        List<JSONObject> l = known(type);
        for (int i = l.size() - 1; i >= 0; i--) {
            JSONObject d = l.get(i);
            DEVICE_TINY t = new DEVICE_TINY();
            t.szLocationURL = d.optString("location");
            t.szUDN = d.optString("udn");
            t.szName = d.optString("name");
            t.nDeviceType = d.optInt("type");
            t.szManufacturerName = d.optString("manufacturer");
            t.pNext_ref = next;
            next = ref(t);
        }
        return next;
    }

    @Implementation
    protected void destroyDeviceList(int list) {
        while (list != 0) {
            DEVICE_TINY t = (DEVICE_TINY) refs.remove(list);
            list = t == null ? 0 : t.pNext_ref;
        }
    }

    private static DEVICE device(JSONObject d) {
        DEVICE device = new DEVICE();
        device.UDN = d.optString("udn");
        device.nDeviceType = d.optInt("type");
        device.DeviceType = d.optString("deviceType");
        device.FriendlyName = d.optString("name");
        device.ManufacturerName = d.optString("manufacturer");
        device.ModelName = d.optString("model");
        device.LocationURL = d.optString("location");
        return device;
    }

    @Implementation
    protected int getDeviceInfo(int handle, int type, String udn) {
        JSONObject d = Box.get().device(udn);
        synchronized (ShadowDMC.class) {
            return d != null && found.contains(udn) ? ref(device(d)) : 0;
        }
    }

    @Implementation
    protected void freeDeviceInfo(int info) {
        free(info);
    }

    @Implementation
    protected String get_UserDevCap(int handle, String udn, String namespace, String name, int type) {
        return Box.get().userDevCap(udn, name);
    }

    /** The device that later calls address: -1 when no such device is known. */
    @Implementation
    protected int initDevice(int handle, int type, String udn) {
        return known(type).contains(Box.get().device(udn)) ? 0 : -1;
    }

    @Implementation
    protected int setUDN(int handle, int type, String udn) {
        if (initDevice(handle, type, udn) < 0) {
            return 0;
        }
        if (type == SERVER) {
            server = udn;
        } else {
            renderer = udn;
        }
        return 1;
    }

    /** The pairing ID of a known server: the Woon ID of its box (box data "woon"), null for another device. */
    @Implementation
    protected String getPairingDeviceUDN(int handle, String udn) {
        JSONObject woon = Box.get().data.optJSONObject("woon");
        return woon == null || initDevice(handle, SERVER, udn) < 0 ? null : woon.optString("id");
    }

    /* content directory of the current server ================================================ */

    /** Browses the object's children at once, as the native call does; the handle holds their ids. */
    @Implementation
    protected int openContentObjectHandle(int handle, String id, int tag, int order, String filter) {
        List<String> children = server == null ? null : Box.get().children(id);
        return children == null ? 0 : ref(children);
    }

    @Implementation
    protected int getContentObjectCount(int content) {
        Object children = refs.get(content);
        return children instanceof List ? ((List<?>) children).size() : -1;
    }

    @Implementation
    protected int closeContentObjectHandle(int content) {
        free(content);
        return 0;
    }

    /** Browse: the answer comes through pureBrowseResponseEvent, one per request, in order. */
    @Implementation
    protected int invokePureBrowse(int handle, String udn, String id, String flag, String filter, int start, int count, String sort) {
        network.execute(() -> {
            JSONObject d = Box.get().device(udn);
            Box.Result r = d == null ? null : Box.get().browse(id, "BrowseDirectChildren".equals(flag), start, count);
            Class<?>[] types = { int.class, String.class, int.class, int.class, String.class, int.class, int.class, int.class };
            if (r == null) {
                // 701: no such object; -100: the device is gone
                callback("pureBrowseResponseEvent", types, cpRef, udn, d == null ? DMC.MSCP_BROWSE_ERROR_DEVICE_REMOVED : 701, 0, null, 0, 0, 0);
            } else {
                callback("pureBrowseResponseEvent", types, cpRef, udn, 0, 0, r.didl, r.returned, r.total, 1);
            }
        });
        return 0;
    }

    /* renderer control ======================================================================= */

    private int control(int code, Runnable change) {
        if (renderer == null) {
            return -1;
        }
        network.execute(() -> {
            change.run();
            callback("deviceResponseEvent", new Class<?>[] { int.class, int.class, int.class, int.class, int.class }, cpRef, 0, code, 0, 0);
        });
        return 0;
    }

    @Implementation
    protected int invokeStop(int handle) {
        return control(DMC.MXDLNA_MRCP_STOP_SINK, () -> Box.get().stop());
    }

    @Implementation
    protected int setUriWithMeta(int handle, String uri, String meta) {
        return control(DMC.MXDLNA_MRCP_SETURL_SINK, () -> Box.get().setUri(uri, meta));
    }

    @Implementation
    protected int invokePlay(int handle) {
        return control(DMC.MXDLNA_MRCP_PLAY_SINK, () -> Box.get().play());
    }

    /** X_GetFlingInfo: what the renderer plays comes back with code 3039 as USER_SETURI_DATA. */
    @Implementation
    protected int invoke_X_GetFlingInfo(int handle) {
        if (renderer == null) {
            return 0;
        }
        int action = nextRef.getAndIncrement();
        network.execute(() -> {
            String[] playing = Box.get().playing();
            USER_SETURI_DATA su = new USER_SETURI_DATA();
            su.contentURL = playing[0];
            su.metaData = playing[1];
            int data = ref(su);
            callback("deviceResponseEvent", new Class<?>[] { int.class, int.class, int.class, int.class, int.class }, cpRef, 0,
                    DMC.MXDLNA_MRCP_X_GET_FLING_INFO, 0, data);
            free(data);
        });
        return action;
    }

    /** Reads the first object of DIDL-Lite metadata into a CDS_DATA record with its resources. */
    @Implementation
    protected int makeUserCdsData(int handle, String metaData) {
        CDS_DATA cds = null;
        List<CDS_RESOURCE_DATA> res = new ArrayList<>();
        try {
            XmlPullParser p = XmlPullParserFactory.newInstance().newPullParser();
            p.setInput(new StringReader(metaData));
            String text = "";
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                String tag = p.getName();
                if (e == XmlPullParser.START_TAG && ("item".equals(tag) || "container".equals(tag))) {
                    if (cds != null) {
                        break;
                    }
                    cds = new CDS_DATA();
                    cds.ID = p.getAttributeValue(null, "id");
                } else if (cds == null) {
                    continue;
                } else if (e == XmlPullParser.START_TAG && "res".equals(tag)) {
                    CDS_RESOURCE_DATA r = new CDS_RESOURCE_DATA();
                    r.ProtocolInfo = p.getAttributeValue(null, "protocolInfo");
                    res.add(r);
                } else if (e == XmlPullParser.TEXT) {
                    text = p.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    switch (tag) {
                    case "dc:title": cds.Title = text; break;
                    case "upnp:class":
                        cds.MediaClass = text.contains("videoItem") ? CDS_DATA.MEDIA_TYPE_VIDEO
                                : text.contains("audioItem") ? CDS_DATA.MEDIA_TYPE_AUDIO : CDS_DATA.MEDIA_TYPE_UNKNOWN;
                        break;
                    case "upnp:channelNr": cds.channelNumber = Integer.parseInt(text.trim()); break;
                    case "upnp:channelName": cds.channelName = text; break;
                    case "upnp:channelID": cds.channelId = text; break;
                    case "x_channel_additional_info": cds.xChannelAdditionalInfo = text; break;
                    case "res": res.get(res.size() - 1).Value = text; break;
                    default: break;
                    }
                }
            }
        } catch (Exception e) {
            return 0;
        }
        if (cds == null) {
            return 0;
        }
        for (int i = res.size() - 1; i >= 0; i--) {
            res.get(i).Next_ref = cds.res_ref;
            cds.res_ref = ref(res.get(i));
        }
        if (!res.isEmpty()) {
            cds.media_uri = res.get(0).Value;
            cds.ProtocolInfo = res.get(0).ProtocolInfo;
        }
        return ref(cds);
    }

    @Implementation
    protected void freeUserCdsData(int data) {
        CDS_DATA cds = (CDS_DATA) refs.remove(data);
        for (int r = cds == null ? 0 : cds.res_ref; r != 0;) {
            CDS_RESOURCE_DATA res = (CDS_RESOURCE_DATA) refs.remove(r);
            r = res == null ? 0 : res.Next_ref;
        }
    }

    /** Calls one of DMC's Java callbacks, as the native side does. */
    private static void callback(String name, Class<?>[] types, Object... args) {
        ClassParameter<?>[] params = new ClassParameter<?>[types.length];
        for (int i = 0; i < types.length; i++) {
            params[i] = new ClassParameter<>((Class<Object>) types[i], args[i]);
        }
        ReflectionHelpers.callInstanceMethod(DMC.class, cp, name, params);
    }
}
