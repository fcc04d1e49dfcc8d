/*
 * Defines integer codes for Message.what, each built by OR-ing a group mask in the top byte with a
 * small per-message value. A helper wraps a code and its arguments into a Message and posts it to
 * a Handler. A static map from some of these codes to their constant names stays empty until
 * initMsgMap fills it, so lookups before that call return null. Masking any code with 0xFF000000
 * recovers its group, because every per-message value stays below 0x10000.
 */
package com.welvavik.mobile.livetv.datatype.message;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class HuMessage {
    // define the util map for sub message
    public static Map<Integer, String> msgMap = new HashMap<Integer, String>();

    // message group masks
    public static final int  MSG_MASK_START_ACTIVITY = 0x11000000;
    /**
     * Group masks differ only in the top byte, for example 0x12000000 for finishing activities and
     * 0x3B000000 for recordings, so codes from different groups never share a value.
     */
    public static final int  MSG_MASK_FINISH_ACTIVITY = 0x12000000;
    public static final int  MSG_MASK_START_SERVICE = 0x13000000;
    public static final int  MSG_MASK_STOP_SERVICE = 0x14000000;
    public static final int  MSG_MASK_INIT_PROGRESS = 0x21000000;
    public static final int  MSG_MASK_KEYDOWN = 0x22000000;
    public static final int  MSG_MASK_THUMBNAIL_MGR = 0x31000000;
    public static final int  MSG_MASK_CHANNEL_LOGO_MGR = 0x32000000;
    public static final int  MSG_MASK_RP_MGR = 0x33000000;
    public static final int  MSG_MASK_RESERVATION = 0x34000000;
    public static final int  MSG_MASK_REMOTE_PROTOCOL = 0x35000000;
    public static final int  MSG_MASK_DLNAEPG_SEARCH_MGR = 0x36000000;
    public static final int  MSG_MASK_DLNATUNER_MGR = 0x37000000;
    public static final int  MSG_MASK_WOON_MGR = 0x38000000;
    public static final int  MSG_MASK_DLNA_MGR = 0x39000000;
    public static final int  MSG_MASK_LIVETV = 0x3A000000;
    public static final int  MSG_MASK_RECORDINGS = 0x3B000000;

    /**
     * Every value in this group is a single bit from 0x0001 to 0x0080. MSG_FINISH_ACTIVITY_HUB is
     * 0x12000000 | 0x0002 = 0x12000002, and no two finish codes share a low bit.
     */
    public static final int  MSG_FINISH_ALL_ACTIVITIES = MSG_MASK_FINISH_ACTIVITY | 0x0001; //exceptive activity name
    public static final int  MSG_FINISH_ACTIVITY_HUB = MSG_MASK_FINISH_ACTIVITY | 0x0002;
    public static final int  MSG_FINISH_ACTIVITY_SETTINGS = MSG_MASK_FINISH_ACTIVITY | 0x0004;
    public static final int  MSG_FINISH_ACTIVITY_HELP = MSG_MASK_FINISH_ACTIVITY | 0x0010;
    public static final int  MSG_FINISH_ACTIVITY_USERGUIDE = MSG_MASK_FINISH_ACTIVITY | 0x0008;
    public static final int  MSG_FINISH_ACTIVITY_DETAIL = MSG_MASK_FINISH_ACTIVITY | 0x0080;
    public static final int  MSG_FINISH_FOR_GOTOLIVE = MSG_MASK_FINISH_ACTIVITY | 0x0020;
    public static final int  MSG_FINISH_FOR_GOTOLIVE_AND_SHOW_INFO_HUB = MSG_MASK_FINISH_ACTIVITY | 0x0040;

    /**
     * Start codes are also single bits; 0x0400 is not used, and the channel list takes 0x0800,
     * giving 0x11000800.
     */
    public static final int  MSG_START_ACTIVITY_INFOHUB = MSG_MASK_START_ACTIVITY | 0x0001;
    public static final int  MSG_START_ACTIVITY_MEDIAPLAYER = MSG_MASK_START_ACTIVITY | 0x0002;
    public static final int  MSG_START_ACTIVITY_SETTINGS = MSG_MASK_START_ACTIVITY | 0x0004;
    public static final int  MSG_START_ACTIVITY_TVGUIDE = MSG_MASK_START_ACTIVITY | 0x0008;
    public static final int  MSG_START_ACTIVITY_HUB = MSG_MASK_START_ACTIVITY | 0x0010;
    public static final int  MSG_START_ACTIVITY_LIVETV = MSG_MASK_START_ACTIVITY | 0x0020;
    public static final int  MSG_START_ACTIVITY_RECORDINGS = MSG_MASK_START_ACTIVITY | 0x0040;
    public static final int  MSG_START_ACTIVITY_CHANNEL_LIST = MSG_MASK_START_ACTIVITY | 0x0800;
    public static final int  MSG_START_ACTIVITY_MYHISTORY = MSG_MASK_START_ACTIVITY | 0x0080;
    public static final int  MSG_START_ACTIVITY_REMOTEAPP = MSG_MASK_START_ACTIVITY | 0x0100;
    public static final int  MSG_START_ACTIVITY_USERGUIDE = MSG_MASK_START_ACTIVITY | 0x0200;

    public static final int  MSG_INIT_DATA_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0002;
    public static final int  MSG_INIT_LIB_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0001;
    public static final int  MSG_INIT_META_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0020;
    public static final int  MSG_INIT_DLNA_CHANNEL_START = MSG_MASK_INIT_PROGRESS | 0x0100;
    public static final int  MSG_INIT_DLNA_CHANNEL_END = MSG_MASK_INIT_PROGRESS | 0x0200;
    public static final int  MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0040;
    public static final int  MSG_INIT_SAVE_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0004;
    public static final int  MSG_INIT_UI_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0008;
    public static final int  MSG_INIT_UTIL_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0010;
    /**
     * MSG_INIT_START adds nothing to its mask, so its value equals MSG_MASK_INIT_PROGRESS itself,
     * 0x21000000.
     */
    public static final int  MSG_INIT_START = MSG_MASK_INIT_PROGRESS | 0x0000;
    public static final int  MSG_INIT_LOG_IN = MSG_MASK_INIT_PROGRESS | 0x0080;
    public static final int  MSG_INIT_NOT_EXIST_PAIRING_DEVICE = MSG_MASK_INIT_PROGRESS | 0x0400;
    public static final int  MSG_INIT_PAIRING_COMPLETE = MSG_MASK_INIT_PROGRESS | 0x0800;
    /**
     * 0x0062 is not a single bit: it is 0x0040 | 0x0020 | 0x0002, the same bits as channel list
     * loading, meta and data complete together. A bitwise test for any of those three would also
     * match this code.
     */
    public static final int  MSG_INIT_END = MSG_MASK_INIT_PROGRESS | 0x0062;
    // to handle dlna state change
    public static final int  MSG_INIT_DLNA_MEDIA_REQUEST = MSG_MASK_INIT_PROGRESS | 0x2000;

    /**
     * The home codes use multi-bit values; 0x1600 contains every bit of 0x1200 and of 0x1400, so
     * only an exact comparison tells MSG_HOME_NETWORK_ERROR apart from the other two.
     */
    public static final int  MSG_HOME_SHOW_MENU = MSG_MASK_INIT_PROGRESS | 0x1200; // Home Request
    // to handle connection error alert
    public static final int  MSG_HOME_SHOW_LOADING_SCREEN = MSG_MASK_INIT_PROGRESS | 0x1400; // Show Loading View
    public static final int  MSG_HOME_NETWORK_ERROR = MSG_MASK_INIT_PROGRESS | 0x1600;


    // request thumbnail data to the live activty
    public static final int  MSG_DOWNLOAD_THUMBNAIL_IMG_DATA = MSG_MASK_THUMBNAIL_MGR | 0x0004;
    public static final int  EVT_THUMBNAIL_RECEIVED = MSG_MASK_THUMBNAIL_MGR | 0x0008;
    public static final int  EVT_THUMBNAIL_RECEIVED_FAIL = MSG_MASK_THUMBNAIL_MGR | 0x0010;
    public static final int  MSG_REQUEST_THUMBNAIL_URL = MSG_MASK_THUMBNAIL_MGR | 0x0001;
    public static final int  MSG_REQUEST_THUMBNAIL_URL_OF_DETAIL = MSG_MASK_THUMBNAIL_MGR | 0x0002;

    /**
     * These are plain string keys rather than message codes; they carry no group mask and are
     * never put into msgMap.
     */
    public static final String MSG_INTENT_NEXT_ACTIVITY = "target_activity";
    public static final String MSG_INTENT_PREVIOUS_ACTIVITY = "prev_activity";

    // RP
    public static final int  MSG_RP_ACTION_REQUEST = MSG_MASK_RP_MGR | 0x0001;
    public static final int  EVT_RP_ACTION_RESULT_RECEIVED = MSG_MASK_RP_MGR | 0x0002;
    public static final int  MSG_RP_EPG_SEARCH_REQUEST = MSG_MASK_RP_MGR | 0x0004;
    public static final int  EVT_RP_EPG_SEARCH_RESULT_RECEIVED = MSG_MASK_RP_MGR | 0x0008;
    /**
     * 0x0009 is 0x0008 | 0x0001, so this code shares bits with both
     * EVT_RP_EPG_SEARCH_RESULT_RECEIVED and MSG_RP_ACTION_REQUEST and must be matched by equality.
     */
    public static final int EVT_RP_EPG_SEARCH_RESULT_RECEIVED_EPG = MSG_MASK_RP_MGR | 0x0009;

    /**
     * Reservation events sit under the RP mask 0x33000000, not MSG_MASK_RESERVATION, so
     * EVT_GET_RESERVATION is 0x33000020.
     */
    public static final int EVT_GET_RESERVATION = MSG_MASK_RP_MGR | 0x0020;
    public static final int EVT_SET_RESERVATION = MSG_MASK_RP_MGR | 0x0040;
    public static final int EVT_DEL_RESERVATION = MSG_MASK_RP_MGR | 0x0080;

    public static final int EVT_DETAIL_RECEIVED = MSG_MASK_RP_MGR | 0x0010;
    // remote protocol
    public static final int  MSG_REMOTE_PROTOCOL_SEND_KEYBOARD_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x0001;
    public static final int  MSG_REMOTE_PROTOCOL_SEND_TOUCHPAD_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x0002;
    public static final int  MSG_REMOTE_PROTOCOL_SEND_RCU_VALUE = MSG_MASK_REMOTE_PROTOCOL | 0x0004;

    // Channel Info hub
    public static final int MSG_FLING_INFO_UPDATED = MSG_MASK_LIVETV | 0x0001;
    public static final int MSG_UPDATE_FLING_INFO = MSG_MASK_LIVETV | 0x0002;
    public static final int MSG_DLNA_TUNER_INFO_UPDATED = MSG_MASK_LIVETV | 0x0004;
    /**
     * Live TV values are plain counters from 1 to 5 rather than bits, so 0x0003 here equals 0x0001
     * | 0x0002, and these codes are distinct only as whole values.
     */
    public static final int MSG_UPDATE_DLNA_TUNER_INFO = MSG_MASK_LIVETV | 0x0003;
    // Response of one tuner Data
    public static final int MSG_RESPONSE_ONE_TUNNER_DATA = MSG_MASK_LIVETV | 0x0005;

    // Recordings
    public static final int MSG_RECORDINGS_LIST_REQUEST_COMPLETE = MSG_MASK_RECORDINGS | 0x0001;
    public static final int MSG_RECORDINGS_LIST_REQUEST_IN_PROGRESS = MSG_MASK_RECORDINGS | 0x0002;
    public static final int MSG_RECORDINGS_REDRAW = MSG_MASK_RECORDINGS | 0x0003;
    public static final int MSG_RECORDINGS_CAN_NOT_LOAD_DATA = MSG_MASK_RECORDINGS | 0x0004;

    // disable action when setting menu shows
    public static final int MSG_RECORDINGS_ENABLE_LISTVIEW = MSG_MASK_RECORDINGS | 0x0005;
    public static final int MSG_RECORDINGS_DISABLE_LISTVIEW = MSG_MASK_RECORDINGS | 0x0006;

    // Woon
    public static final int MSG_WOON_ACTION_REQUEST = MSG_MASK_WOON_MGR | 0x0001;
    public static final int EVT_WOON_ACTION_RESULT_RECEIVED = MSG_MASK_WOON_MGR | 0x0002;

    //Channel Logo
    public static final int  MSG_DOWNLOAD_CHANNEL_LOGO_IMG_DATA = MSG_MASK_CHANNEL_LOGO_MGR | 0x0001;
    public static final int  EVT_CHANNEL_LOGO_RECEIVED = MSG_MASK_CHANNEL_LOGO_MGR | 0x0002;

    // DLNA
    public static final int  EVT_DLNA_CONNECTION_UPDATED = MSG_MASK_DLNA_MGR | 0x0002;

    // DLNAEPG
    public static final int  MSG_DLNAEPG_SEARCH_REQUEST = MSG_MASK_DLNAEPG_SEARCH_MGR | 0x0001;
    public static final int  EVT_DLNAEPG_SEARCH_RESULT_RECEIVED = MSG_MASK_DLNAEPG_SEARCH_MGR | 0x0002;

    // DLNATUNER
    public static final int  MSG_DLNATUNER_ACTION_REQUEST = MSG_MASK_DLNATUNER_MGR | 0x0001;
    public static final int  EVT_DLNATUNER_ACTION_RESULT_RECEIVED = MSG_MASK_DLNATUNER_MGR | 0x0002;

    /**
     * The cast to Object selects the other overload; without it the call would resolve back to
     * this String overload and recurse forever.
     */
    public static boolean sendMessage(Handler handler, int msgType, int arg1, int arg2, String msgObj) {
        return sendMessage(handler,msgType,arg1,arg2,(Object) msgObj);
    }

    /**
     * Returns false and posts nothing when handler is null; otherwise it returns whatever
     * Handler.sendMessage reports, which is false when the handler's looper is exiting.
     */
    public static boolean sendMessage(Handler handler, int msgType, int arg1, int arg2, Object msgObj) {

        if(handler == null)
        {
            return false;
        }

        Message msg = new Message();

        msg.what = msgType;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = msgObj;

        // Handler.sendMessage queues the message at the current time for the handler's own thread,
        // so this returns before any handling runs.
        return handler.sendMessage(msg);
    }

    /**
     * Registers names for only some codes, mostly from the init-progress group, and calling it
     * again just overwrites the same keys with equal strings. Codes never registered, such as any
     * start-activity code, map to null.
     */
    public static void initMsgMap() {
        msgMap.put(MSG_INIT_START, "MSG_INIT_START");
        msgMap.put(MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE, "MSG_INIT_CHANNEL_LIST_LOADING_COMPLETE");

        msgMap.put(MSG_INIT_DLNA_CHANNEL_START, "MSG_INIT_DLNA_CHANNEL_START");
        msgMap.put(MSG_INIT_DLNA_CHANNEL_END, "MSG_INIT_DLNA_CHANNEL_END");

        msgMap.put(MSG_INIT_META_COMPLETE, "MSG_INIT_META_COMPLETE");

        msgMap.put(MSG_INIT_NOT_EXIST_PAIRING_DEVICE, "MSG_INIT_NOT_EXIST_PAIRING_DEVICE");
        msgMap.put(MSG_HOME_SHOW_MENU, "MSG_HOME_SHOW_MENU");

        //livetv activity for dlna channel
        msgMap.put(MSG_INIT_DLNA_MEDIA_REQUEST, "MSG_INIT_DLNA_MEDIA_REQUEST");

        msgMap.put(MSG_INIT_END, "MSG_INIT_END");

        // This code from the DLNA group sits in the same map as the init codes, and its distinct
        // top byte 0x39 keeps it from colliding with them.
        msgMap.put(EVT_DLNA_CONNECTION_UPDATED, "EVT_DLNA_CONNECTION_UPDATED");
        msgMap.put(MSG_INIT_DATA_COMPLETE, "MSG_INIT_DATA_COMPLETE");

        // to handle connection error alert
        msgMap.put(MSG_HOME_SHOW_LOADING_SCREEN, "MSG_HOME_SHOW_LOADING_SCREEN");
        msgMap.put(MSG_HOME_NETWORK_ERROR, "MSG_HOME_NETWORK_ERROR");

    }


}
