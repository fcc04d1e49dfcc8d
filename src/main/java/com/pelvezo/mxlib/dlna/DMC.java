/*
 * Wraps a native DLNA controller library in one Java object. Constructing the first DMC starts the
 * common library, loads the native libraries, builds one event dispatcher per callback kind,
 * starts the native service and keeps the handle from create in the static dmc_handle. The
 * protected event methods pack raw int and String arguments into parameter objects and send them
 * through those dispatchers to listeners registered with the static add and remove methods.
 * isAvailablePlayEvent answers a playability question from a single callback or a per-object
 * filter. finalized tears this down in its own order: destroy the handle, clear listeners, stop
 * the service, drop the singleton. The native methods take handles as plain ints, the integer
 * constants supply their codes and masks, and isSupportedSort checks a sort order against a
 * comma-separated capability string.
 */
package com.pelvezo.mxlib.dlna;

import com.pelvezo.mxlib.common.Common;
import com.pelvezo.mxlib.common.ServiceBase;
import com.pelvezo.mxlib.common.mxLogger;
import com.pelvezo.mxlib.dlna.data.dmc.event.BrowseResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceEventParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.GetSortCapabilitiesResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.InvokeBrowseResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.PureBrowseResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.TransResponseParam;

/**
 * All shared state lives in statics, so every DMC object uses one native handle, one set of
 * dispatchers and one singleton. Only the first object constructed, or the first one after
 * finalized, runs initialization.
 */
public class DMC implements ServiceBase {

    /**
     * Dispatcher for pure-browse results. The override only forwards the parameter to the
     * listener's onPureBrowseResponse, so registering and removing listeners stays in EventBase.
     */
    private class EvtPureBrowseResponse extends EventBase<EventPureBrowseResponse, PureBrowseResponseParam> {
        @Override
        public void invokeEvent(EventPureBrowseResponse h, PureBrowseResponseParam param) {
            h.onPureBrowseResponse(param);
        }
    }

    /**
     * Same forwarding pattern for transfer responses, which transResponseEvent sends.
     */
    private class EvtTransResponse extends EventBase<EventTransResponse, TransResponseParam> {
        @Override
        public void invokeEvent(EventTransResponse h, TransResponseParam param) {
            h.onTransResponse(param);
        }
    }

    /**
     * Forwards device add and remove notices built by deviceAddRemoveEvent to onDeviceAddRemove.
     */
    private class EvtDeviceAddRemove extends EventBase<EventDeviceAddRemove, DeviceAddRemoveParam> {
        @Override
        public void invokeEvent(EventDeviceAddRemove h, DeviceAddRemoveParam param) {
            h.onDeviceAddRemove(param);
        }
    }

    /**
     * Forwards invoke-browse results, whose payloads are int references, to
     * onInvokeBrowseResponse.
     */
    private class EvtInvokeBrowseResponse extends EventBase<EventInvokeBrowseResponse, InvokeBrowseResponseParam> {
        @Override
        public void invokeEvent(EventInvokeBrowseResponse h, InvokeBrowseResponseParam param) {
            h.onInvokeBrowseResponse(param);
        }
    }

    /**
     * Forwards browse results from browseResponseEvent to onBrowseResponse, unchanged.
     */
    private class EvtBrowseResponse extends EventBase<EventBrowseResponse, BrowseResponseParam> {
        @Override
        public void invokeEvent(EventBrowseResponse h, BrowseResponseParam param) {
            h.onBrowseResponse(param);
        }
    }

    /**
     * Forwards device events, which carry the device UDN as a String, to onDeviceEvent.
     */
    private class EvtDeviceEvent extends EventBase<EventDeviceEvent, DeviceEventParam> {
        @Override
        public void invokeEvent(EventDeviceEvent h, DeviceEventParam param) {
            h.onDeviceEvent(param);
        }
    }

    /**
     * Forwards action responses from deviceResponseEvent to onDeviceResponse.
     */
    private class EvtDeviceResponse extends EventBase<EventDeviceResponse, DeviceResponseParam> {
        @Override
        public void invokeEvent(EventDeviceResponse h, DeviceResponseParam param) {
            h.onDeviceResponse(param);
        }
    }

    /**
     * Forwards sort-capability answers, including the capability string, to
     * onGetSortCapabilitiesResponse.
     */
    private class EvtGetSortCapabilitiesResponse extends EventBase<EventGetSortCapabilitiesResponse, GetSortCapabilitiesResponseParam> {
        @Override
        public void invokeEvent(EventGetSortCapabilitiesResponse h, GetSortCapabilitiesResponseParam param) {
            h.onGetSortCapabilitiesResponse(param);
        }
    }

    /**
     * Listener interfaces, one per dispatcher. Each has a single abstract method, so one listener
     * object handles exactly one event kind and is registered with the matching static addEvent
     * method.
     */
    public interface EventPureBrowseResponse {
        public void onPureBrowseResponse(PureBrowseResponseParam param);
    }

    public interface EventTransResponse {
        public void onTransResponse(TransResponseParam param);
    }

    public interface EventDeviceAddRemove {
        public void onDeviceAddRemove(DeviceAddRemoveParam param);
    }

    public interface EventInvokeBrowseResponse {
        public void onInvokeBrowseResponse(InvokeBrowseResponseParam param);
    }

    public interface EventBrowseResponse {
        public void onBrowseResponse(BrowseResponseParam param);
    }

    public interface EventDeviceEvent {
        public void onDeviceEvent(DeviceEventParam param);
    }

    public interface EventDeviceResponse {
        void onDeviceResponse(DeviceResponseParam param);
    }

    public interface EventGetSortCapabilitiesResponse {
        public void onGetSortCapabilitiesResponse(GetSortCapabilitiesResponseParam param);
    }

    /**
     * Singleton set by the first constructor call and cleared by finalized. The static add and
     * remove methods treat null as not running and do nothing then.
     */
    private static DMC instance = null;
    /**
     * Native controller handle returned by create, where 0 means none. That is why initialized
     * calls create only while it is 0, and finalized calls destroy only when it is not 0 and then
     * resets it.
     */
    protected static int dmc_handle = 0;

    /**
     * Dispatchers stay null until initialized runs. The protected event methods use them without a
     * null check, so they depend on initialization having finished.
     */
    private static EvtDeviceAddRemove evtDeviceAddRemove = null;
    private static EvtBrowseResponse evtBrowseResponse = null;
    private static EvtInvokeBrowseResponse evtInvokeBrowseResponse = null;
    private static EvtDeviceEvent evtDeviceEvent = null;
    private static EvtDeviceResponse evtDeviceResponse = null;
    private static EvtTransResponse evtTransResponse = null;
    private static EvtPureBrowseResponse evtPureBrowseResponse = null;
    /**
     * A single replaceable callback, not a dispatcher with a listener list. It is set and cleared
     * independently of the singleton, and finalized does not touch it.
     */
    private static EvtIsAvailablePlay evtIsAvailable = null;
    private static EvtGetSortCapabilitiesResponse evtGetSortCapabilitiesResponse = null;

    /**
     * Ascending and descending members come in pairs over the same property. getSortString maps
     * both members of a pair to one property name and maps NONE_ORD to none.
     */
    public enum MXDLNA_SORT_ORDER {
        NONE_ORD,
        ASC_TITLE,
        DES_TITLE,
        ASC_DATE,
        DES_DATE,
        ASC_SIZE,
        DES_SIZE,
        ASC_ORIGINAL_TRACK_NUMBER,
        DES_ORIGINAL_TRACK_NUMBER,
        ASC_RATING,
        DES_RATING,
        ASC_ARTIST,
        DES_ARTIST,
        ASC_DURATION,
        DES_DURATION,
        ASC_SORT_CLASS,
        DES_SORT_CLASS
    }

    /**
     * Standard UPnP AV service names: ConnectionManager, AVTransport and RenderingControl.
     */
    public static final String SERVICE_CMS = "ConnectionManager";
    public static final String SERVICE_AVT = "AVTransport";
    public static final String SERVICE_RCS = "RenderingControl";

    /**
     * Play-state codes are the consecutive values 0 to 6. Each value names one state, so states
     * are compared for equality, not tested as bits.
     */
    public static final int AVRCP_PLAYING       = 0;
    public static final int AVRCP_STOPPED       = 1;
    public static final int AVRCP_PAUSED        = 2;
    public static final int AVRCP_RECORDING     = 3;
    public static final int AVRCP_TRANSITIONING = 4;
    public static final int AVRCP_NO_MEDIA      = 5;
    public static final int AVRCP_UNKNOWN       = 6;

    /**
     * Play-mode values from NORMAL upward are distinct powers of two and can be combined with
     * bitwise OR, for example REPEAT_ALL | SHUFFLE = 2 | 16 = 18. INVALID is 0, the same value as
     * AVRCP_PLAYING, so the state group and the mode group must not be mixed.
     */
    public static final int AVRCP_INVALID       = 0;
    public static final int AVRCP_NORMAL        = 1;
    public static final int AVRCP_REPEAT_ALL    = 2;
    public static final int AVRCP_REPEAT_ONE    = 4;
    public static final int AVRCP_RANDOM        = 8;
    public static final int AVRCP_SHUFFLE       = 16;
    public static final int AVRCP_INTRO         = 32;

    /**
     * Upload capability bits 1, 2 and 4 can be combined; AV plus audio upload gives 1 | 4 = 5.
     */
    public static final int DEVICE_IS_AV_UPLOAD    = 1;
    public static final int DEVICE_IS_IMAGE_UPLOAD = 2;
    public static final int DEVICE_IS_AUDIO_UPLOAD = 4;

    /**
     * AVTransport event mask bits, each constant a different single bit. A mask such as
     * TRANSPORT_STATE | CURRENT_TRACK = 0x08 | 0x10 = 0x18 is tested with (mask & bit) != 0.
     * Declaration order does not follow bit order: AVTRANSPORT_URL is 0x01 and CURRENT_TRACK_URI
     * is 0x02.
     */
    public static final int AVT_EVENT_TRANSPORT_STATUS    				= 0x00000004;
    public static final int AVT_EVENT_TRANSPORT_STATE     				= 0x00000008;
    public static final int AVT_EVENT_CURRENT_TRACK       				= 0x00000010;
    public static final int AVT_EVENT_CURRENT_TRACK_URI				 	= 0x00000002;
    public static final int AVT_EVENT_AVTRANSPORT_URL            		= 0x00000001;
    public static final int AVT_EVENT_NUMBER_OF_TRACKS    				= 0x00000020;
    public static final int AVT_EVENT_CURRENT_PLAY_MODE   				= 0x00000040;
    public static final int AVT_EVENT_CURRENT_TRACK_DURATION 			= 0x00000080;
    public static final int AVT_EVENT_RELATIVE_TIME_POSITION 			= 0x00000100;
    public static final int AVT_EVENT_CURRENT_METADATA_TRACK_OBJECT 	= 0x00000200;
    public static final int AVT_EVENT_X_EVENT    						= 0x00000400;

    /**
     * Seek modes are the consecutive codes 0 to 10, not bits, so exactly one mode is chosen per
     * seek and modes cannot be ORed together.
     */
    public static final int AVT_SEEK_MODE_TRACK_NR		    			= 0x00000000;
    public static final int AVT_SEEK_MODE_ABS_TIME          			= 0x00000001;
    public static final int AVT_SEEK_MODE_REL_TIME          			= 0x00000002;
    public static final int AVT_SEEK_MODE_ABS_COUNT         			= 0x00000003;
    public static final int AVT_SEEK_MODE_REL_COUNT         			= 0x00000004;
    public static final int AVT_SEEK_MODE_CHANNEL_FREQ      			= 0x00000005;
    public static final int AVT_SEEK_MODE_TAPE_INDEX        			= 0x00000006;
    public static final int AVT_SEEK_MODE_REL_TAPE_INDEX    			= 0x00000007;
    public static final int AVT_SEEK_MODE_FRAME             			= 0x00000008;
    public static final int AVT_SEEK_MODE_REL_FRAME         			= 0x00000009;
    public static final int AVT_SEEK_MODE_X_DLNA_REL_BYTE				= 0x0000000a;

    /**
     * ConnectionManager event bits 0x01, 0x02 and 0x04, one per state variable, combinable into a
     * single mask.
     */
    public static final int CMS_EVENT_SOURCEPROTOCOL_INFO 				= 0x00000001;
    public static final int CMS_EVENT_SINKPROTOCOL_INFO   				= 0x00000002;
    public static final int CMS_EVENT_CURRENT_CONNETION_ID				= 0x00000004;

    /**
     * RenderingControl event bits, one per property, doubling from 0x01 to 0x20. Volume plus mute
     * therefore gives 0x03.
     */
    public static final int RCS_EVENT_VOLUME     = 0x00000001;
    public static final int RCS_EVENT_MUTE       = 0x00000002;
    public static final int RCS_EVENT_BRIGHTNESS = 0x00000004;
    public static final int RCS_EVENT_CONTRAST   = 0x00000008;
    public static final int RCS_EVENT_LOUDNESS   = 0x00000010;
    public static final int RCS_EVENT_VOLUMEDB   = 0x00000020;

    /**
     * Remote-access result codes. VALIDUSER is 0, so they are compared for equality rather than
     * tested as bits.
     */
    public static final int ETC_EVENT_RA_VALIDUSER		= 0x00000000;
    public static final int ETC_EVENT_RA_INVALIDUSER 	= 0x00000001;
    public static final int ETC_EVENT_RA_CONNECT_ERROR	= 0x00000002;

    /**
     * Property codes are plain identifiers, not bits. The numbering does not follow declaration
     * order (SOURCE is 9, ALBUM 10, TITLE 13), and USERPROPERTY stands apart at 99.
     */
    public static final int MXDLNA_SP_ARTIST                = 1;
    public static final int MXDLNA_SP_GENRE                 = 2;
    public static final int MXDLNA_SP_ALBUMARTURI           = 3;
    public static final int MXDLNA_SP_RATING                = 4;
    public static final int MXDLNA_SP_DATE                  = 5;
    public static final int MXDLNA_SP_ACTOR                 = 6;
    public static final int MXDLNA_SP_REFID                 = 7;
    public static final int MXDLNA_SP_BOOKMARKID            = 8;
    public static final int MXDLNA_SP_ALBUM                 = 10;
    public static final int MXDLNA_SP_SOURCE                = 9;
    public static final int MXDLNA_SP_TITLE                 = 13;
    public static final int MXDLNA_SP_USERPROPERTY          = 99;

    /**
     * MEDIACLASS is 0x06, which contains the CHILDCOUNT bit 0x02. Testing a value with &
     * CHILDCOUNT would also match MEDIACLASS, so these values are compared as whole codes.
     */
    public static final int MXDLNA_IP_ORIGINALTRACKNUMBER		= 0x00000001;
    public static final int MXDLNA_IP_CHILDCOUNT		    	= 0x00000002;
    public static final int MXDLNA_IP_MEDIACLASS		       	= 0x00000006;

    /**
     * Sink codes sit in numeric blocks: 1000 and 1002 to 1006, 2001 to 2018, 3001 to 3039, and
     * 5000 to 5009. Integer division by 1000 gives the block of a code, for example 2009 / 1000 =
     * 2.
     */
    public static final int	MXDLNA_MRCP_SELECTED_RENDERER_SINK		= 1000;

    public static final int	MXDLNA_MRCP_REACQUIRE_SINK				= 2001;
    public static final int	MXDLNA_MRCP_SETURL_SINK		    		= 2002;
    public static final int MXDLNA_MRCP_PLAY_SINK    		       		= 2003;
    public static final int MXDLNA_MRCP_STOP_SINK    		       		= 2004;
    public static final int MXDLNA_MRCP_PAUSE_SINK			    		= 2005;
    public static final int MXDLNA_MRCP_NEXT_SINK			       		= 2006;
    public static final int MXDLNA_MRCP_PREV_SINK		    	   		= 2007;
    public static final int MXDLNA_MRCP_SETPLAY_MODE_SINK  			= 2008;
    public static final int MXDLNA_MRCP_SEEK_SINK		        		= 2009;
    public static final int MXDLNA_MRCP_GET_CURRENT_TRANSPORT_ACTION_SINK	= 2010;
    public static final int MXDLNA_MRCP_GET_DEVICE_CAPABILITIES_SINK		= 2011;
    public static final int MXDLNA_MRCP_GET_MEDIA_INFO_SINK				= 2012;
    public static final int MXDLNA_MRCP_GET_TRANSPORT_INFO_SINK			= 2013;
    public static final int MXDLNA_MRCP_GET_TRANSPORT_SETTING_SINK    	= 2014;
    public static final int MXDLNA_MRCP_GET_POSITION_INFO_SINK			= 2015;
    public static final int MXDLNA_MRCP_X_DLNA_GET_POSITION_INFO_SINK	= 2016;
    public static final int MXDLNA_MRCP_SET_SUBTITLEURL_SINK			= 2017;
    public static final int MXDLNA_MRCP_SET_NEXT_URI					= 2018;

    public static final int MXDLNA_MRCP_GETCURRENT_CONNECTION_IDS_SINK		= 1002;
    public static final int MXDLNA_MRCP_GETCURRENT_CONNECTION_INFO_SINK  	= 1003;
    public static final int MXDLNA_MRCP_GETPROTOCOL_INFO_SINK				= 1004;
    public static final int MXDLNA_MRCP_CREATE_CONNECTION_SINK			    = 1005;
    public static final int MXDLNA_MRCP_CREATE_CONNECTION_COMMPLETE		= 1006;

    /**
     * Event mask bits that fit into one mask without overlap: the CMS ones use 0x01 to 0x04, AVT
     * LASTCHANGE uses 0x08 and RCS LASTCHANGE uses 0x10. AVT plus RCS gives 0x18.
     */
    public static final int MXDLNA_MRCP_RCS_EVENT_LASTCHANGE         = 0x0010;
    public static final int MXDLNA_MRCP_AVT_EVENT_LASTCHANGE         = 0x0008;
    public static final int MXDLNA_MRCP_CMS_EVENT_SOURCEPROTOCOL_INFO = 0x0001;
    public static final int MXDLNA_MRCP_CMS_EVENT_SINKPROTOCOL_INFO  = 0x0002;
    public static final int MXDLNA_MRCP_CMS_EVENT_CURRENT_CONNETION_ID= 0x0004;

    /**
     * Value 3028 fills the slot between 3027 and 3029 in the 3000s set range declared below.
     */
    public static final int MXDLAN_MRCP_SET_LOUDNESS_SINK            = 3028;

    /**
     * Get codes run from 3001 to 3018; set codes continue from 3019 to 3035, with 3028 declared
     * separately above.
     */
    public final static int MXDLNA_MRCP_GET_BLUE_VIDEO_BLACK_LEVEL_SINK = 3001;
    public final static int MXDLNA_MRCP_GET_BLUE_VIDEO_GAIN_SINK = 3002;
    public final static int MXDLNA_MRCP_GET_BRIGHTNESS_SINK    = 3003;
    public final static int MXDLNA_MRCP_GET_COLOR_TEMPERATURE_SINK	= 3004;
    public final static int MXDLNA_MRCP_GET_CONTRAST_SINK	= 3005;
    public final static int MXDLNA_MRCP_GET_GREEN_VIDEO_BLACK_LEVEL_SINK = 3006;
    public final static int MXDLNA_MRCP_GET_GREEN_VIDEO_GAIN_SINK = 3007;
    public final static int MXDLNA_MRCP_GET_HORIZONTAL_KEYSTONE_SINK = 3008;
    public final static int MXDLNA_MRCP_GET_LOUDNESS_SINK      = 3009;
    public final static int MXDLNA_MRCP_GET_MUTE_SINK     = 3010;
    public final static int MXDLNA_MRCP_GET_RED_VIDEO_BLACK_LEVEL_SINK = 3011;
    public final static int MXDLNA_MRCP_GET_RED_VIDEO_GAIN_SINK = 3012;
    public final static int MXDLNA_MRCP_GET_SHARPNESS_SINK     = 3013;
    public final static int MXDLNA_MRCP_GET_VERTICAL_KEYSTONE_SINK = 3014;
    public final static int MXDLNA_MRCP_GET_VOLUME_SINK     = 3015;
    public final static int MXDLNA_MRCP_GET_VOLUME_DB_SINK    = 3016;
    public final static int MXDLNA_MRCP_GET_VOLUME_DB_RANGE_SINK = 3017;
    public final static int MXDLNA_MRCP_LIST_PRESETS_SINK = 3018;

    public final static int MXDLNA_MRCP_SELECT_PRESET_SINK = 3019;
    public final static int MXDLNA_MRCP_SET_BLUE_VIDEO_BLACK_LEVEL_SINK = 3020;
    public final static int MXDLNA_MRCP_SET_BLUE_VIDEO_GAIN_SINK = 3021;
    public final static int MXDLNA_MRCP_SET_BRIGHTNESS_SINK = 3022;
    public final static int MXDLNA_MRCP_SET_COLOR_TEMPERATIURE_SINK = 3023;
    public final static int MXDLNA_MRCP_SET_CONTRAST_SINK = 3024;
    public final static int MXDLNA_MRCP_SET_GREEN_VIDEO_BLACK_LEVEL_SINK = 3025;
    public final static int MXDLNA_MRCP_SET_GREEN_VIDEO_GAIN_SINK       = 3026;
    public final static int MXDLNA_MRCP_SET_HORIZONTAL_KEYSTONE_SINK = 3027;
    public final static int MXDLNA_MRCP_SET_MUTE_SINK = 3029;
    public final static int MXDLNA_MRCP_SET_RED_VIDEO_BLACK_LEVEL_SINK = 3030;
    public final static int MXDLNA_MRCP_SET_RED_VIDEO_GAIN_SINK = 3031;
    public final static int MXDLNA_MRCP_SET_SHARPNESS_SINK = 3032;
    public final static int MXDLNA_MRCP_SET_VERTICAL_KEYSTONE_SINK = 3033;
    public final static int MXDLNA_MRCP_SET_VOLUME_SINK = 3034;
    public final static int MXDLNA_MRCP_SET_VOLUME_DB_SINK = 3035;

    /**
     * Subtitle and extension codes continue the 3000s block after the set codes, up to 3039.
     */
    public final static int MXDLNA_MRCP_SET_SUBTITLE_SINK = 3036;
    public final static int MXDLNA_MRCP_SET_SUBTITLE_SYNC_SINK = 3037;
    public final static int MXDLNA_MRCP_X_DO_COMMAND = 3038;
    public final static int MXDLNA_MRCP_X_GET_FLING_INFO = 3039;

    /**
     * Content-server codes form their own block from 5000 to 5009, apart from the renderer blocks.
     */
    public static final int	MXDLNA_MSCP_CREATEOBJECT_SINK			    =  5000;
    public static final int	MXDLNA_MSCP_DESTROYOBJECT_SINK				=  5001;
    public static final int	MXDLNA_MSCP_IMPORTRESOURCE_SINK				=  5002;
    public static final int	MXDLNA_MSCP_EXPORTRESOURCE_SINK				=  5003;
    public static final int	MXDLNA_MSCP_TRANSFERPROGRESS_SINK			=  5004;
    public static final int	MXDLNA_MSCP_MOVEOBJECT_SINK					=  5005;
    public static final int	MXDLNA_MSCP_UPDATEOBJECT_SINK				=  5006;
    public static final int	MXDLNA_MSCP_STOP_TRANSFER_RESOURCE_SINK	    =  5007;
    public static final int	MXDLNA_MSCP_BROWSE_SINK						=  5008;
    public static final int	MXDLNA_MSCP_FIRST_BROWSE_SINK				=  5009;

    /**
     * METADATA is 0, so a request asks for children only when bit 0x01 is set. MAKE_USER_DATA is a
     * separate bit, 0x02, that can be combined with either, giving 0x03 for children plus user
     * data.
     */
    public static final int MXDLNA_MSCP_BROWSEFLAG_METADATA = 0x00000000;
    public static final int MXDLNA_MSCP_BROWSEFLAG_CHILDREN	= 0x00000001;
    public static final int MXDLNA_MSCP_BROWSEFLAG_MAKE_USER_DATA	= 0x00000002;

    /**
     *      DMC error codes
     *                              */
    public static final int  MSCP_BROWSE_ERROR_DEVICE_REMOVED         = -100;
    public static final int  MSCP_BROWSE_ERROR_UPDATE_OBJECT           = -200;
    /**
     * Bit 5, which is 0x20; the ETC custom flag below is bit 7, which is 0x80.
     */
    public static final int MXDLNA_MSCP_CDS_EVENT_CONTAINERUPDATEID = (1 << 5);

    public static final int MXDLNA_ETC_EVENT_CUSTOM                         = (1 << 7);

    /**
     * Acts only when no singleton exists. A later DMC object is neither initialized nor stored,
     * although its native methods still reach the libraries already loaded. The device type string
     * is passed unchanged to create.
     */
    public DMC(String UserDeviceType) {
        if (instance == null) {
            instance = this;
            instance.initialized(UserDeviceType);
        }
    }

    /**
     * The order of steps matters. The common library starts first, every native library must be
     * loaded before any native call, and the dispatchers are built before startService and create
     * so that event methods using them never meet null fields.
     */
    private void initialized(String UserDeviceType) {
        if (Common.isStarted == false) {
            mxLogger.w("mxlib", "Common library start");
            // Starts only when Common reports that it is not running, so a common library that is
            // already running is reused.
            Common.startEx();
        }

        // System.loadLibrary throws UnsatisfiedLinkError when a library cannot be found, which
        // aborts construction at this step before any dispatcher exists.
        System.loadLibrary("mxdlna_mscp");
        System.loadLibrary("mxdlna_mrcp");
        System.loadLibrary("mxdlna_usercp");
        System.loadLibrary("mxdlna_dmc");

        System.loadLibrary("dmcJNI");

        // instance was set to this just before, so this locks the same object that finalized
        // locks. Setup and teardown therefore cannot interleave on that monitor.
        synchronized (DMC.instance) {
            evtDeviceAddRemove = new EvtDeviceAddRemove();
            evtBrowseResponse = new EvtBrowseResponse();
            evtInvokeBrowseResponse = new EvtInvokeBrowseResponse();
            evtDeviceEvent = new EvtDeviceEvent();
            evtDeviceResponse = new EvtDeviceResponse();
            evtTransResponse = new EvtTransResponse();
            evtPureBrowseResponse = new EvtPureBrowseResponse();
            evtGetSortCapabilitiesResponse = new EvtGetSortCapabilitiesResponse();

            instance.startService();

            // A non-zero handle is kept as it is. After finalized the handle is 0 again, so a new
            // singleton creates a fresh one.
            if (dmc_handle == 0)
                dmc_handle = instance.create(UserDeviceType);

            // playableFilter belongs to this object. Clearing it here means isAvailablePlayEvent
            // answers from the EvtIsAvailablePlay callback, or 1, until setPlayableFilter is
            // called.
            playableFilter = null;
        }
    }

    /**
     * Static teardown that must be called explicitly; it is not an override of Object.finalize. It
     * returns at once when no singleton exists, and it catches every Throwable and prints it, so
     * despite the throws clause nothing reaches the caller.
     */
    public static void finalized() throws Throwable {
        try {
            if (instance == null)
                return;

            synchronized (instance) {
                // destroy runs before listeners are cleared and the service stops. Resetting the
                // handle to 0 lets a later DMC create a new one.
                if (dmc_handle != 0) {
                    instance.destroy(dmc_handle);
                    dmc_handle = 0;
                }

                // Listeners are cleared, but the dispatcher fields are not set to null, so the
                // event methods still find dispatcher objects after teardown.
                evtDeviceAddRemove.cleanupHandler();
                evtBrowseResponse.cleanupHandler();
                evtInvokeBrowseResponse.cleanupHandler();
                evtDeviceEvent.cleanupHandler();
                evtDeviceResponse.cleanupHandler();
                evtTransResponse.cleanupHandler();
                evtDeviceAddRemove.cleanupHandler();
                evtPureBrowseResponse.cleanupHandler();
                evtGetSortCapabilitiesResponse.cleanupHandler();

                instance.stopService();
                // Clearing the singleton turns every static add and remove listener call into a
                // no-op and lets the next constructor initialize again.
                instance = null;
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Per-object filter, consulted by isAvailablePlayEvent only when no EvtIsAvailablePlay
     * callback is set.
     */
    private IPlayableFilter playableFilter;

    /**
     * Returns true when the given format and mime type may be played; false makes
     * isAvailablePlayEvent return 0.
     */
    public interface IPlayableFilter {
        public boolean isPlayable(int format, String mime);
    }

    public void setPlayableFilter(IPlayableFilter filter) {
        playableFilter = filter;
    }

    /**
     * Returns 1 for playable and 0 for not playable. A registered EvtIsAvailablePlay callback
     * takes precedence and its own value is returned unchanged, ignoring format and mime.
     * Otherwise a filter that rejects the pair gives 0, and no filter or an accepting filter gives
     * 1. Example: with no callback and a filter rejecting mime "video/x", the result is 0.
     */
    protected int isAvailablePlayEvent(int format, String mime) {
        if(evtIsAvailable != null) {
            return evtIsAvailable.isAvailablePlay();
        } else if (playableFilter != null && !playableFilter.isPlayable(format, mime)) {
            return 0;
        }else
            return 1;
    }

    /**
     * Packs the arguments unchanged into a parameter object and sends it; added stays an int, so
     * listeners interpret its value themselves.
     */
    protected void deviceAddRemoveEvent(int control_point, int device, int added) {
        DeviceAddRemoveParam param = new DeviceAddRemoveParam(control_point, device, added);
        evtDeviceAddRemove.send(param);
    }

    /**
     * The references, error code and counts pass through as given; nothing here checks or converts
     * them.
     */
    protected void invokeBrowseResponseEvent(int CDSCP_ref, int args_ref, int result_ref,
                                             int error_code, int number_returned, int total_number_of_matches) {
        InvokeBrowseResponseParam param = new InvokeBrowseResponseParam(CDSCP_ref, args_ref, result_ref, error_code, number_returned, total_number_of_matches);

        evtInvokeBrowseResponse.send(param);
    }

    /**
     * Same pass-through as the invoke variant, but carries an object reference and a user object
     * reference instead of argument and result references.
     */
    protected void browseResponseEvent(int control_point, int object_ref, int user_object_ref,
                                       int error_code, int number_returned, int total_number_of_matches) {
        BrowseResponseParam param = new BrowseResponseParam(control_point, object_ref, user_object_ref, error_code, number_returned, total_number_of_matches);

        evtBrowseResponse.send(param);
    }

    /**
     * The device UDN string and the flag reach listeners unchanged, together with the service and
     * user data values.
     */
    protected  void deviceEvent(int control_point, String deviceUdn, int CMID, int service,
                                int flag, int user_data) {
        DeviceEventParam param = new DeviceEventParam(control_point, deviceUdn, CMID, service, flag, user_data);

        evtDeviceEvent.send(param);
    }

    /**
     * action_handle, code and error reach listeners unchanged, so matching a response to its
     * request is left to the listener.
     */
    protected void deviceResponseEvent(int control_point, int action_handle, int code, int error,
                                        int data) {
        DeviceResponseParam param = new DeviceResponseParam(control_point, action_handle, code, error, data);

        evtDeviceResponse.send(param);
    }

    /**
     * The library error code and the HTTP error code are forwarded as separate fields.
     */
    protected void transResponseEvent(int session, int error_code, int http_error_code) {
        TransResponseParam param = new TransResponseParam(session, error_code, http_error_code);

        evtTransResponse.send(param);
    }

    /**
     * The only browse event that carries its result as a String rather than an int reference; it
     * also includes the update_id value.
     */
    protected void pureBrowseResponseEvent(int control_point, String UDN, int error_code, int browse_args, String result,
                                           int number_returned, int total_number, int update_id) {
        PureBrowseResponseParam param = new PureBrowseResponseParam(control_point, UDN, error_code, browse_args, result,
                number_returned, total_number, update_id);

        evtPureBrowseResponse.send(param);
    }

    /**
     * The SortCapabilities string can be passed to isSupportedSort, which splits it on commas.
     */
    protected void getSortCapabilitiesResponseEvent(int UpnpService, int ErrorCode, int UserData, String SortCapabilities) {
        GetSortCapabilitiesResponseParam param = new GetSortCapabilitiesResponseParam(UpnpService, ErrorCode, UserData, SortCapabilities);

        evtGetSortCapabilitiesResponse.send(param);
    }

    /**
     * Registration is ignored while no singleton exists, so listeners must be added after the
     * first DMC is constructed and again after finalized; the other add methods follow the same
     * rule.
     */
    public static<T> void addEventDeviceAddRemove(EventDeviceAddRemove h) {
        if (instance != null)
            evtDeviceAddRemove.addHandler(h);
    }
    public static<T> void addEventBrowseResponse(EventBrowseResponse h) {
        if (instance != null)
            evtBrowseResponse.addHandler(h);
    }
    public static<T> void addEventInvokeBrowseResponse(EventInvokeBrowseResponse h) {
        if (instance != null)
            evtInvokeBrowseResponse.addHandler(h);
    }

    public static<T> void addEventDeviceEvent(EventDeviceEvent h) {
        if(instance != null)
            evtDeviceEvent.addHandler(h);
    }

    public static<T> void addEventDeviceResponse(EventDeviceResponse h) {
        if(instance != null)
            evtDeviceResponse.addHandler(h);
    }

    public static<T> void addEventTransResponse(EventTransResponse h) {
        if(instance != null)
            evtTransResponse.addHandler(h);
    }

    public static<T> void addEventPureBrowseResponse(EventPureBrowseResponse h) {
        if(instance != null)
            evtPureBrowseResponse.addHandler(h);
    }

    public static<T> void addEventGetSortCapabilitiesResponse(EventGetSortCapabilitiesResponse h) {
        if(instance != null)
            evtGetSortCapabilitiesResponse.addHandler(h);
    }

    /**
     * Replaces any earlier callback and works before construction, because it does not check the
     * singleton.
     */
    public static void addEventIsAvailablePlay(EvtIsAvailablePlay evt) {
        evtIsAvailable = evt;
    }

    /**
     * Its result is returned as is by isAvailablePlayEvent, so implementations return 1 for
     * playable and 0 for not playable.
     */
    public interface EvtIsAvailablePlay {
        public int isAvailablePlay();
    }

    /**
     * Removal is likewise ignored while no singleton exists; the other remove methods follow the
     * same rule.
     */
    public static<T> void removeEventDeviceAddRemove(EventDeviceAddRemove h) {
        if(instance != null)
            evtDeviceAddRemove.removeHandler(h);
    }

    public static<T> void removeEventInvokeBrowseResponse(EventInvokeBrowseResponse h) {
        if(instance != null)
            evtInvokeBrowseResponse.removeHandler(h);
    }

    public static<T> void removeEventBrowseResponse(EventBrowseResponse h) {
        if(instance != null)
            evtBrowseResponse.removeHandler(h);
    }

    public static<T> void removeEventDeviceEvent(EventDeviceEvent h) {
        if(instance != null)
            evtDeviceEvent.removeHandler(h);
    }

    public static<T> void removeEventDeviceResponse(EventDeviceResponse h) {
        if(instance != null)
            evtDeviceResponse.removeHandler(h);
    }

    public static<T> void removeEventTransResponse(EventTransResponse h) {
        if(instance != null)
            evtTransResponse.removeHandler(h);
    }

    public static<T> void removeEventPureBrowseResponse(EventPureBrowseResponse h) {
        if(instance != null)
            evtPureBrowseResponse.removeHandler(h);
    }

    public static<T> void removeEventGetSortCapabilitiesResponse(EventGetSortCapabilitiesResponse h) {
        if(instance != null)
            evtGetSortCapabilitiesResponse.removeHandler(h);
    }

    /**
     * After clearing, isAvailablePlayEvent falls back to the playable filter, or to 1 when none is
     * set.
     */
    public static void removeEventIsAvailablePlay() {
        evtIsAvailable = null;
    }

    /**
     * Native entry points. Calling any of them before the libraries are loaded throws
     * UnsatisfiedLinkError. Handles are plain ints, and the handle returned by create is the one
     * that destroy receives later.
     */
    public native int create(String device_info_string) throws UnsatisfiedLinkError;
    public native void destroy(int dmc_handle) throws UnsatisfiedLinkError;
    public native int getCpHandle2DmcHandle(int dmc_handle) throws UnsatisfiedLinkError;
    public native int getMscpHandle2DmcHandle(int dmc_handle) throws UnsatisfiedLinkError;
    public native int getMrcpHandle2DmcHandle(int dmc_handle) throws UnsatisfiedLinkError;
    public native int startService() throws UnsatisfiedLinkError;
    public native int stopService() throws UnsatisfiedLinkError;
    public native int setUDN(int device_handle, int channel_number, String UDN) throws UnsatisfiedLinkError;
    public native String getUDN(int device_handle, int channel_number) throws UnsatisfiedLinkError;
    public native int setCMID(int device_handle, int channel_number, int CMID) throws UnsatisfiedLinkError;
    public native int getCMID(int device_handle, int channel_number) throws UnsatisfiedLinkError;
    public native int initDevice(int device_handle, int channel_number, String UDN) throws UnsatisfiedLinkError;

    public native void setPlaySingleURL(int mrcp_handle, String title, int flag) throws UnsatisfiedLinkError;
    public native void setUserCommandAtBrowseSOAPHeader(String User);
    public native String getUserCommandAtBrowseSOAPHeader();
    public native void msearch(int mx_handle, int time_sec) throws UnsatisfiedLinkError;
    public native void playContainerSetURL(int mx_handle, int count, int start, int flag, int cookie, int user_data) throws UnsatisfiedLinkError;
    public native String getConnectedHostIPAddress(int device_handle, int channel_number, String protocol_info) throws UnsatisfiedLinkError;
    public native String getConnectedDeviceIPAddress(int device_handle, int channel_number, String protocol_info) throws UnsatisfiedLinkError;

    public native int checkDevice(int device_handle, int channel_number, String udn) throws UnsatisfiedLinkError;
    public native int isDeviceService(int mx_handle, int channel_number, String service) throws UnsatisfiedLinkError;
    public native String getDeviceDescriptionURL(int mx_handle, int device_handle, String udn) throws UnsatisfiedLinkError;
    public native void freeDeviceAction(int mx_handle) throws UnsatisfiedLinkError;
    public native void freeDeviceService(int mx_handle) throws UnsatisfiedLinkError;
    public native int getDeviceAction(int mx_handle, int device_handle, String service, String action) throws UnsatisfiedLinkError;
    public native int getDeviceFilter(int mx_handle, int info_flag, String udn, int index, int live_flag) throws UnsatisfiedLinkError;
    public native int getDeviceInfo(int mx_handle, int device_handle, String udn) throws UnsatisfiedLinkError;
    public native int getDeviceList(int mx_handle, int device_type, String user_type) throws UnsatisfiedLinkError;
    public native int getDeviceProtocolInfo(int mx_handle, int device_handle, String protocol_info) throws UnsatisfiedLinkError;

    public native int getDeviceService(int mx_handle, int device_handle, String service) throws UnsatisfiedLinkError;
    public native int getDeviceStateVariable(int mx_handle, int device_handle, String variable, String state) throws UnsatisfiedLinkError;
    public native int getDeviceType(int mx_handle) throws UnsatisfiedLinkError;
    public native String getMediaTitle(int mx_handle) throws UnsatisfiedLinkError;
    public native String getMediaUrl(int mx_handle) throws UnsatisfiedLinkError;
    public native int getMute(int mx_handle, int channel_number) throws UnsatisfiedLinkError;

    public native String getPairingDeviceUDN(int mx_handle, String udn) throws UnsatisfiedLinkError;
    public native int getPlayStatus(int mx_handle) throws UnsatisfiedLinkError;
    public native int getTransferProgress(int mx_handle, String resource_uri) throws UnsatisfiedLinkError;
    public native int getVolume(int mx_handle, int channel_number) throws UnsatisfiedLinkError;
    public native int isAliveDevice(int mx_handle, int channel_number, String udn) throws UnsatisfiedLinkError;
    public native int isDeviceAction(int mx_handle, int device_handle, String service, String action) throws UnsatisfiedLinkError;
    public native int isDevicePlayContainer(int mx_handle, String udn, int protocol_info) throws UnsatisfiedLinkError;
    public native int isPrepareForConnection(int mx_handle, int remote_service_id, String connection_manager_id) throws UnsatisfiedLinkError;
    public native int next(int mx_handle) throws UnsatisfiedLinkError;

    public native int openContentObjectHandle(int mx_handle, String object_id, int start, int count, String sort) throws UnsatisfiedLinkError;
    public native int openSearchContentObjectHandle(int mx_handle, String search_criteria, int start, int count, String sort, String object_id) throws UnsatisfiedLinkError;
    public native int closeContentObjectHandle(int mx_handle) throws UnsatisfiedLinkError;
    public native int getContentObject(int mx_handle, int index) throws UnsatisfiedLinkError;
    public native int getContentObjectCount(int mx_handle) throws UnsatisfiedLinkError;
    public native String isRenewableMetaData(int mx_handle, int remote_service_id, String preferred_order, int remote_host_url) throws UnsatisfiedLinkError;
    public native int isRenewableProtocolInfo(int mx_handle, int preferred_order, String remote_service_id, String flag) throws UnsatisfiedLinkError;

    public native int loadCdsResource(int mx_handle, String object_id, String delete_flag, int suppress_event) throws UnsatisfiedLinkError;
    public native void unloadCdsResource(int mx_handle) throws UnsatisfiedLinkError;
    public native int loadConnectionIDs(int mx_handle, int connection_id, String connection_manager_id) throws UnsatisfiedLinkError;
    public native void unloadConnectionIDs(int mx_handle) throws UnsatisfiedLinkError;
    public native int loadConnectionInfo(int mx_handle, int cms_event_mask) throws UnsatisfiedLinkError;
    public native void unloadConnectionInfo(int mx_handle) throws UnsatisfiedLinkError;
    public native void releaseCdsDeserialize(int mx_handle) throws UnsatisfiedLinkError;

    public native void destroyDeviceList(int mx_handle) throws UnsatisfiedLinkError;
    public native int destroyObject(int mx_handle, String object_id) throws UnsatisfiedLinkError;
    public native int deleteObjectCache(int mx_handle) throws UnsatisfiedLinkError;
    public native int exportResource(int mx_handle, String source_uri, String destination_uri) throws UnsatisfiedLinkError;

    public native void freeDeviceInfo(int mx_handle) throws UnsatisfiedLinkError;
    public native void freeDeviceStateVariable(int mx_handle) throws UnsatisfiedLinkError;
    public native void freeUserCdsData(int mx_handle) throws UnsatisfiedLinkError;

    public native int closeConnection(int connection_ids, int cookie) throws UnsatisfiedLinkError;
    public native String getChannelName(int mx_handle, int channel_number) throws UnsatisfiedLinkError;
    public native int getChannelCount(int mx_handle) throws UnsatisfiedLinkError;
    public native int createConnection(int connection_ids, int remote_protocol_info, String direction, String local_protocol_info) throws UnsatisfiedLinkError;
    public native int createObject(int mx_handle, String element_name, String container_id, String lifetime_decrement, int cookie, String attribute_name) throws UnsatisfiedLinkError;
    public native String getMetaString(int mx_handle) throws UnsatisfiedLinkError;
    public native int getMscpHandle(int mx_handle) throws UnsatisfiedLinkError;
    public native int getMrcpHandle(int mx_handle) throws UnsatisfiedLinkError;

    public native int getCurrentConnectionInfo(int mx_handle, int cms_event_mask) throws UnsatisfiedLinkError;
    public native int get_X_DlnaCap(int mx_handle, int remote_protocol_info) throws UnsatisfiedLinkError;
    public native String get_UserDevCap(int mx_handle, String item_string, String update_id, String sorted_ids, int item_count) throws UnsatisfiedLinkError;
    public native int getActionCMID(int mx_handle) throws UnsatisfiedLinkError;
    public native String getActionUDN(int mx_handle) throws UnsatisfiedLinkError;
    public native int getActionUserTag(int mx_handle, int channel_number) throws UnsatisfiedLinkError;
    public native int getActionUserTagFromHandle(int mx_handle) throws UnsatisfiedLinkError;
    public native int setActionUserTag(int mx_handle, int channel_number, int dmcRef) throws UnsatisfiedLinkError;
    public native int getDmcUserTag(int mx_handle) throws UnsatisfiedLinkError;
    public native int setDmcUserTag(int mx_handle, int time_millisec) throws UnsatisfiedLinkError;

    public native int importResource(int mx_handle, String source_uri, String destination_uri) throws UnsatisfiedLinkError;
    public native int makeCdsDeserialize(String data) throws UnsatisfiedLinkError;
    public native String makeSearchCriteriaString(String fmt, int arg1, String arg2, int arg3) throws UnsatisfiedLinkError;
    public native int makeUserCdsData(int mx_handle, String search_criteria) throws UnsatisfiedLinkError;
    public native int moveObject(int mx_handle, String object_id, String old_parent_id) throws UnsatisfiedLinkError;

    public native int prev(int mx_handle) throws UnsatisfiedLinkError;
    public native int getCurrentConnectionIDs(int mx_handle, int user_data) throws UnsatisfiedLinkError;
    public native int invokeBrowse(int mx_handle, String object_id, String browse_flag, int index, int count, int success, int request, int user_data) throws UnsatisfiedLinkError;
    public native int invokeGetCurrentTransportActions(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokeGetDeviceCapabilities(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokeGetMediaInfo(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokeGetPositionInfo(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokeGetProtocolInfo(int mx_handle, int sink_info) throws UnsatisfiedLinkError;
    public native int invokeGetTransportInfo(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokeGetTransportSettings(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokePause(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokePlay(int mx_handle) throws UnsatisfiedLinkError;
    public native int invokePureBrowse(int mx_handle, String object_id, String filter, String sort, String user_data, int success, int request, String result) throws UnsatisfiedLinkError;
    /**
     * The request argument is a long here, while the other invoke methods take int arguments.
     */
    public native int invokeSeek(int mx_handle, int success, long request) throws UnsatisfiedLinkError;
    public native int invokeSetMute(int mx_handle, String channel, int desired_mute) throws UnsatisfiedLinkError;

    public native int invokeSetSubtitle(int mx_handle, String current_uri) throws UnsatisfiedLinkError;
    public native int invokeSetSubtitleSync(int mx_handle, int subtitle_delay) throws UnsatisfiedLinkError;
    public native int invokeSetSubtitleURL(int mx_handle, String subtitle_uri) throws UnsatisfiedLinkError;
    public native int invokeSetUriWithCdsData(int mx_handle, String current_uri, int current_uri_metadata) throws UnsatisfiedLinkError;
    public native int invokeSetVolume(int mx_handle, String channel, int desired_volume) throws UnsatisfiedLinkError;
    public native int invokeStop(int mx_handle) throws UnsatisfiedLinkError;
    public native int invoke_X_DLNA_GetPositionInfo(int mx_handle) throws UnsatisfiedLinkError;
    public native int setNextUriWithCdsData(int mx_handle, int next_uri_metadata) throws UnsatisfiedLinkError;
    public native int setRendererProtocolInfoFilter(int mx_handle, String filter_string) throws UnsatisfiedLinkError;
    public native int setUriWithMeta(int mx_handle, String current_uri, String current_uri_metadata) throws UnsatisfiedLinkError;
    public native int setNextUriWithMeta(int mx_handle, String next_uri, String next_uri_metadata) throws UnsatisfiedLinkError;
    public native int setOrder(int mx_handle, int order, int event_mask, int timeout) throws UnsatisfiedLinkError;

    public native int stopTransferResource(int mx_handle, String resource_uri) throws UnsatisfiedLinkError;
    public native int updateObject(int mx_handle, String object_id, String metadata, String metadata_updates) throws UnsatisfiedLinkError;
    public native int uploadAbortTransfer(int mx_handle) throws UnsatisfiedLinkError;
    /**
     * Byte counts come back as long, so values above 2147483647 can be represented, while
     * uploadOpenObject takes total_bytes as an int.
     */
    public native long uploadBytesSent(int mx_handle) throws UnsatisfiedLinkError;
    public native int uploadOpenObject(int mx_handle, String object_id, String resource_uri, int total_bytes, String new_resource_uri) throws UnsatisfiedLinkError;
    public native int uploadPauseTransfer(int mx_handle) throws UnsatisfiedLinkError;
    public native int uploadResumeTransfer(int mx_handle, int resume_upload) throws UnsatisfiedLinkError;
    public native long uploadTotalBytes(int mx_handle) throws UnsatisfiedLinkError;
    public native int invoke_X_DoCommand(int mx_handle, String command) throws UnsatisfiedLinkError;
    public native int invoke_X_GetFlingInfo(int mx_handle) throws UnsatisfiedLinkError;

    /**
     * Unlike the other natives it declares no UnsatisfiedLinkError. That error is unchecked, so it
     * can still be thrown.
     */
    public native int invokeGetSortCapabilities(int mx_handle);

    /**
     * Maps an order to the property name used in sort capability strings. Both members of an
     * ASC/DES pair give the same name, so direction is not encoded, and NONE_ORD matches no case
     * and returns null. A null Sort makes the switch throw NullPointerException.
     */
    private String getSortString(MXDLNA_SORT_ORDER Sort) {
        String strSort = null;

        switch(Sort) {
            case ASC_TITLE:
            case DES_TITLE:
                strSort = "dc:title";
                break;
            case ASC_DATE:
            case DES_DATE:
                strSort = "dc:date";
                break;
            case ASC_SIZE:
            case DES_SIZE:
                strSort = "res@size";
                break;
            case ASC_ORIGINAL_TRACK_NUMBER:
            case DES_ORIGINAL_TRACK_NUMBER:
                strSort = "upnp:originalTrackNumber";
                break;
            case ASC_RATING:
            case DES_RATING:
                strSort = "upnp:rating";
                break;
            case ASC_ARTIST:
            case DES_ARTIST:
                strSort = "upnp:artist";
                break;
            case ASC_DURATION:
            case DES_DURATION:
                strSort = "res@duration";
                break;
            case ASC_SORT_CLASS:
            case DES_SORT_CLASS:
                strSort = "upnp:class";
                break;
        }

        return strSort;
    }

    /**
     * Returns true only when the property for sortValue appears as a whole entry of sortCaps. Case
     * is ignored, but entries are not trimmed. Example: sortCaps "dc:title,dc:date" with DES_DATE
     * gives "dc:date", which matches the second entry; ASC_SIZE gives "res@size" and returns
     * false. A null sortCaps logs a warning and returns false, and so does NONE_ORD.
     */
    public boolean isSupportedSort(MXDLNA_SORT_ORDER sortValue, String sortCaps) {
        if(sortCaps == null) {
            mxLogger.w("DMC", "sortCaps is null");
            return false;
        }

        // An empty sortCaps splits into one empty entry, which matches no property name, so the
        // result is false.
        String[] Sorts = sortCaps.split(",");
        String strSort = getSortString(sortValue);
        if(strSort == null)
            return false;

        for(String Sort:Sorts) {
            if(Sort.compareToIgnoreCase(strSort) == 0)
                return true;
        }

        return false;
    }

    /**
     * Search-criteria type codes are consecutive values from 0 to 13, not bits, so only one type
     * is chosen per value; NONE_SEARCH is 0.
     */
    public static final int MXDLNA_SC_NONE_SEARCH          = 0;
    public static final int MXDLNA_SC_ITEM_TYPE_PHOTO      = 1;
    public static final int MXDLNA_SC_ITEM_TYPE_AUDIO      = 2;
    public static final int MXDLNA_SC_ITEM_TYPE_VIDEO      = 3;
    public static final int MXDLNA_SC_ITEM_TITLE_CONTAIN   = 4;
    public static final int MXDLNA_SC_ITEM_ARTIST          = 5;
    public static final int MXDLNA_SC_ITEM_ACTOR           = 6;
    public static final int MXDLNA_SC_ITEM_AUTHOR          = 7;
    public static final int MXDLNA_SC_ITEM_ALBUM           = 8;
    public static final int MXDLNA_SC_ITEM_GENRE           = 9;
    public static final int MXDLNA_SC_ITEM_DATE_BEFORE     = 10;
    public static final int MXDLNA_SC_ITEM_DATE_AFTER      = 11;
    public static final int MXDLNA_SC_ITEM_AT_CONTAINER	= 12;
    public static final int MXDLNA_SC_ITEM_TYPE			= 13;

    /**
     * Joining codes: NONE is 0, AND 1 and OR 2. They share values with the type codes above, for
     * example AND and ITEM_TYPE_PHOTO are both 1, so context decides which set a value belongs to.
     */
    public static final int MXDLNA_SC_AND	                   = 1;
    public static final int MXDLNA_SC_OR		               = 2;
    public static final int MXDLNA_SC_NONE                 = 0;
}
