/*
 * Plays a live channel or a recorded item full screen under an info-hub overlay, and exchanges
 * content with a DLNA renderer for send-to and bring-in. onCreate and onResume pick the item by
 * service handle and call preparePlayVideo, which posts a message to mHandler; the handler chains
 * a URI check, tuner loading, renderer selection and a tuning-conflict test before playVideo hands
 * the URI to HuVideoView. DLNA replies come back through onDeviceResponse and
 * onInvokeBrowseResponse, and a 3039 reply is handled by mInvokeXGetFlingInfoMode, which callers
 * set just before invoke_X_GetFlingInfo. mContentID and mContentURI are the shared current-item
 * state that most steps read and rewrite.
 */
package com.welvavik.mobile.livetv.activities.livetv;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.pelvezo.mxlib.common.data.core.CDSOBJECT;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceResponseParam;
import com.pelvezo.mxlib.dlna.data.dmc.event.InvokeBrowseResponseParam;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.dlna.tuner.HuDlnaTuner;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.data.HuContentItemBase;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceData;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.data.media.HuMediaContentsMgr;
import com.welvavik.mobile.livetv.data.media.HuMediaItem;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFlingDialog;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;

import java.util.Locale;

/**
 * The DMC listeners are added in onStart and removed in onStop, so DLNA replies are delivered here
 * only while the activity is started; onVideoSizeChanged passes the player's pixel ratio to the
 * aspect frame.
 */
public class HuLiveTvActivity extends HuActivity implements DMC.EventDeviceResponse, DMC.EventInvokeBrowseResponse
        , HuVideoView.OnVideoSizeChanged {


    /**
     * The codes share the ERROR_LIVETV base, and the low bits pick the text that
     * HuPelvezoSpec.getErrorMessage returns.
     */
    public static final int ERROR_LIVETV = 0x10000000;

    /**
     * Each code is the base plus a small offset, for example ERROR_LIVETV_UNKNOWN is base plus 8.
     * Most lookups in this class only log the text; the user sees the UNKNOWN text, because the
     * failure message is then sent with a null object.
     */
    public static final int ERROR_LIVETV_NOT_VALID_URI_1 = 0x10000001;
    public static final int ERROR_LIVETV_NOT_VALID_URI_2 = 0x10000002;
    public static final int ERROR_LIVETV_ON_DEVICE_RESPONSE = 0x10000003;
    public static final int ERROR_LIVETV_ON_INVOKE_BROWSE_RESPONSE = 0x10000004;
    public static final int ERROR_LIVETV_BRING_IN_NOT_SUPPORTED = 0x10000005;
    public static final int ERROR_LIVETV_WIFI_3G_DISABLED = 0x10000006;
    public static final int ERROR_LIVETV_DLNA_WOON_DISABLED = 0x10000007;
    public static final int ERROR_LIVETV_UNKNOWN = 0x10000008;

    /**
     * What-codes for mHandler; they only need to differ from each other and from the larger
     * numeric codes in the same switch. Codes 2, 4 and 10 are accepted there but do nothing.
     */
    private static final int MSG_LIVETV_HIDE_UI_LAYOUT = 0;
    private static final int MSG_LIVETV_PLAY_CHEACK_URI = 2;
    private static final int MSG_LIVETV_PLAY_VIDEO = 3;
    private static final int MSG_LIVETV_PLAY_VIDEO_USING_WOON = 4;
    private static final int MSG_LIVETV_FAILED_PLAY_VIDEO = 5;
    private static final int MSG_LIVETV_GET_WOON_URI = 6;
    private static final int MSG_LIVETV_CHECK_DLNA_URI = 7;
    private static final int MSG_LIVETV_CHECK_TUNING_CONFLICT = 9;
    private static final int MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE = 10;
    private static final int MSG_LIVETV_HIDE_INFOHUB = 11;


    /**
     * Root of the overlay; its visibility is the one test for whether the hub is shown, read by
     * the back key, the tap handler and the event-refresh codes in mHandler.
     */
    private RelativeLayout mLiveTv_UI_Layout;
    private HuMediaController mMediaController;
    private TextView mChNumTextV;
    private TextView mChNameTextV;
    private TextView mEventNameTextV;
    private ImageView mBackButton;
    private AspectRatioFrameLayout mVideoViewLayout;
    private HuVideoView mVideoView;

    public ProgressBar mProgressBar;
    private TextView mProgressBarTextView;

    private View mLayoutBackground;

    /**
     * Set to this in onCreate; wmMessageProc finishes the activity through it.
     */
    private HuActivity mLiveTvActivityInstance;

    /**
     * Stays null until addBackgroundView runs, and setBackground_n_ProgressBarVisibility returns
     * early while it is null.
     */
    private View mBGView = null;

    /**
     * Snapshots refreshed by checkNetwork, showInfoHub and onStart; when both are true,
     * preparePlayVideo takes the DLNA path.
     */
    private boolean mDlnaConnected;
    private boolean mWoonConnected;
    private boolean mBackButtonPressed = false;

    private String mChannelName;
    private String mChannelNumber;
    private String mChannelEventName;
    /**
     * URI that is playing or about to play; playVideo, the HuWoon lookup and bring-in rewrite it,
     * and MSG_LIVETV_PLAY_VIDEO compares it with the URI in its message to drop stale requests.
     */
    private String mContentURI;
    /**
     * Service handle or media item id of the current item; getItem and the channel list look it
     * up, and setLastChannelInfo saves it as the last service handle.
     */
    private String mContentID;
    /**
     * Resume position of a recording, set in preparePlayVideo from the item's watched duration;
     * MSG_LIVETV_PLAY_VIDEO treats it as seconds.
     */
    private double mSeekTime;
    private String mRecordingsTitle;

    private HuServiceType mServiceType;
    /**
     * Tag for the current DLNA request, taken from the service handle parsed as int;
     * onInvokeBrowseResponse drops replies whose UserObject_ref holds another value.
     */
    private int mDlnaUserObject;
    /**
     * Null while no on-air event is known for the current service; generateView then leaves the
     * event line empty.
     */
    private HuEventItemData mCurOnAirEvtItem = null;
    private HuChlistMgr mChlistMgr;
    /**
     * Service the renderer side plays, or null when it plays nothing live or is unknown; the
     * tuning-conflict check passes it to checkPlayable.
     */
    private HuServiceItemData mHmsLiveSvcItem = null;

    private RelativeLayout mRadioLayout;
    private View mProgressBar_Layout;

    /**
     * True while content brought in from the renderer plays; the hub and the progress label then
     * show the bring-in title instead of channel number and name.
     */
    boolean mIsNowBringIn = false;
    boolean mIsPlayingOnPause = false;
    private String mBringIn_ContentURI;
    private CDS_DATA mBringIn_CDS_DATA;
    private String mProgressBarMsg_forBringIn;

    private BroadcastReceiver mBR_ScreenOnOff;

    /**
     * When set, one play failure retries preparePlayVideo for the current item; the flag is
     * cleared first, so the retry cannot repeat itself.
     */
    private boolean mIsNextPlayRequest = false;
    /**
     * Captured when the send-to dialog opens, so that confirming sends that URI even if
     * mContentURI changes while the dialog is up.
     */
    private String mSendTo_ContentURI;
    final String TAG = HuLiveTvActivity.class.getSimpleName();
    Rect mRectInfoHub = new Rect();

    /**
     * Main-thread message loop that sequences playback: each step posts the next step's message
     * instead of calling it, so steps run one per loop pass in the order sent. Codes with no case
     * go to the base Handler implementation.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String errMsg = null;
            switch (msg.what) {


                // Hides both the overlay and the media controller; hideUILayout sends this code.
                case MSG_LIVETV_HIDE_UI_LAYOUT:
                    mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
                    mMediaController.setVisibility(View.INVISIBLE);
                    mMediaController.hide();
                    break;

                // Same effect as the hide code above, but a separate code, so showInfoHub and
                // onPause can cancel a pending timed hide with removeMessages without touching an
                // explicit hide.
                case MSG_LIVETV_HIDE_INFOHUB:
                    mLiveTv_UI_Layout.setVisibility(View.INVISIBLE);
                    mMediaController.setVisibility(View.INVISIBLE);
                    mMediaController.hide();
                    break;

                case MSG_LIVETV_PLAY_CHEACK_URI:
                case MSG_LIVETV_PLAY_VIDEO_USING_WOON:
                case MSG_LIVETV_SCREEN_LOCK_ICON_3SEC_HIDE:
                // This handler ignores code 973078533; the tuner-load callback in
                // checkContentURI_TunerObject reacts to that same code.
                case 973078533:
                    break;

                case MSG_LIVETV_PLAY_VIDEO:
                    // A request whose URI no longer equals mContentURI, ignoring case, is dropped
                    // with a toast, for example when another item was chosen after it was posted.
                    if (mContentURI.equalsIgnoreCase((String) msg.obj)) {
                        setProgressBarText("play request... " + mSeekTime);
                        // The cast applies to mSeekTime before the multiplication, so 12.7 seconds
                        // becomes 12 and then 12000 ms.
                        playVideo(mContentURI,(int) mSeekTime * 1000);
                    } else {
                        setBackground_n_ProgressBarVisibility(View.INVISIBLE, false);
                        HuActivity.showDebugToast(null, "changed current uri... retry");
                    }
                    break;

                // With obj set, that text is the toast; with null, the generic unknown-error text
                // is shown. The progress views are hidden and the background is left visible.
                case MSG_LIVETV_FAILED_PLAY_VIDEO:
                    setBackground_n_ProgressBarVisibility(View.GONE, false);
                    if (msg.obj != null) {
                        HuActivity.showToast(null, (String) msg.obj);
                    } else {
                        errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_UNKNOWN, null);
                        HuActivity.showToast(null, errMsg);
                    }

                    if (HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG) {
                        Log.logToFile(HuLiveTvSettings.SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME, "MSG_LIVETV_FAILED_PLAY_VIDEO", (String) msg.obj);
                    }


                    // The one-time retry replays the current URI and handle and saves them as the
                    // last channel.
                    if (mIsNextPlayRequest) {
                        mIsNextPlayRequest = false;
                        preparePlayVideo(mContentURI, mContentID, true);
                    }

                    break;

                // HuWoon path: obj is the DLNA object id. The resolved URL is stored in
                // mContentURI before MSG_LIVETV_PLAY_VIDEO is sent with the same value, so the
                // stale check there passes.
                case MSG_LIVETV_GET_WOON_URI:
                    setProgressBarText("check woon url...");
                    String DLNATunerObjectID = (String) msg.obj;

                    String woonURL = HuWoon.getInstance().getWoonURL(DLNATunerObjectID);
                    mContentURI = woonURL;
                    Message sendMsg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, woonURL);
                    mHandler.sendMessage(sendMsg);
                    break;

                // DLNA live path: obj is the URI preparePlayVideo stored, and it must equal the
                // channel list entry before the tuner is loaded.
                case MSG_LIVETV_CHECK_DLNA_URI:
                    setProgressBarText("check dlna url...");
                    String dlnaURIi = (String) msg.obj;
                    checkContentURI_TunerObject(dlnaURIi);
                    break;


                // obj is the renderer's live service or null. checkPlayable compares it with the
                // local service, and 0 means playable; a missing local service gives the generic
                // failure, and any other result builds a message naming the local channel, for
                // example "[7 News]", with the result in arg1.
                case MSG_LIVETV_CHECK_TUNING_CONFLICT:
                    mHmsLiveSvcItem = (HuServiceItemData)msg.obj;
                    HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);

                    // -1 remains only when the local service is missing, a case the second branch
                    // below takes.
                    int playable = -1;
                    if (myServiceItemData != null) {
                        playable = myServiceItemData.checkPlayable(mHmsLiveSvcItem);
                    }

                    if (playable == 0) {
                        Message msgPlayVideo = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, myServiceItemData.getContentUri());
                        mHandler.sendMessage(msgPlayVideo);
                    } else if (myServiceItemData == null) {
                        Message msgPlayFailed = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
                        mHandler.sendMessage(msgPlayFailed);
                    } else {
                        String errServiceInfo = "[" + myServiceItemData.getLcn_String()+ " " + myServiceItemData.getChannelName() + "]";
                        String errMsgFormat = getResources().getString(R.string.str_mesg_4326_id);
                        String errMsgStr = String.format(errMsgFormat, errServiceInfo);

                        Message msgPlayFailed = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, errMsgStr);
                        msgPlayFailed.arg1 = playable;
                        mHandler.sendMessage(msgPlayFailed);
                    }
                    break;

                // These two codes re-read the on-air event and redraw only while the overlay is
                // visible; when it is hidden, showInfoHub re-reads the event before showing it.
                case 855638024:
                case 905969666: {
                    if (mLiveTv_UI_Layout.getVisibility() == View.VISIBLE) {
                        mCurOnAirEvtItem = getCurOnAirEvtItem();
                        generateView();
                    }
                    break;
                }

                default: {
                    super.handleMessage(msg);
                }
                break;
            }
        }
    };

    /**
     * Tells onDeviceResponse what to do with the next 3039 reply; each caller sets it right before
     * invoke_X_GetFlingInfo, and the reply handler puts it back to idle.
     */
    private int mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_IDLE;

    private static final int INVOKE_X_GET_FLING_INFO_MODE_IDLE = 0;
    private static final int INVOKE_X_GET_FLING_INFO_MODE_FLING = 1;
    private static final int INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY = 2;
    private static final int INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY = 3;
    /**
     * Asks the renderer what it plays only to refresh the saved HMS_LIVE_SERVICE_HANDLE, without
     * starting playback; nothing is sent if the saved renderer cannot be selected.
     */
    private void updateFlingInfo() {
        if(setCurrentRenderer()) {
            mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY;
            App.common.dmcService.invoke_X_GetFlingInfo();
        }
    }

    /**
     * Builds a service item from the renderer's data only when its media URI equals curContentURI
     * and that URI contains .TS or .M3U8, case ignored. A URI mismatch also posts a play failure;
     * a null input returns null and posts nothing.
     */
    private HuServiceItemData getServiceItemDataFromXFlingInfo(CDS_DATA cds_data, String curContentURI) {
        HuServiceItemData curServiceData = null;
        if(cds_data != null && curContentURI != null) {
            if(!curContentURI.equals(cds_data.media_uri)) {
                Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
                mHandler.sendMessage(msg);
            } else {
                if (curContentURI.toUpperCase().contains(".TS")
                        || curContentURI.toUpperCase().contains(".M3U8")) {
                    curServiceData = new HuServiceItemData(cds_data, 0);
                }
            }
        }
        return curServiceData;
    }

    /**
     * Restores the last item from settings; an empty or missing saved handle, or one that is no
     * longer in the channel list, falls back to the first service. Precondition: mChlistMgr is set
     * and holds a service at index 0.
     */
    private void getLastChannelInfo() {
        String LAST_CHANNEL_NAME = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_NAME");
        String LAST_CHANNEL_NUMBER = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_NUMBER");
        String LAST_CHANNEL_EVENTNAME = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_EVENTNAME");
        String LAST_CHANNEL_URI = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_CHANNEL_URI");
        String LAST_SERVICE_HANDLE = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_SERVICE_HANDLE");

        mChannelName = LAST_CHANNEL_NAME;
        mChannelNumber = LAST_CHANNEL_NUMBER;
        mChannelEventName = LAST_CHANNEL_EVENTNAME;
        mContentURI = LAST_CHANNEL_URI;
        mContentID = LAST_SERVICE_HANDLE;

        if(mContentID != null && mContentID.length() != 0) {
            HuServiceItemData svcItem = mChlistMgr.getServiceItemByHandle(mContentID);
            if(svcItem == null)
                mContentID = mChlistMgr.getServiceItem(0).getSvcHandle();
        } else {
            mContentID = mChlistMgr.getServiceItem(0).getSvcHandle();
        }
    }

    /**
     * Writes the same five keys that getLastChannelInfo reads; preparePlayVideo calls it only when
     * isProgressBarText is true.
     */
    private void setLastChannelInfo() {
        HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NAME"             , mChannelName);
        HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_NUMBER"           , mChannelNumber);
        HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_EVENTNAME"        , mChannelEventName);
        HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_CHANNEL_URI"              , mContentURI);
        HuLiveTvSettings.getInstance().setValue("LIVETV_LAST_SERVICE_HANDLE"           , mContentID);
    }

    /**
     * Selects the renderer saved under DMR_UDN. Returns false without a message when no UDN is
     * saved, and false with a toast when selection is refused; callers send DMC requests only on
     * true.
     */
    private boolean setCurrentRenderer() {
        boolean result = false;
        String currentRendererUdn = HuLiveTvSettings.getInstance().getValue("DMR_UDN");
        if(currentRendererUdn != null) {
            if(!App.common.dmcService.setCurrentRenderer(currentRendererUdn)){
                String errMsg = getResources().getString(R.string.str_mesg_4329_id);
                HuActivity.showToast(null, errMsg);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * Confirms that resURI is still the current channel's URI, then loads tuner data for its
     * object id from the server saved under DMS_UDN. The callback compares the server's first
     * service with the local one by object id, URI and handle, takes over changed name and number,
     * stores the server copy and moves on to renderer selection; any mismatch or empty reply ends
     * in MSG_LIVETV_FAILED_PLAY_VIDEO.
     */
    private void checkContentURI_TunerObject(final String resURI) {
        HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);
        final String myURI = myServiceItemData.getContentUri();
        if(resURI != null && resURI.equals(myURI)) {
            String dmsUDN = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
            String objectID = myServiceItemData.getDlnaObjectID();

            // Integer.parseInt needs a numeric service handle; the value tags this request for
            // onInvokeBrowseResponse.
            mDlnaUserObject = Integer.parseInt(myServiceItemData.getSvcHandle());
            HuDlnaTuner.getInstance().loadTunerData(dmsUDN, objectID, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    String err = "";
                    Log.d(TAG, msg.toString());
                    switch (msg.what) {
                        case 973078533: {
                            // A non-OK code in arg1 fails playback; obj is read only to log its
                            // size.
                            if (msg.arg1 != HuError.ERR_OK.ordinal()) {
                                HuServiceData serviceData = (HuServiceData) msg.obj;
                                err = msg.toString() + " serviceData.size():" + (serviceData == null ? "null" : serviceData.size());
                                Log.e(TAG, err);
                                Message msgPlayFailed = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
                                mHandler.sendMessage(msgPlayFailed);
                            } else {
                                HuServiceData serviceData = (HuServiceData) msg.obj;
                                // An OK reply without any service fails as well.
                                if (serviceData == null || serviceData.getList() == null || serviceData.getList().size() <= 0) {
                                    err = "serviceData == null || serviceData.getList() == null || serviceData.getList().size() <= 0";
                                    Log.e(TAG, err);

                                    Message msgPlayFailed = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
                                    mHandler.sendMessage(msgPlayFailed);
                                    return;
                                }

                                Log.d(TAG, "serviceData:" + serviceData.toString());
                                HuServiceItemData dmsServiceItemData = serviceData.getList().get(0);
                                // Looked up again with the mContentID current when the reply
                                // arrives, not the one the request was made for.
                                HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);
                                if(!myServiceItemData.getDlnaObjectID().equals(dmsServiceItemData.getDlnaObjectID())
                                        || !myServiceItemData.getContentUri().equals(dmsServiceItemData.getContentUri())
                                        || !myServiceItemData.getSvcHandle().equals(dmsServiceItemData.getSvcHandle())) {
                                    err = "not equal(dlna-object-id | content-uri | service-handle)";
                                    Log.e(TAG, err);
                                    Log.e(TAG, err + " myUri:" + myServiceItemData.toString());
                                    Log.e(TAG, err + " getUri:" + dmsServiceItemData.toString());
                                    Message msgPlayFailed = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
                                    mHandler.sendMessage(msgPlayFailed);
                                    break;
                                }
                                Log.d(TAG, "dmsServiceItemData:" + dmsServiceItemData.toString());

                                // Live 자원인 경우 LCN 정보 다를수 있으므로 갱신
                                if(!myServiceItemData.getChannelName().equals(dmsServiceItemData.getChannelName())
                                        || !myServiceItemData.getLcn_String().equals(dmsServiceItemData.getLcn_String())) {
                                    mChannelName = dmsServiceItemData.getChannelName();
                                    mChannelNumber = dmsServiceItemData.getLcn_String();
                                }

                                // Live ServiceIndex 정보만 다를수 있으므로 갱신
                                dmsServiceItemData.setServiceIndex(myServiceItemData.getServiceIndex());
                                // The server copy is stored in the service data and the channel
                                // list is reloaded, so later lookups by handle read the reloaded
                                // list.
                                getServiceData().putItem(dmsServiceItemData);
                                mChlistMgr.loadServiceList();

                                // Posts 973078532 with ERR_OK, the code wmMessageProc answers by
                                // copying name and number from the current item.
                                HuMessage.sendMessage(HuActivity.getHandler(), 973078532, 0, 0, HuError.ERR_OK);
                                dmsServiceItemData.setDlnaObjectID_ChannelHandle(dmsServiceItemData.getDlnaObjectID());
                                // Renderer selection continues from here; success leads through
                                // the fling-info reply, and an empty or failed selection sends the
                                // tuning-conflict check with a null renderer service.
                                startSetCurrentRenderer();
                            }
                        }
                        break;
                    }
                    super.handleMessage(msg);
                }
            });
        } else {
            // A null URI and a mismatch are logged differently, but both end in the generic
            // failure toast.
            String err = resURI == null ? "Content URI is Null" : "Content URI not equal";
            Log.e(TAG, err);

            String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_NOT_VALID_URI_1, null);
            Log.e(TAG, errMsg);

            Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Ignores serviceItem and only posts the OK name and number refresh.
     */
    private void updateTunerInfo(HuServiceItemData serviceItem) {
        HuMessage.sendMessage(HuActivity.getHandler(), 973078532, 0, 0, HuError.ERR_OK);
    }

    /**
     * Returns false and posts a play failure when HuSystemMonitor reports network type 4;
     * otherwise refreshes both connection flags and the user-agent setting, which preparePlayVideo
     * and bring-in read right after.
     */
    private boolean checkNetwork(){
        boolean ret = true;
        if (4 == HuSystemMonitor.getType(getApplicationContext())) {
            String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_WIFI_3G_DISABLED, null);
            Log.e(TAG, errMsg);
            Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
            mHandler.sendMessage(msg);
            ret = false;
        } else {
            mDlnaConnected = HuDlna.getInstance().isConnected();
            mWoonConnected = HuWoon.getInstance().isLogin();

            HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();
        }
        return ret;
    }

    /**
     * Shows the spinner, records path as mContentURI, and lowercases ".M3U8" only in the copy
     * handed to the view, for example "a/b.M3U8" becomes "a/b.m3u8" while mContentURI keeps the
     * original. An empty or null path is only logged; any exception stops playback.
     */
    private void playVideo(String path, int msec) {
        try {
            Log.d(TAG, "playVideo path: " + path);
            if (path != null && path.length() != 0) {
                setBackground_n_ProgressBarVisibility(View.VISIBLE, false);
                mContentURI = path;
                String videoPath = path.replace(".M3U8", ".m3u8");
                mVideoView.setSeekTime(msec);
                mVideoView.setVideoPath(videoPath);
                mVideoView.start();
                mVideoView.requestFocus();
            } else {
                Log.d(TAG, "playVideo path: " + path);
            }
        } catch (Exception ex) {
            Log.e(TAG, "error: " + ex.toString());
            ex.printStackTrace();
            if (mVideoView != null) {
                mVideoView.stopPlayback();
            }
        }
    }

    /**
     * Entry point for playing an item: ends bring-in mode, shows the spinner, copies channel
     * fields from the item for channelHandle, redraws and picks a path. With DLNA connected,
     * recordings play after 2000 ms and live channels go through the URI check; otherwise HuWoon
     * resolves a URL by object id; with neither, playback fails. An unknown handle returns with
     * the spinner still visible.
     */
    private void preparePlayVideo(String uri, String channelHandle, boolean isProgressBarText) {
        final String stacktrace = Log.getStackTrace();
        Log.i(TAG, stacktrace);

        showBringInInfoHub(false, null);
        setBackground_n_ProgressBarVisibility(View.VISIBLE, false);
        setProgressBarText("preparing...");
        setProgressBarProgress(0);

        HuContentItemBase svcItem = getItem(channelHandle);
        if (null == svcItem) {
            Log.e(TAG, "HuServiceItemData is null - channelHandle:" + channelHandle);
            return;
        }

        mChannelName = svcItem.getChannelName();
        mChannelNumber = svcItem.getChannelNo_String();
        mChannelEventName = "";
        mContentURI = uri;
        mContentID = svcItem.getItemId();
        final String mDlnaObjectID = svcItem.getDlnaObjectID();
        // Only media items carry a resume position; for a channel, mSeekTime keeps whatever value
        // it held before.
        if (svcItem instanceof HuMediaItem) {
            mSeekTime = ((HuMediaItem) svcItem).getWatchedDuration();
        }
        mServiceType = svcItem.getSvcType();
        generateEvData();
        generateView();
        // The flag decides only whether this item is saved as the last channel.
        if (isProgressBarText) {
            setLastChannelInfo();
        }

        if (checkNetwork()){
            HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();
            // One message is filled per branch: obj is the URI on the DLNA path, the object id on
            // the HuWoon path, and null for a failure.
            Message msg = mHandler.obtainMessage();
            if (mDlnaConnected) {
                msg.obj = mContentURI;
                if(mServiceType == HuServiceType.eSvcType_Recordings) {
                    msg.what = MSG_LIVETV_PLAY_VIDEO;
                    mHandler.sendMessageDelayed(msg, 2000);
                } else {
                    msg.what = MSG_LIVETV_CHECK_DLNA_URI;
                    mHandler.sendMessage(msg);
                }
            } else if (mWoonConnected) {
                msg.what = MSG_LIVETV_GET_WOON_URI;
                msg.obj = mDlnaObjectID;
                mHandler.sendMessage(msg);
            } else {
                String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_DLNA_WOON_DISABLED, null);
                Log.e(TAG, errMsg);
                msg.what = MSG_LIVETV_FAILED_PLAY_VIDEO;
                msg.obj = null;
                mHandler.sendMessage(msg);
            }
        }
    }

    /**
     * true hides number and name and puts title in the event line; false restores them and empties
     * the event line. The flag it sets is read by generateView and setProgressBarText.
     */
    void showBringInInfoHub(boolean show, String title) {
        if(show) {
            mIsNowBringIn = true;
            mChNumTextV.setVisibility(View.INVISIBLE);
            mChNameTextV.setVisibility(View.INVISIBLE);
            mEventNameTextV.setText(title);
        } else {
            mIsNowBringIn = false;
            mChNumTextV.setVisibility(View.VISIBLE);
            mChNameTextV.setVisibility(View.VISIBLE);
            mEventNameTextV.setText("");
        }
    }

    /**
     * Finds the on-air event of the current service, or of the first service when the current
     * handle is unknown. The on-air pool is searched first and the general event pool second, both
     * keyed by delivery type and triple id; null means no service or no event.
     */
    HuEventItemData getCurOnAirEvtItem() {
        HuServiceItemData svcItem = null;
        svcItem = mChlistMgr.getServiceItemByHandle(mContentID);
        if(svcItem == null) {
            svcItem = mChlistMgr.getServiceItem(0);
            if(svcItem == null)
                return null;
        }

        HuEventItemData evtItem = null;

        HuSvcUniqueInfo svcUniqInfo = new HuSvcUniqueInfo(svcItem.getDeliveryType(), svcItem.getTripleId());
        HuEventPoolData evtPool = HuActivity.getEventOnAirPool();

        if( evtPool != null )
            evtItem = evtPool.getOnAirItem(svcUniqInfo);

        if(evtPool == null || evtItem == null) {
            evtPool = HuActivity.getEventPoolData();
            if( evtPool != null ) {
                if (evtPool.getList(svcUniqInfo) != null) {
                    if (evtPool.getList(svcUniqInfo).size() >= 0) {
                        evtItem = evtPool.getOnAirItem(svcUniqInfo);
                    }
                }
            }
        }

        return evtItem;
    }

    /**
     * Asks the remote service for the on-air item only while logged in, with mHandler as the reply
     * target; an unknown current handle is logged and nothing is asked.
     */
    void requestEventData() {
        HuRp rp;
        HuServiceItemData svcItem = null;
        svcItem = mChlistMgr.getServiceItemByHandle(mContentID);
        if(svcItem == null) {
            Log.e(TAG, "check svcItem is null - mSvcHandle=" + mContentID);
            return;
        }
        rp = HuRp.getInstance();
        if(rp != null && rp.isLogin())
            rp.searchEpgOnAirItem(svcItem.getSvcHandle(), svcItem.getSvcHandle(), mHandler);

    }

    /**
     * Reads the event from the pools and asks the remote service only on a miss; the redraw comes
     * later, when a reply reaches mHandler.
     */
    public void generateEvData() {
        mCurOnAirEvtItem = getCurOnAirEvtItem();
        if(mCurOnAirEvtItem == null) {
            requestEventData();
        }
    }

    /**
     * Redraws only when the current id resolves to an item. In bring-in mode the event line is
     * left as showBringInInfoHub set it; recordings show their program title, and channels show
     * the on-air event name or an empty string.
     */
    public void generateView() {
        Log.d(TAG, "generateView()");
        HuContentItemBase svcItem = getItem(mContentID);
        if(svcItem != null) {
            mChNumTextV.setText(mChannelNumber);
            mChNameTextV.setText(mChannelName);
            mChNameTextV.setSelected(true);

            if(!mIsNowBringIn) {
                String evtName = "";
                if (mCurOnAirEvtItem != null) {
                    evtName = mCurOnAirEvtItem.getEventName();
                    updateMediaController();
                }
                updateMediaControllerForRecordings();
                mEventNameTextV.setText((HuServiceType.eSvcType_Recordings == mServiceType) ? mRecordingsTitle : evtName);
            }
        }
    }

    /**
     * A positive controller duration that differs from the item wins. Otherwise a positive item
     * duration is used, and zero is ignored. The controller counts milliseconds, the bar seconds.
     */
    private void updateMediaControllerForRecordings() {
        HuContentItemBase temp = getItem(mContentID);
        // Recordings episode_duration 이 플레잉시 value값이 수신되면서 갯수값 최신화
        if (temp instanceof HuMediaItem ) {
            HuMediaItem t = (HuMediaItem) temp;

            // Example: item 3600 and controller 3605000 ms differ and the controller is positive,
            // so the bar gets 3605 s; with the controller at 0 the bar gets the item's 3600.
            if (t.getDuration() != mMediaController.getDuration() && mMediaController.getDuration() > 0 ) {
                mMediaController.setProgressForRecordings(mMediaController.getDuration() / 1000);
            } else if (t.getDuration() > 0){
                mMediaController.setProgressForRecordings((int) t.getDuration());
            }
        }
    }

    /**
     * Sets the bar from the on-air event. Start and duration, in seconds, are cut down to whole
     * minutes by integer /60*60, and the end becomes start plus duration in place of getEndTime.
     * Example: start 1000125 and duration 1799 give 1000080 and 1001820, each then multiplied by
     * 1000 for milliseconds.
     */
    public void updateMediaController() {
        if (mCurOnAirEvtItem == null) {
            return;
        }

        long _endTime = mCurOnAirEvtItem.getEndTime();
        long _startTime = mCurOnAirEvtItem.getStartTime()/60*60;
        _endTime = _startTime + mCurOnAirEvtItem.getDuration()/60*60;

        HuDateTime startTime = new HuDateTime(_startTime * 1000);
        HuDateTime endTime = new HuDateTime(_endTime * 1000);

        mMediaController.setProgress(startTime, endTime);

    }

    /**
     * Time the hub stays up after showInfoHub before the timed hide runs.
     */
    private static final int DELAY_MSG_LIVETV_HIDE_UI_LAYOUT = 3000;

    /**
     * VISIBLE shows the loading background and spinner and hides the radio layout. Another value
     * with isPlaying hides the spinner, shows radio layout and background only for radio, resets
     * progress and sets full volume; otherwise the background stays and the spinner goes. Nothing
     * happens until the views are bound.
     */
    public void setBackground_n_ProgressBarVisibility(int visibility, boolean isPlaying) {

        android.util.Log.d("", "setBackground_n_ProgressBarVisibility visibility = " + visibility + ", isPlaying = " + isPlaying);

        if (mBGView == null || mProgressBar == null || mProgressBar_Layout == null) {
            return;
        }

        if (visibility == View.VISIBLE) {
            mBGView.setBackgroundResource(R.drawable.ltapp_bg_live);
            mRadioLayout.setVisibility(View.INVISIBLE);
            mProgressBar.setVisibility(visibility);
            mProgressBar_Layout.setVisibility(visibility);
        } else if (isPlaying) {
            boolean isRadio = (mServiceType == HuServiceType.eSvcType_Radio);

            if (isRadio) {
                mRadioLayout.setVisibility(View.VISIBLE);
                mBGView.setVisibility(View.VISIBLE);
            } else {
                mRadioLayout.setVisibility(View.INVISIBLE);
                mBGView.setVisibility(View.GONE);
            }
            mProgressBar.setVisibility(View.GONE);
            mProgressBar_Layout.setVisibility(View.GONE);

            setProgress(0);
            mVideoView.setVolume(1, 1);
        } else {
            mBGView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressBar_Layout.setVisibility(View.GONE);

            setProgress(0);

        }
    }

    /**
     * The label is the bring-in title in bring-in mode, the recording title for recordings, and
     * otherwise number and name joined by a space, for example "7 News".
     */
    void setProgressBarText(String text) {
        String nameText;
        if(mIsNowBringIn) {
            nameText = mProgressBarMsg_forBringIn;
        }
        else {
            if(HuServiceType.eSvcType_Recordings == mServiceType) {
                nameText = mRecordingsTitle;
            } else {
                nameText = mChannelNumber + " " + mChannelName;
            }
        }

        mProgressBarTextView.setText(nameText);
    }


    public void setProgressBarMax(int max) {
        mProgressBar.setMax(max);
    }

    public void setProgressBarProgress(int progress) {
        mProgressBar.setProgress(progress);
    }

    /**
     * Two literal replacements of every occurrence, for example "web/tuner/5.ts" becomes
     * "web/transcoding/5.M3U8"; a null uri throws NullPointerException.
     */
    public static String replaceURI_Ts_toM3U8(String uri) {
        return uri.replace("web/tuner", "web/transcoding").replace(".ts", ".M3U8");
    }

    /**
     * Returns ERR_FAIL only for 973078531 without a service item; every other code returns ERR_OK,
     * including codes passed to the base class, whose result is not used.
     */
    @Override
    protected HuError wmMessageProc(Message msg) {
        HuError hErr = HuError.ERR_OK;

        switch (msg.what) {
            case 301989889: {
                mLiveTvActivityInstance.finish();
                break;
            }
            case 301989920: {
                hideUILayout();
                break;
            }
            case 301989952: {
                showInfoHub();
                break;
            }
            case 973078529: {
                // A missing key changes nothing; an empty value or "-1" clears mHmsLiveSvcItem,
                // and any other value, which must parse as an integer, is looked up in the channel
                // list.
                String hSvs = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
                if(null == hSvs) {
                    // Do Nothing
                } else {
                    int hSvcIntValue = (hSvs.length() <= 0) ? -1 : Integer.valueOf(hSvs);
                    if(hSvcIntValue == -1){
                        mHmsLiveSvcItem = null;
                    } else {
                        mHmsLiveSvcItem = mChlistMgr.getServiceItemByHandle(hSvs);
                    }
                }
                hErr = HuError.ERR_OK;
                break;
            }
            case 973078530: {
                // The renderer is queried only while DLNA is connected.
                if (HuDlna.getInstance().isConnected()) {
                    updateFlingInfo();
                }
                break;
            }
            case 973078531: {
                HuServiceItemData serviceItem = (HuServiceItemData)msg.obj;
                if (serviceItem == null) {
                    hErr = HuError.ERR_FAIL;
                    break;
                }

                updateTunerInfo(serviceItem);
                break;
            }
            case 973078532: {
                // On ERR_OK the name and number come from the item for mContentID, which must
                // resolve.
                HuError resultError = (HuError)msg.obj;
                if (resultError == HuError.ERR_OK) {
                    HuContentItemBase serviceItemData = getItem(mContentID);
                    mChannelName = serviceItemData.getChannelName();
                    mChannelNumber = serviceItemData.getChannelNo_String();
                }
                break;
            }

            default: {
                super.wmMessageProc(msg);
            }
            break;
        }

        return hErr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "keyCode:" + keyCode);
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mLiveTv_UI_Layout.getVisibility() == View.VISIBLE) {
                    hideUILayout();
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_DPAD_CENTER:
                HuMessage.sendMessage(mHuActivityHandler, 285212673, 0, 0, null);
                break;

            default:
                break;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * A pending timed hide is cancelled before a new one is scheduled, so repeated calls keep the
     * hub up for 3000 ms after the last call; the connection flags are refreshed as well.
     */
    private void showInfoHub() {
        mHandler.removeMessages(MSG_LIVETV_HIDE_INFOHUB);
        generateEvData();
        generateView();
        mDlnaConnected = HuDlna.getInstance().isConnected();
        mWoonConnected = HuWoon.getInstance().isLogin();
        mLiveTv_UI_Layout.setVisibility(View.VISIBLE);
        mMediaController.setVisibility(View.VISIBLE);
        mMediaController.show();
        mHandler.sendEmptyMessageDelayed(MSG_LIVETV_HIDE_INFOHUB, DELAY_MSG_LIVETV_HIDE_UI_LAYOUT);
    }

    /**
     * Hides through the handler, so the hide runs after messages already queued.
     */
    private void hideUILayout() {
        mHandler.sendEmptyMessage(MSG_LIVETV_HIDE_UI_LAYOUT);
    }

    /**
     * Built on the first touch that sees the shared activity handler, and kept from then on.
     */
    GestureDetector mGestureDetector = null;

    @Override
    public boolean dispatchTouchEvent (MotionEvent ev){
        Handler handler = HuActivity.getHandler();
        if (handler != null) {

            if (mGestureDetector == null) {
                mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent motionEvent) {
                        return false;
                    }

                    @Override
                    public void onShowPress(MotionEvent motionEvent) {
                    }

                    @Override
                    public boolean onSingleTapUp(MotionEvent motionEvent) {
                        // A tap on the hidden hub shows it and consumes the tap; a tap while it is
                        // shown returns false, so the views beneath also receive it.
                        boolean isShowUI = false;
                        if (mLiveTv_UI_Layout.getVisibility() == android.widget.RelativeLayout.INVISIBLE) {
                            showInfoHub();
                            isShowUI = true;
                        } else {
                            findViewById(R.id.actionbar_hub_btn);
                            View mediaController = findViewById(R.id.livetv_media_controller);

                            // taps on a recording's media controller keep the UI visible
                            if ((mediaController.getY() > (int)motionEvent.getY()) || mServiceType != HuServiceType.eSvcType_Recordings) {
                                hideUILayout();
                            }
                        }

                        return isShowUI;
                    }

                    @Override
                    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                        return false;
                    }

                    @Override
                    public void onLongPress(MotionEvent motionEvent) {

                    }

                    @Override
                    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
                        return false;
                    }
                });
            }

            if (mGestureDetector.onTouchEvent(ev))
                return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * State 1 stops playback; state 0 falls through into 2, so screen-on and user-present both
     * call onStart directly, which adds the DMC listeners and refreshes the connection flags.
     */
    public void onScreenStateChanged(int screenState) {
        switch(screenState) {
            case 1: // screen off
                Log.d(TAG, "screen changed (SCREEN_STATE_SCREEN_OFF)");
                if(mVideoView != null) {
                    mVideoView.stopPlayback();
                }
                break;

            case 0: // screen on
                Log.d(TAG, "screen changed (SCREEN_STATE_SCREEN_ON)");
            case 2: // user present
                Log.d(TAG, "screen changed (SCREEN_STATE_SCREEN_PRESENT)");
                onStart();
                break;

            default:
                break;
        }
    }

    /**
     * Maps the three broadcasts to 1 for screen off, 0 for screen on and 2 for user present; any
     * other action would be reported as 0. One receiver is registered three times, once per
     * filter, and a single unregisterReceiver in onDestroy removes all its filters.
     */
    private void registerReceiver_ScreenOnOff() {
        Log.d(TAG, "mBR_ScreenOnOff:" + mBR_ScreenOnOff);
        mBR_ScreenOnOff = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(TAG, intent.getAction());
                int screenState = 0;
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    screenState = 1;
                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    screenState = 0;
                } else if (intent.getAction().equals(Intent.ACTION_USER_PRESENT)) {
                    screenState = 2;
                }
                onScreenStateChanged(screenState);
            }
        };
        registerReceiver(mBR_ScreenOnOff, new IntentFilter(Intent.ACTION_SCREEN_ON));
        registerReceiver(mBR_ScreenOnOff, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        registerReceiver(mBR_ScreenOnOff, new IntentFilter(Intent.ACTION_USER_PRESENT));
    }

    private void unregisterReceiver_ScreenOnOff() {
        Log.d(TAG, "mBR_ScreenOnOff:" + mBR_ScreenOnOff);
        if (mBR_ScreenOnOff != null) {
            unregisterReceiver(mBR_ScreenOnOff);
            mBR_ScreenOnOff = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        setContentsInfo(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate Start");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_activity_livetv_exo);

        mLiveTvActivityInstance = this;

        setOnSystemUiVisibilityChangeListener();
        registerReceiver_ScreenOnOff();

        addLiveTvView();
        setOnClickListener();

        getChannelListMgr();
        getLastChannelInfo();
        Intent intent = getIntent();
        onNewIntent(intent);

        showInfoHub();

        initBackground();

        Log.d(TAG, "onCreate End");
    }

    @Override
    protected void onStart() {
        Log.d(TAG, "onStart Start");
        super.onStart();
        addDMCEventResponse();

        checkDlnaAndWoonConnection();

        mRadioLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onResume() {
        Log.d(TAG, "onResume Start");
        super.onResume();
        mBGView.setVisibility(View.VISIBLE);

        if (mVideoView == null) {
            makeHuVideoView_setListener();
        }

        if (mVideoView != null) {
            Log.d(TAG, "mVideoView.isPlaying() = " + mVideoView.isPlaying());
            if (mVideoView.isPlaying()) {
                mHandler.post(new Runnable () {
                    @Override
                    public void run() {
                        mBGView.setVisibility(View.GONE);
                    }});
            } else {
                HuLiveTvSettings.getInstance().setUSER_AGENT_EXT();

                KeyguardManager km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
                if(!km.inKeyguardRestrictedInputMode()) {
                    if (mVideoView != null) {
                        HuContentItemBase svcItem = getItem(mContentID);
                        if (null == svcItem) {
                            Log.d(TAG, "svcItem == null");
                            return;
                        }
                        preparePlayVideo(svcItem.getContentUri(), mContentID, true);
                    }

                    mIsPlayingOnPause = false;
                }
            }
        }

        Log.d(TAG, "onResume End");
    }


    @Override
    protected void onPause() {
        Log.d(TAG, "onPause Start");

        if (mVideoView != null && mVideoView.isPlaying() == true) {
            mIsPlayingOnPause = true;
        }
        mHandler.removeMessages(MSG_LIVETV_HIDE_INFOHUB);

        hideUILayout();

        saveWatchedRecordingsDuration();
        super.onPause();
        Log.d(TAG, "onPause End");

    }

    @Override
    protected void onStop() {
        Log.d(TAG, "onStop Start");

        removeDMCEventResponse();

        stopVideoPlay();

        super.onStop();

        Log.d(TAG, "onStop End");
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy Start");

        unregisterReceiver_ScreenOnOff();

        super.onDestroy();

        Log.d(TAG, "onDestroy End");
    }

    /**
     * The background behind the hub is shown only in landscape; onConfigurationChanged applies the
     * same rule again on rotation.
     */
    public void initBackground() {
        mLayoutBackground = this.findViewById(R.id.livetv_ui_layout_bg);
        setBackgroundVisibility();
    }

    public void setBackgroundVisibility() {
        if (null != mLayoutBackground) {
            if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mLayoutBackground.setVisibility(View.VISIBLE);
            }
            else {
                mLayoutBackground.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setBackgroundVisibility();
    }

    /**
     * On a player error the view is stopped, detached from size changes and set to null; onResume
     * builds a new one when it finds the view null. Bring-in mode ends as well.
     */
    MediaPlayer.OnErrorListener mOnMediaPlayerErrorListener =
            new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    setBackground_n_ProgressBarVisibility(View.GONE, false);
                    showBringInInfoHub(false, null);

                    if (mVideoView != null ) {
                        mVideoView.setOnVideoSizeChangeListener(null);
                        mVideoView.stopPlayback();
                    }
                    mVideoView = null;
                    return false;
                }
            };

    /**
     * When playback ends, bring-in mode is cleared, a media item is marked as watched to the end,
     * and the activity finishes.
     */
    MediaPlayer.OnCompletionListener mOnMediaPlayerCompletionListener =
            new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    Log.e(TAG, "onCompletion");
                    setBackground_n_ProgressBarVisibility(View.GONE, false);
                    boolean isBringIn =mIsNowBringIn;
                    showBringInInfoHub(false, null);

                    if (mVideoView != null) {
                        mVideoView.setOnVideoSizeChangeListener(null);

                    }
                    if (isBringIn) {
                        finish();
                    }

                    HuContentItemBase item = getItem(mContentID);
                    if (item instanceof HuMediaItem) {
                        ((HuMediaItem)item).setWatchedToEnd(true);
                    }
                    finish();
                }
            };

    /**
     * 500 ms after the first frame shows, the spinner is hidden with isPlaying true, so radio
     * keeps its layout. For media items, seeking is enabled when the controller reports a nonzero
     * duration that differs from the item's and settings allow recording seek and pause.
     */
    HuVideoView.OnShowOnScreenListener mOnShowOnScreenListener =
            new HuVideoView.OnShowOnScreenListener() {
                @Override
                public void OnShowOnScreen(long delayTime) {
                    mHandler.postDelayed(new Runnable() { public void run() { setBackground_n_ProgressBarVisibility(View.GONE, true); } }, 500);
                    HuContentItemBase item = getItem(mContentID);
                    if (item instanceof HuMediaItem ) {
                        int duration = mMediaController.getDuration();
                        HuMediaItem t = (HuMediaItem) item;
                        // Recordings episode_duration 이 플레잉시 value값이 수신되면서 갯수값 최신화
                        if (t.getDuration() != duration && duration != 0 && HuLiveTvSettings.getInstance().isSupportedRecordingsSeekPause()) {
                            mMediaController.setSeekable(true);
                        }
                    }
                }
            };

    /**
     * Stops the old player, creates a new view, wires the controller, the error, completion and
     * show-on-screen listeners and this activity for size changes, and makes it the only child of
     * the aspect frame.
     */
    void makeHuVideoView_setListener() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
        mVideoView = null;
        mVideoView = new HuVideoView(this);
        mVideoView.setMediaController(mMediaController);
        mVideoView.setOnErrorListener(mOnMediaPlayerErrorListener);
        mVideoView.setOnCompletionListener(mOnMediaPlayerCompletionListener);
        mVideoView.setOnShowOnScreenListener(mOnShowOnScreenListener);
        mVideoView.setOnVideoSizeChangeListener(this);
        mVideoViewLayout.removeAllViews();
        mVideoViewLayout.addView(mVideoView);
    }

    /**
     * The stored position becomes mSeekTime the next time preparePlayVideo plays this item.
     */
    private void saveWatchedRecordingsDuration() {
        HuContentItemBase item = getItem(mContentID);
        if (item instanceof HuMediaItem ) {
            HuMediaItem t = (HuMediaItem) item;
            t.setWatchedDuration(mMediaController.getRecordingsPosition());
        }
    }

    /**
     * Whenever the view exists, mIsPlayingOnPause ends up false and the view is stopped; the
     * controller's state checks end in every case.
     */
    private void stopVideoPlay() {
        if (mVideoView != null) {
            if (mIsPlayingOnPause || mVideoView.isPlaying()) {
                mIsPlayingOnPause = false;
            }
            mVideoView.stopPlayback();
        }
        mMediaController.endVideoStateCheck();
    }

    @Override
    public void onVideoSizeChanged(float pixelWidthHeightRatio) {
        mVideoViewLayout.setAspectRatio(pixelWidthHeightRatio);
    }

    /**
     * A missing SERVICE_HANDLE extra or the literal "ActionBar" keeps the current item.
     * Precondition: the handle resolves through getItem. For media items the program title becomes
     * mRecordingsTitle.
     */
    private void setContentsInfo(Intent intent) {

        String serviceHandle = intent.getStringExtra("SERVICE_HANDLE");
        Log.d(TAG, "serviceHandle:" + serviceHandle);
        if (serviceHandle == null || "ActionBar".equals(serviceHandle))
            return;

        mContentID = serviceHandle;
        HuContentItemBase svcItem = getItem(mContentID);
        mChannelName = svcItem.getChannelName();
        mChannelNumber = svcItem.getChannelNo_String();
        mContentURI = svcItem.getContentUri();

        mServiceType = svcItem.getSvcType();
        if( svcItem instanceof HuMediaItem ) {
            HuMediaItem mi = (HuMediaItem)svcItem;
            mRecordingsTitle = mi.getProgramTitle();
        }
    }

    /**
     * Must run after setContentView and before setOnClickListener, which uses the info-hub views
     * bound here.
     */
    private void addLiveTvView() {
        addBackgroundView();
        addProgressBar();
        addMediaController();
        addVideoViewLayout();
        addInfoHubView();
        addScreenLock();
    }

    private void addBackgroundView() {
        mBGView = this.findViewById(R.id.livetv_background);
        mRadioLayout = (RelativeLayout)findViewById(R.id.livetv_radio_layout);
    }

    private void addProgressBar() {
        mProgressBar = (ProgressBar)findViewById(R.id.livetv_progressbar);
        mProgressBar_Layout = findViewById(R.id.livetv_progressbar_layout);
        mProgressBarTextView = (TextView) findViewById(R.id.livetv_progressbar_num_name);
    }
    /**
     * The pause and resume hook always answers true, the controller itself is not clickable, and
     * the circular spinner is handed to it.
     */
    private void addMediaController() {
        mMediaController = (HuMediaController) findViewById(R.id.livetv_media_controller);
        mMediaController.setOnDoPauseResume(new HuMediaController.HuMediaPlayerDoPauseResume() {
            @Override
            public boolean onDoPauseResume(boolean check, boolean resume) {
                return true;
            }
        });
        mMediaController.setClickable(false);
        ProgressBar circleProgressBar = (ProgressBar) findViewById(R.id.prograss_circle);
        mMediaController.setCircleProgressBar(circleProgressBar);
    }
    private void addVideoViewLayout() {
        mVideoViewLayout = (AspectRatioFrameLayout) findViewById(R.id.livetv_videoview_layout);
    }
    private void addInfoHubView() {
        mChNumTextV = (TextView)findViewById(R.id.livetv_infohub_view_chnum);
        mChNameTextV = (TextView)findViewById(R.id.livetv_infohub_view_chname);
        mEventNameTextV = (TextView)findViewById(R.id.livetv_infohub_view_event_name);
        mBackButton = (ImageView)findViewById(R.id.livetv_infohub_btn_back);
    }
    /**
     * Binds the overlay root whose visibility the hub logic tests.
     */
    private void addScreenLock() {
        mLiveTv_UI_Layout = (RelativeLayout) findViewById(R.id.livetv_ui_layout);
    }
    /**
     * The number, name and event views share the hub listener with the back button, but only the
     * back button has a case there.
     */
    private void setOnClickListener() {
        mChNumTextV.setOnClickListener(mClickListener_InfoHub);
        mChNameTextV.setOnClickListener(mClickListener_InfoHub);
        mBackButton.setOnClickListener(mClickListener_InfoHub);
        mEventNameTextV.setOnClickListener(mClickListener_InfoHub);
        findViewById(R.id.actionbar_btn_infohub_sendtohms).setOnClickListener(mActionBarBtnsListener);
        findViewById(R.id.actionbar_btn_infohub_bringinclient).setOnClickListener(mActionBarBtnsListener);
    }

    private final View.OnClickListener mClickListener_InfoHub = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.livetv_infohub_btn_back:
                    onBackPressed();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * Bring-in asks the renderer what it plays; the 3039 answer opens the bring-in dialog. Send-to
     * offers the URI playing now to the renderer, recordings with their metadata.
     */
    private final View.OnClickListener mActionBarBtnsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.actionbar_btn_infohub_bringinclient:
                    if (setCurrentRenderer()) {
                        // The mode is set before the request, because onDeviceResponse reads it
                        // when the 3039 reply arrives.
                        mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_FLING;
                        App.common.dmcService.invoke_X_GetFlingInfo();
                    }
                    break;

                case R.id.actionbar_btn_infohub_sendtohms:
                    if (setCurrentRenderer()) {
                        mSendTo_ContentURI = mContentURI;
                        // During bring-in the name comes from the renderer's title; otherwise it
                        // is number and name.
                        String contentName = (mIsNowBringIn && mBringIn_CDS_DATA != null) ? mBringIn_CDS_DATA.Title : mChannelNumber + " " + mChannelName;
                        HuFlingDialog dialog = new HuFlingDialog(HuLiveTvActivity.this, 0, contentName, new HuFlingDialog.DialogResultListener() {
                            @Override
                            public void OnResult(int result) {
                                // Result 1 confirms: the renderer is stopped and then given the
                                // URI, with the recording's metadata for recordings and none for
                                // channels. The reply to the stop (code 2004) makes
                                // onDeviceResponse call playMedia.
                                if (result == 1) {
                                    App.common.dmcService.stopMedia();
                                    App.common.dmcService.setUriWithMetaData(mSendTo_ContentURI,
                                            (mServiceType == HuServiceType.eSvcType_Recordings) ? HuMediaContentsMgr.getInstance().getMediaItem(mContentID).getMetaData() : null);
                                    HuActivity.showToast(HuLiveTvActivity.this, HuActivity.getStringResource(R.string.str_send_to_id));
                                }
                            }
                        });
                        dialog.showDialog(HuLiveTvActivity.this);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Whenever the navigation bar comes back (the hide flag is clear), the hub is shown as well.
     */
    private void setOnSystemUiVisibilityChangeListener() {
        this.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener
                (new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        Log.d(TAG, "visibility:" + visibility);
                        if((visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) > 0) {
                        } else {
                            showInfoHub();
                        }
                    }
                });
    }

    /**
     * A null manager is only logged; later lookups rely on it being set.
     */
    private void getChannelListMgr() {
        mChlistMgr = HuActivity.getChlistMgr();
        if (null == mChlistMgr) {
            Log.e(TAG, "mChlistMgr == null");
        }
    }

    private void checkDlnaAndWoonConnection() {
        mDlnaConnected = HuDlna.getInstance().isConnected();
        mWoonConnected = HuWoon.getInstance().isLogin();
    }

    private void addDMCEventResponse() {
        DMC.addEventDeviceResponse(this);
        DMC.addEventInvokeBrowseResponse(this);
    }

    private void removeDMCEventResponse() {
        DMC.removeEventDeviceResponse(this);
        DMC.removeEventInvokeBrowseResponse(this);
    }

    @Override
    protected void onSetCurrentRendererSuccessful() {
        super.onSetCurrentRendererSuccessful();

        mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY;
        App.common.dmcService.invoke_X_GetFlingInfo();
    }

    @Override
    protected void onRendererUdnEmpty() {
        super.onRendererUdnEmpty();
        sendTuningConflictMsg();
    }

    @Override
    protected void onSetCurrentRendererFailed() {
        sendTuningConflictMsg();
    }

    private void sendTuningConflictMsg() {
        Message msgTunningConflict = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, null);
        mHandler.sendMessage(msgTunningConflict);
    }

    @Override
    public void onDeviceResponse(DeviceResponseParam param) {
        if( param.error != 0 ){
            final String errMsg = getResources().getString(R.string.str_mesg_4329_id);
            Log.e(TAG, errMsg + " errorCode:" + param.error);
            HuActivity.showToast(null, errMsg);
            return;
        }

        switch (param.code) {
            case 1000:
                Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_SELECTED_RENDERER_SINK");
                break;

            case 2002: {
                Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_SETURL_SINK");
            } break;

            case 2003: {
                Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_PLAY_SINK");
            } break;

            case 2004:
                Log.d(TAG, "onDeviceResponse MXDLNA_MRCP_STOP_SINK");
                App.common.dmcService.playMedia();
                break;

            case 3039: {
                // The metadata is parsed into CDS data, and the renderer's content URL is the
                // starting URI.
                CDS_DATA cds_data = App.common.dmcService.makeUserCdsData(param.su_data.metaData);

                String curHMSContentURI = param.su_data.contentURL;

                if (null != cds_data && null != cds_data.media_uri) {
                    // When either the renderer URL or the parsed URI lacks "m3u8", both are
                    // replaced by the M3U8 resource from the metadata; the lookup is tried a
                    // second time when it returns empty.
                    if (!curHMSContentURI.contains("m3u8") || !cds_data.media_uri.contains("m3u8")) {
                        cds_data.media_uri = App.common.dmcService.getM3U8Resource(param.su_data.metaData);
                        if(cds_data.media_uri == null || cds_data.media_uri.length() == 0) {
                            cds_data.media_uri = App.common.dmcService.getM3U8Resource(param.su_data.metaData);
                        }
                        curHMSContentURI = cds_data.media_uri;
                    }
                }
                // The content counts as live when its CDS id contains the tuner object id.
                boolean isLiveChannel = false;
                if(cds_data != null ) {
                    if(cds_data.ID != null) {
                        if(cds_data.ID.indexOf(HuDlnaTuner.getInstance().tunerObjectId()) != -1) {
                            isLiveChannel = true;
                        }
                    }
                }

                switch (mInvokeXGetFlingInfoMode) {
                    case INVOKE_X_GET_FLING_INFO_MODE_FLING: {
                        String messageCantBringIn = HuActivity.getStringResource(R.string.str_mesg_3594_id);

                        // the fling mode is kept when bring-in is not possible
                        do {
                            if(null == cds_data || null == curHMSContentURI) {
                                return;
                            }

                            mBringIn_ContentURI = curHMSContentURI;
                            mBringIn_CDS_DATA = cds_data;
                            setProgressBarProgress(0);

                            String cdsData_mediaUri = cds_data.media_uri;

                            // Bring-in is offered only for a URI containing .M3U8 or .HJM, case
                            // ignored.
                            boolean isSupported = (cdsData_mediaUri != null && (cdsData_mediaUri.toUpperCase().contains(".M3U8") || cdsData_mediaUri.toUpperCase().contains(".HJM")));

                            if (isSupported) {
                                HuFlingDialog dialog = new HuFlingDialog(this, 1, cds_data.Title, new HuFlingDialog.DialogResultListener() {
                                    @Override
                                    public void OnResult(int nResultCode) {
                                        // On confirm: bring-in mode starts, the video view is
                                        // rebuilt, the service type comes from the CDS data and
                                        // the renderer's URI is played. mContentURI is set first,
                                        // so the stale check in MSG_LIVETV_PLAY_VIDEO accepts it.
                                        if (nResultCode == 1) {
                                            String messageCantBringIn = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_BRING_IN_NOT_SUPPORTED, null);
                                            CDS_DATA cdsData = mBringIn_CDS_DATA;
                                            String cdsData_mediaUri = cdsData.media_uri;

                                            showBringInInfoHub(true, cdsData.Title);
                                            makeHuVideoView_setListener();
                                            mProgressBarMsg_forBringIn = cdsData.Title;
                                            mContentURI = mBringIn_ContentURI;

                                            if(cdsData_mediaUri.toUpperCase().contains(".M3U8") ) {
                                                mServiceType = HuServiceType.getHuServiceTypeByCDS_DATA(cdsData);
                                            } else if(cdsData_mediaUri.toUpperCase().contains(".HJM") ) {
                                                mServiceType = HuServiceType.getHuServiceTypeByCDS_DATA(cdsData);
                                            } else {
                                                HuActivity.showToast(null, messageCantBringIn);
                                                return;
                                            }

                                            if ( checkNetwork() ) {
                                                Message msg = mHandler.obtainMessage(MSG_LIVETV_PLAY_VIDEO, mBringIn_ContentURI);
                                                mHandler.sendMessage(msg);
                                                HuActivity.showToast(HuLiveTvActivity.this, HuActivity.getStringResource(R.string.str_bring_in_id));
                                            }
                                        }
                                    }
                                });
                                dialog.showDialog(this);
                            } else {
                                Log.e(TAG, "cdsData_mediaUri:" + cdsData_mediaUri);
                                HuActivity.showToast(null, messageCantBringIn);
                                return;
                            }
                        } while (false);
                    } break;

                    // Live content becomes a service item saved as HMS_LIVE_SERVICE_HANDLE before
                    // the conflict check; other content saves "-1" and checks against null. A live
                    // URI that mismatches has already posted a failure, and one that is neither
                    // .TS nor .M3U8 sends nothing.
                    case INVOKE_X_GET_FLING_INFO_MODE_CHECK_AND_PLAY: {
                        if(isLiveChannel) {
                            HuServiceItemData hmsLiveSvcItem = getServiceItemDataFromXFlingInfo(cds_data, curHMSContentURI);
                            if(hmsLiveSvcItem != null) {
                                HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", hmsLiveSvcItem.getSvcHandle());
                                Message msgTunningConflict = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, hmsLiveSvcItem);
                                mHandler.sendMessage(msgTunningConflict);
                            }

                        } else {
                            HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", "-1");
                            Message msgTunningConflict = mHandler.obtainMessage(MSG_LIVETV_CHECK_TUNING_CONFLICT, null);
                            mHandler.sendMessage(msgTunningConflict);
                        }

                    } break;

                    // Only saves the handle and tells the activity handler with 973078529. An
                    // unchanged handle leaves the inner switch early, and the mode is still reset
                    // below.
                    case INVOKE_X_GET_FLING_INFO_MODE_UPDATE_ONLY: {
                        if(isLiveChannel) {
                            HuServiceItemData hmsLiveSvcItem = getServiceItemDataFromXFlingInfo(cds_data, curHMSContentURI);
                            if(hmsLiveSvcItem != null) {
                                String curHMSLiveSvcHandle = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
                                if (curHMSLiveSvcHandle != null) {
                                    if (hmsLiveSvcItem.getSvcHandle().equals(curHMSLiveSvcHandle)) {
                                        break;
                                    }
                                }
                                HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", hmsLiveSvcItem.getSvcHandle());
                                HuMessage.sendMessage(HuActivity.getHandler(), 973078529, 0, 0, hmsLiveSvcItem.getSvcHandle());
                            }
                        } else {
                            HuLiveTvSettings.getInstance().setValue("HMS_LIVE_SERVICE_HANDLE", "-1");
                            HuMessage.sendMessage(HuActivity.getHandler(), 973078529, 0, 0, "-1");
                        }

                    } break;
                }

                // Back to idle, so a later 3039 reply with no pending request does nothing.
                mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_IDLE;
            } break;
        }
    }

    @Override
    public void onInvokeBrowseResponse(InvokeBrowseResponseParam param) {
        if(param.errorCode <= 0 && param.result != null) {
            Log.d(TAG, "NumberReturned:" + param.NumberReturned
                        + " TotalNumber:" + param.TotalNumber
                        + " errorCode:" + param.errorCode
                        + " UserObject_ref:" + param.args.UserObject_ref
                        + " result.size():" + param.result.size()
                        + " mDlnaUserObject:" + mDlnaUserObject);
            if(param.args.UserObject_ref != mDlnaUserObject) {
                return;
            }

            try {
                CDSOBJECT cdsObject = param.result.get(0);
                HuServiceItemData dmsServiceItemData = new HuServiceItemData(cdsObject, -1);
                HuServiceItemData myServiceItemData = mChlistMgr.getServiceItemByHandle(mContentID);

                if ( !myServiceItemData.getDlnaObjectID().equals(dmsServiceItemData.getDlnaObjectID())
                        || !myServiceItemData.getContentUri().equals(dmsServiceItemData.getContentUri())) {
                    String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_NOT_VALID_URI_2, null);
                    Log.e(TAG, errMsg);
                    Log.e(TAG, errMsg + " myUri:" + myServiceItemData.getContentUri());
                    Log.e(TAG, errMsg + " getUri:" + dmsServiceItemData.getContentUri());
                    Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
                    mHandler.sendMessage(msg);
                    return;
                }
                Log.d(TAG, "onInvokeBrowseResponse() play uri:" + myServiceItemData.getContentUri());
                dmsServiceItemData.setDlnaObjectID_ChannelHandle(dmsServiceItemData.getDlnaObjectID());
                startSetCurrentRenderer();
            } catch (NullPointerException e) {
                Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
                mHandler.sendMessage(msg);
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        } else {
            Log.e(TAG, "param.errorCode:" + param.errorCode + " param.result:" + param.result);
            String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), ERROR_LIVETV_ON_INVOKE_BROWSE_RESPONSE, null);
            // Codes 4 and 701 get fixed suffixes; other codes append code and result size, for
            // example errorCode 500 with no result ends in "dlna errorCode:500 result:0".
            if(param.errorCode == 4)
                errMsg = String.format("%s: dlna disconnection", errMsg);
            else if(param.errorCode == 701)
                errMsg = String.format("%s: dlna object id no exist", errMsg);
            else
            {
                errMsg = String.format(Locale.getDefault(), "%s: dlna errorCode:%d result:%d", errMsg, param.errorCode,
                        param.result == null ? 0 : param.result.size());
            }

            Log.e(TAG, errMsg);
            // The built text is only logged; the failure message carries null, so the user sees
            // the generic unknown-error text.
            Message msg = mHandler.obtainMessage(MSG_LIVETV_FAILED_PLAY_VIDEO, null);
            mHandler.sendMessage(msg);
        }
    }
}
