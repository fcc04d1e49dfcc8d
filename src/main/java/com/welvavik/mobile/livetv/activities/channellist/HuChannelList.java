/*
 * Shows the channel list for one channel group (TV, HDTV or Radio) and lets the user play a
 * channel or send it to a DLNA renderer. onCreate gets the channel manager, restores the
 * last-watched row from settings and builds the list, and onResume registers for DMC device
 * responses and selects the renderer. When that succeeds, onSetCurrentRendererSuccessful sends an
 * X_GetFlingInfo query, and onDeviceResponse handles the reply according to the pending
 * mInvokeXGetFlingInfoMode: it records the renderer's live service, rebuilds the list and posts
 * the service handle. mCurServiceList is the one list that both adapters, the click listeners and
 * the message handlers read; makeCurrentServiceList refills it, keeping only channels on the live
 * frequency while the watchable toggle is on.
 */
package com.welvavik.mobile.livetv.activities.channellist;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceResponseParam;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.type.HuServiceCasType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.hlib.spec.HuPelvezoSpec;
import com.welvavik.meta.dlna.tuner.HuDlnaTuner;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.dialog.HuTurnOnWifiDialog;
import com.welvavik.mobile.livetv.widget.dialog.HuTvGuideModeDialog;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuFlingDialog;
import com.welvavik.mobile.livetvphone.R;
import com.caltelix.App;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Implements DMC.EventDeviceResponse so that onDeviceResponse receives renderer replies; the
 * activity is registered only from onResume until onPause.
 */
public class HuChannelList extends HuActivity implements DMC.EventDeviceResponse {
    private final static String TAG = HuChannelList.class.getSimpleName();

    private ListView mChannelListView;

    private ChannelListItemAdapter mChannelListViewAdapter;

    /**
     * Chooses the list path: true uses mChannelAdapter (ChannelListAdapter), false uses the inner
     * ChannelListItemAdapter; every refresh site in this class branches on it.
     */
    boolean isCustomAdapterUsed = true;
    private ChannelListAdapter mChannelAdapter;

    private View mActivityLayout;

    // Header
    private ImageView mBackButton;
    private View mChannelGroupLayout;
    private ImageView mChannelGroupThumbButton;
    private Dialog mChannelGroupDialog;
    private ImageView mRefreshButton;

    /**
     * Row in mCurServiceList that is highlighted and played on a row tap; set to 0 when the saved
     * last handle is unknown or is not in the current group.
     */
    private int mCurChannelIndex;
    private HuServiceItemData mSelectServiceData;

    private ToggleButton mWatchableToggleButton;

    private static final int INTERNAL_MSG_TIMEOUT_CLOSE = 0;

    private HuChlistMgr mChlistMgr;
    /**
     * Service the renderer is currently playing, looked up from the HMS_LIVE_SERVICE_HANDLE
     * setting; null when the setting is empty. Passed to checkPlayable and to the adapters.
     */
    private HuServiceItemData mHmsLiveServiceItemData = null;

    private HuChannelListGroup mGroupType = HuChannelListGroup.eChlistGroup_Tv;

    /**
     * The same list object is cleared and refilled in place by makeCurrentServiceList; it is never
     * replaced by a new list.
     */
    private ArrayList<HuServiceItemData> mCurServiceList = new ArrayList<HuServiceItemData>(); // 현재 타입(TV, HDTV, Radio)의 서비스 목록이
    /**
     * Set only in onStart, when the saved last handle resolves to a service; a group change uses
     * it to find that service's row in the new group.
     */
    private String mLastSelectedSvcHandle;

    /**
     * Says which action started the pending X_GetFlingInfo query, so that the asynchronous reply
     * in onDeviceResponse knows what to do; it goes back to IDLE after a live-channel reply.
     */
    private int mInvokeXGetFlingInfoMode =  INVOKE_X_GET_FLING_INFO_MODE_IDLE;
    private static final int INVOKE_X_GET_FLING_INFO_MODE_IDLE      = 0;
    private static final int INVOKE_X_GET_FLING_INFO_MODE_FIRST     = 1;
    private static final int INVOKE_X_GET_FLING_INFO_MODE_REFRESH   = 2;
    private static final int INVOKE_X_GET_FLING_INFO_MODE_WATCHABLE = 3;

    /**
     * Static, so every instance shares one filter state; onCreate replaces it, and
     * makeCurrentServiceList reads it, so it must exist before the list is first built.
     */
    private static RefreshCheckState mRefreshCheckState = null;

    /**
     * Holds the frequency of the renderer's live channel and whether the watchable filter is on.
     */
    private class RefreshCheckState {
        public RefreshCheckState(int freq, boolean watchable) {
            this.freq = freq;
            this.isWatchable = watchable;
        }
        /**
         * With the filter off, every channel matches. With it on, only an equal frequency matches:
         * with freq 474000, a channel at 474000 passes and one at 482000 does not.
         */
        public boolean isMatched(int channelFreq) {
            if(isWatchable == false) {
                return true;
            }

            return (this.freq == channelFreq);
        }
        public int freq = 0;
        public boolean isWatchable = false;
    };

    /**
     * Stores the mode before sending the query, because the reply comes back later through
     * onDeviceResponse and is routed on this field.
     */
    private void prepareTuningConflictCheck(int GetFlingInfoMode) {
        Log.d(null, "start... mInvokeXGetFlingInfoMode");
        mInvokeXGetFlingInfoMode = GetFlingInfoMode;
        App.common.dmcService.invoke_X_GetFlingInfo();
    }

    /**
     * Returns an item only for a stream URI containing .TS or .M3U8 in any letter case (a URI
     * ending in live.ts becomes LIVE.TS and matches); otherwise, or on null input, it returns
     * null.
     */
    private HuServiceItemData getServiceItemDataFromXFlingInfo(CDS_DATA cds_data, String curContentURI) {
        HuServiceItemData svcItemData = null;
        if (cds_data != null && curContentURI != null) {
            if (curContentURI.toUpperCase().contains(".TS")
                    || curContentURI.toUpperCase().contains(".M3U8")) {

                svcItemData = new HuServiceItemData(cds_data, 0);
            }
        } else {
            Log.e(null, "param is null");
        }
        return svcItemData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Log.i(TAG, "onCreate");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_activity_channel_list);

        mActivityLayout = findViewById(R.id.view_channellist);

        // With no channel manager, the activity opens the home activity and finishes instead of
        // building the list.
        mChlistMgr = getChlistMgr();
        String hHmsLiveSvc = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
        if (hHmsLiveSvc != null) {
            // An empty setting maps to -1, which means no live service; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException. The lookup itself uses the string
            // handle.
            int hSvcIntValue  = hHmsLiveSvc.length() <= 0? -1: Integer.valueOf(hHmsLiveSvc);
            mHmsLiveServiceItemData = (hSvcIntValue != -1 && mChlistMgr != null)? mChlistMgr.getServiceItemByHandle(hHmsLiveSvc) : null;
        }

        String lastServiceHandle = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_SERVICE_HANDLE");
        if (mChlistMgr != null) {
            HuServiceItemData serviceItem = mChlistMgr.getServiceItemByHandle(lastServiceHandle);
            if(serviceItem == null){
                mCurChannelIndex = 0;
            }
            else {
                // getIndexInGroup gives -1 when the service is not in the current group, and that
                // falls back to the first row.
                mCurChannelIndex = mChlistMgr.getIndexInGroup(mGroupType, serviceItem);
                mCurChannelIndex = mCurChannelIndex == -1 ? 0 : mCurChannelIndex;
            }

            // Resets the shared filter state to frequency 0 with the filter off, overwriting
            // whatever an earlier instance left there.
            mRefreshCheckState = new RefreshCheckState(0, false);

            // The order matters: getControlByXml finds the views and builds the list, which reads
            // mRefreshCheckState set above, and setControlEvent then needs those views.
            getControlByXml();
            setControlEvent();
            initFeaturesAvailable();
        }
        else {
            startSplashActivity();
            finish();
        }
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");

        super.onStart();

        // Repeats the onCreate lookups so that a return to this activity reflects settings changed
        // elsewhere, and also records mLastSelectedSvcHandle.
        String hHmsLiveSvc = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
        if (hHmsLiveSvc != null) {
            int hSvcIntValue  = hHmsLiveSvc.length() <= 0? -1: Integer.valueOf(hHmsLiveSvc);
            mHmsLiveServiceItemData = hSvcIntValue == -1? null : mChlistMgr.getServiceItemByHandle(hHmsLiveSvc);
        }

        String lastServiceHandle = HuLiveTvSettings.getInstance().getValue("LIVETV_LAST_SERVICE_HANDLE");
        HuServiceItemData serviceItem = mChlistMgr.getServiceItemByHandle(lastServiceHandle);
        if (serviceItem == null) {
            mCurChannelIndex = 0;
        } else {
            mLastSelectedSvcHandle = lastServiceHandle;
            mCurChannelIndex = mChlistMgr.getIndexInGroup(mGroupType, serviceItem);
            mCurChannelIndex = mCurChannelIndex != -1 ? mCurChannelIndex : 0;
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");

        super.onResume();

        // Removing before adding keeps a repeated resume from adding this activity twice if it is
        // still registered.
        DMC.removeEventDeviceResponse(this);
        DMC.addEventDeviceResponse(this);

        // Inherited renderer selection; its success path is onSetCurrentRendererSuccessful,
        // overridden below.
        startSetCurrentRenderer();
    }

    @Override
    protected void onPause() {

        Log.i(TAG, "onPause");

        super.onPause();

        // Drops pending mEvtHandler messages, such as EPG replies and the timeout message, so that
        // they do not update the list while the activity is paused.
        mEvtHandler.removeCallbacksAndMessages(null);

        DMC.removeEventDeviceResponse(this);
    }

    @Override
    protected void onStop() {

        Log.i(TAG, "onStop");

        super.onStop();

    }

    /**
     * Handles three groups of activity-wide codes and returns ERR_OK for them; every other code
     * goes to the base class.
     */
    @Override
    protected HuError wmMessageProc(Message msg) {
        Log.i(TAG, "wmMessageProc msg : " + msg.what);

        HuError result = HuError.ERR_FAIL;

        switch (msg.what) {
            // Finishes unless the activity is already finishing, so that finish is not called
            // twice.
            case 301989889:
                if (!isFinishing()) {
                    finish();
                }
                result = HuError.ERR_OK;
                break;
            // Re-reads the live service handle and redraws the rows without rebuilding the list;
            // nothing is refreshed when the setting is absent. onDeviceResponse posts 973078529
            // right after it stores that setting.
            case 973078529:
            case 973078530:
                {
                    String hHmsLiveSvc = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
                    if (hHmsLiveSvc != null) {
                        int hSvcIntValue  = hHmsLiveSvc.length() <= 0? -1: Integer.valueOf(hHmsLiveSvc);
                        mHmsLiveServiceItemData = hSvcIntValue == -1? null : mChlistMgr.getServiceItemByHandle(hHmsLiveSvc);
                        if (isCustomAdapterUsed) {
                            mChannelAdapter.setListDataAndRefresh(  mCurChannelIndex,
                                    mHmsLiveServiceItemData,
                                    mCurServiceList);
                        } else {
                            mChannelListViewAdapter.notifyDataSetChanged();
                        }
                    }
                    result = HuError.ERR_OK;
                }
                break;

            // Rebuilds mCurServiceList from the channel manager before redrawing, so the rows
            // reflect a changed service list.
            case 973078531:
            case 973078532:
                makeCurrentServiceList(mGroupType);


                if (isCustomAdapterUsed) {
                    mChannelAdapter.setListDataAndRefresh(mCurChannelIndex,
                            mHmsLiveServiceItemData, mCurServiceList);
                } else {
                    mChannelListViewAdapter.notifyDataSetChanged();
                }

                result = HuError.ERR_OK;
                break;

            default:
                result = super.wmMessageProc(msg);
                break;
        }

        return result;
    }

    /**
     * Called once from onCreate; generateAdapter needs mChannelListView, so it runs after the view
     * lookups.
     */
    private void getControlByXml() {
        mChannelGroupLayout = findViewById(R.id.m_toolbar_channel_group_layout);
        mChannelGroupThumbButton = (ImageView) findViewById(R.id.m_toolbar_channel_group_btn);

        mRefreshButton = (ImageView) findViewById(R.id.m_toolbar_refresh_btn);
        mWatchableToggleButton = (ToggleButton) findViewById(R.id.m_toolbar_watchable_btn);

        mBackButton = (ImageView)findViewById(R.id.m_toolbar_back_button);
        mChannelListView = (ListView) findViewById(R.id.m_activity_channellist_listview);

        setChannelGroupText();

        generateAdapter();
    }

    private void setControlEvent() {
        mChannelGroupLayout.setOnClickListener(mToolBarListener);
        mChannelGroupThumbButton.setOnClickListener(mToolBarListener);
        mRefreshButton.setOnClickListener(mToolBarListener);
        mWatchableToggleButton.setOnClickListener(mToolBarListener);
        mChannelListView.setOnItemClickListener(mOnItemClickListener);
        mBackButton.setOnClickListener(mToolBarListener);
    }

    /**
     * Asks HuRp for the on-air EPG item of the service only while logged in; the reply goes to
     * mEvtHandler.
     */
    private void requestEventData(HuServiceItemData svcItem) {
        if (svcItem == null) {
            Log.e(null, "check svcItem is null");
        } else {
            HuRp rp = HuRp.getInstance();
            if (rp != null && rp.isLogin()) {
                rp.searchEpgOnAirItem(
                        svcItem.getSvcHandle(),
                        svcItem.getSvcHandle(),
                        mEvtHandler);
            }
        }
    }

    /**
     * Created as a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    private final Handler mEvtHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            HuError hErr = HuError.ERR_OK;

            Log.i(TAG, "Handler Message : " + msg.toString());

            // A code passes when all bits of 0x31000000 are set in it; for example 822083592 is
            // 0x31000008 and passes. INTERNAL_MSG_TIMEOUT_CLOSE (0) is added separately because it
            // has none of those bits.
            if ((msg.what & 0x31000000) == 0x31000000 || msg.what == INTERNAL_MSG_TIMEOUT_CLOSE) {
                hErr = processMsg(msg);
            }

            // Codes that processMsg does not handle fall through to the default Handler behaviour.
            if (hErr != HuError.ERR_OK) {
                super.handleMessage(msg);
            }
        }

        private HuError processMsg(Message msg) {
            HuError e = HuError.ERR_OK;
            switch(msg.what) {
                // Redraws the rows with the current list and live service.
                case 822083592:

                    if (isCustomAdapterUsed) {
                        mChannelAdapter.setListDataAndRefresh(  mCurChannelIndex,
                                mHmsLiveServiceItemData,
                                mCurServiceList);
                    } else {
                        mChannelListViewAdapter.notifyDataSetChanged();
                    }

                    break;

                // Forwards to the activity handler with a different code and the "InfoHub" string.
                case INTERNAL_MSG_TIMEOUT_CLOSE:
                    HuMessage.sendMessage(getHandler(), 301989920, 0, 0, "InfoHub");
                    break;

                default:
                    e = HuError.ERR_FAIL;
                    break;
            }

            return e;
        }
    };

    /**
     * Compares the handles as integers, so "012" matches "12". If a handle appears more than once,
     * the last match wins; the result is -1 when there is no match, and a non-numeric handle
     * throws NumberFormatException.
     */
    private int getIndexInCurServiceList(String svcHandle) {
        int retIndex = -1;
        int currentServiceHandle = Integer.parseInt(svcHandle);

        for (int i = 0; i < mCurServiceList.size(); i++) {
            int serviceHandle = Integer.parseInt(mCurServiceList.get(i).getSvcHandle());
            if (serviceHandle == currentServiceHandle) {
                retIndex = i;
            }
        }

        return retIndex;
    }

    /**
     * A null argument means the row at mCurChannelIndex, which must then be a valid index into
     * mCurServiceList. A nonzero checkPlayable result shows the spec error message, and a locked
     * service also reloads the tuner data; a DTCP service only shows a toast. Any other service
     * has its handle sent to the activity handler, and the group is saved.
     */
    private void playOnLiveTvActivity(HuServiceItemData svcItem) {
        if (svcItem == null) {
            svcItem = mCurServiceList.get(mCurChannelIndex);
        }
        Log.d(TAG, "item:" + svcItem.getChannelName() + " " + svcItem.getLcn() + " getServiceIndex():" + svcItem.getServiceIndex() + " mCurChannelIndex:" + mCurChannelIndex);
        int checkResult = svcItem.checkPlayable(mHmsLiveServiceItemData);
        if (checkResult != 0) {
            String errMsg = HuPelvezoSpec.getErrorMessage(HuActivity.getCurrentHuActivity(), checkResult, svcItem);
            HuActivity.showToast(this, errMsg);

            if (svcItem.isLock()) {
                checkContentURI_TunerObject(svcItem);
            }
        } else if (svcItem.isDTCP()) {
            String errMsg = getString(R.string.str_mesg_5678_id);
            HuActivity.showToast(this, errMsg);
        } else {
            HuMessage.sendMessage(mHuActivityHandler, 285212704, 0, 0, svcItem.getSvcHandle());
            // Saves the group of the channel that was played, as its type value string.
            HuLiveTvSettings.getInstance().setValue ( "LIVETV_LAST_CHANNEL_GROUP", mGroupType.getTypeValue() );
        }
    }

    /**
     * Rebuilds the list and gives it to the adapter. It runs on create, on a group change and on a
     * fling-info reply, so mChannelAdapter is created only once and is then reused.
     */
    public void generateAdapter() {
        makeCurrentServiceList(mGroupType);

        if (isCustomAdapterUsed) {
            if (mChannelAdapter == null) {
                mChannelAdapter = new ChannelListAdapter( this, mGroupType);
            }

            mChannelAdapter.setListView(mChannelListView);

            mChannelAdapter.setListDataAndRefresh(mCurChannelIndex, mHmsLiveServiceItemData, mCurServiceList);
            // Row 0 is already at the top. For other rows, the offset centres the row, for example
            // a 1000 px list with 120 px rows gives 500 - 60 = 440 px. Before layout, the measured
            // height is 0, so the row is centred once the list has been measured.
            if (mCurChannelIndex > 0) {
                // A final copy is needed by the listener, and it also fixes the row to centre even
                // if mCurChannelIndex changes before layout.
                final int selIndex = mCurChannelIndex;
                final ViewTreeObserver.OnGlobalLayoutListener centreRow = new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int mChannelListViewMeasuredHeight = mChannelListView.getMeasuredHeight();
                        if (mChannelListViewMeasuredHeight <= 0) {
                            return;
                        }
                        // Removed on the first measured layout, so that later layouts such as
                        // scrolling do not centre the row again.
                        mChannelListView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        int mChannelListViewItemMeasuredHeight = (int) (getResources().getDimension(R.dimen.channel_list_item_height));
                        mChannelListView.setSelectionFromTop(selIndex, (mChannelListViewMeasuredHeight/2 - mChannelListViewItemMeasuredHeight/2));
                    }
                };
                // When the list is already measured (for example on a rebuild after a group
                // change), there may be no further layout pass, so the row is centred at once.
                if (mChannelListView.getMeasuredHeight() > 0) {
                    centreRow.onGlobalLayout();
                } else {
                    mChannelListView.getViewTreeObserver().addOnGlobalLayoutListener(centreRow);
                }
            }

            // A new listener is set on every rebuild.
            mChannelAdapter.setClickListener(new ChannelListAdapter.OnItemClicked() {
                @Override
                public void onItemClicked( int position,  int action, HuServiceItemData data) {
                    // An event-data request only fetches EPG data. The send-to button also records
                    // the service as the selection before opening the send dialog.
                    if ( action == ChannelListAdapter.ACTION_REQUEST_EVENT_DATA ) {
                        requestEventData( data );
                    } else if ( action == ChannelListAdapter.ACTION_SENDTO_BUTTON_CLICKED ) {
                        mSelectServiceData = data;
                        requestEventData( mSelectServiceData );
                        handleSendToAction(data);
                    }
                }
            });
        } else {
            // A new adapter is built on each call, and its constructor refills mCurServiceList a
            // second time.
            mChannelListViewAdapter = new ChannelListItemAdapter(this, mGroupType);
            mChannelListView.setAdapter(mChannelListViewAdapter);
            mChannelListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the group's type value string in bold in the toolbar.
     */
    private void setChannelGroupText() {
        String curGroupType= mGroupType.getTypeValue();
        TextView textGroup = (TextView) findViewById(R.id.m_toolbar_channel_group_text);
        textGroup.setText(curGroupType);
        textGroup.setTypeface(null, Typeface.BOLD);
    }

    /**
     * Refills mCurServiceList in place, in channel manager order, applying the watchable filter.
     * When no live channel was found, freq is 0, so with the filter on only channels whose
     * frequency is 0 remain.
     */
    private void makeCurrentServiceList(HuChannelListGroup curGroupType) {
        if (mCurServiceList == null) {
            Log.e(null, "mCurServiceList == null");
        } else {
            mCurServiceList.clear();
            for (int i = 0; i < mChlistMgr.getServiceCount(curGroupType); i++) {
                HuServiceItemData serviceItemDate = mChlistMgr.getServiceItem(curGroupType, i);
                if (mRefreshCheckState.isWatchable == false || mRefreshCheckState.isMatched(serviceItemDate.getFreq())) {
                    mCurServiceList.add(serviceItemDate);
                }
            }
        }
    }

    /**
     * Launches the home activity with FLAG_ACTIVITY_NEW_TASK; used when no channel manager is
     * available.
     */
    private void startSplashActivity() {
        Intent splashIntent = new Intent(this, HuLiveTvHomeActivity.class);
        splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(splashIntent);
    }

    /**
     * Reloads all tuner data for the saved DMS_UDN. Only on success does it reload the service
     * list, rebuild mCurServiceList and notify mChannelAdapter.
     */
    private void checkContentURI_TunerObject(HuServiceItemData item) {
        String dmsUdn = HuLiveTvSettings.getInstance().getValue("DMS_UDN");

        HuDlnaTuner.getInstance().loadAllTunerData(dmsUdn, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The result code arrives in arg1 as a HuError ordinal.
                if (msg.arg1 == HuError.ERR_OK.ordinal()) {
                    mChlistMgr.loadServiceList();
                    makeCurrentServiceList(mGroupType);

                    mChannelAdapter.notifyDataSetChanged();
                }

                super.handleMessage(msg);
            }
        });
    }

    View.OnClickListener mToolBarListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.m_toolbar_back_button:
                    // Toolbar Back button
                    onBackPressed();
                    break;
                case R.id.m_toolbar_channel_group_layout:
                case R.id.m_toolbar_channel_group_btn:
                case R.id.m_toolbar_channel_group_text:
                    // The same buttons open the group dialog or, if it is already open, close it.
                    if (mChannelGroupDialog == null) {

                        HuTvGuideModeDialog modeDialog = new HuTvGuideModeDialog(HuChannelList.this, TAG, mGroupType, mOnChannelGroupChanged);
                        // The dismiss listener clears mChannelGroupDialog, so that the next tap
                        // opens a new dialog.
                        modeDialog.setOnDismissListener ( mChannelGroupDialogDissmissListener );
                        modeDialog.showDialog();
                        mChannelGroupDialog = modeDialog;
                    } else {
                        mChannelGroupDialog.dismiss();
                        mChannelGroupDialog = null;
                    }
                    break;
                case R.id.m_toolbar_refresh_btn:
                    // Queries the renderer again; the reply rebuilds the list only if the live
                    // channel's frequency has changed.
                    prepareTuningConflictCheck(INVOKE_X_GET_FLING_INFO_MODE_REFRESH);
                    break;
                case R.id.m_toolbar_watchable_btn:
                    TextView tv = (TextView)findViewById(R.id.m_toolbar_watchable_text);
                    boolean isWatchable = mWatchableToggleButton.isChecked();
                    tv.setTypeface(null, Typeface.BOLD);

                    // The label is black when the toggle is checked and white otherwise.
                    tv.setTextColor(ContextCompat.getColor(HuChannelList.this, isWatchable ? R.color.color_value_000000 : R.color.color_value_ffffff));
                    // The flag is set before the query, because the reply rebuilds the list
                    // through generateAdapter, and that reads this flag.
                    mRefreshCheckState.isWatchable = isWatchable;
                    prepareTuningConflictCheck(INVOKE_X_GET_FLING_INFO_MODE_WATCHABLE);
                    break;
            }
        }
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // With Wi-Fi off, only the Wi-Fi dialog is shown and the tapped row is not selected.
            if (wifiStateOn() == false) {
                HuTurnOnWifiDialog wifiDialog = new HuTurnOnWifiDialog(HuChannelList.this);
                wifiDialog.show();
            } else {
                if (HuDlnaTuner.getInstance() != null) {
                    // position is a row of mCurServiceList, so it becomes the index that
                    // playOnLiveTvActivity(null) reads.
                    mCurChannelIndex = position;
                    playOnLiveTvActivity(null);
                }
            }
        }
    };

    // >> DMR 제어 관련 콜백
    @Override
    public void onDeviceResponse(DeviceResponseParam param) {
        Log.d(null, "onDeviceResponse code:" + param.code + " cp:" + param.cp + " error:" + param.error);
        // A nonzero error shows a toast and ends handling for every code, so a failed fling-info
        // reply leaves the mode pending.
        if (param.error != 0) {
            String errMsg = getResources().getString(R.string.str_mesg_4329_id);
            Log.e(null, errMsg + " errorCode:" + param.error);
            HuActivity.showToast(null, errMsg);
            return;
        }

        // Only codes 2004 and 3039 act; the other listed codes only log.
        switch (param.code) {
            case 1000:
                Log.d(null, "onDeviceResponse MXDLNA_MRCP_SELECTED_RENDERER_SINK");
                break;
            case 2002:
                Log.d(null, "onDeviceResponse MXDLNA_MRCP_SETURL_SINK");
                break;
            case 2003:
                Log.d(null, "onDeviceResponse MXDLNA_MRCP_PLAY_SINK");
                break;
            case 2004:
                Log.d(null, "onDeviceResponse MXDLNA_MRCP_STOP_SINK");
                // The send-to path calls stopMedia before setUriWithMetaData, and the stop reply
                // here then starts playback.
                App.common.dmcService.playMedia();
                break;
            case 3039:

                // The reply is treated as a live channel only when the CDS object ID contains the
                // tuner object ID.
                CDS_DATA cds_data = App.common.dmcService.makeUserCdsData(param.su_data.metaData);
                String curHMSContentURI = param.su_data.contentURL;
                boolean isLiveChannel = false;
                if (cds_data != null && cds_data.ID != null) {
                    isLiveChannel = cds_data.ID.contains(HuDlnaTuner.getInstance().tunerObjectId());
                }

                if (isLiveChannel) {
                    HuServiceItemData hmsLiveSvc = getServiceItemDataFromXFlingInfo(cds_data, curHMSContentURI);

                    switch (mInvokeXGetFlingInfoMode) {
                        case INVOKE_X_GET_FLING_INFO_MODE_REFRESH: {
                            // unchanged channel: keep the refresh mode pending
                            if (hmsLiveSvc == null || mRefreshCheckState.freq == hmsLiveSvc.getFreq()) {
                                return;
                            }
                        }
                        case INVOKE_X_GET_FLING_INFO_MODE_FIRST:
                        case INVOKE_X_GET_FLING_INFO_MODE_WATCHABLE: {

                            // The setting is written only when a live service was found, so an
                            // earlier handle stays stored when none is found.
                            if (hmsLiveSvc != null) {
                                HuLiveTvSettings.getInstance().
                                        setValue("HMS_LIVE_SERVICE_HANDLE", hmsLiveSvc.getSvcHandle());
                            }

                            // With no live service, handle "0" is posted and the filter frequency
                            // becomes 0.
                            String svcHandle = hmsLiveSvc == null ? "0" : hmsLiveSvc.getSvcHandle();
                            mRefreshCheckState.freq = hmsLiveSvc == null ? 0 : hmsLiveSvc.getFreq();

                            // generateAdapter reads mRefreshCheckState.freq, so the frequency must
                            // be set first.
                            generateAdapter(); // Adapter에 새로운 Data를 공급하여야 함.

                            // Posts the handle with code 973078529, the code that wmMessageProc
                            // handles by re-reading the live handle and redrawing the rows.
                            HuMessage.sendMessage(HuActivity.getHandler(), 973078529, 0, 0, svcHandle);
                        }
                        break;
                        default: {
                        }
                        break;
                    }
                    // Reached only for live-channel replies; a reply that is not a live channel
                    // leaves the mode unchanged.
                    mInvokeXGetFlingInfoMode = INVOKE_X_GET_FLING_INFO_MODE_IDLE;
                }
                break;
        }
    }
    // << DMR 제어 관련 콜백

    @Override
    protected void onSetCurrentRendererSuccessful() {
        super.onSetCurrentRendererSuccessful();

        prepareTuningConflictCheck(INVOKE_X_GET_FLING_INFO_MODE_FIRST);

        mActivityLayout.setVisibility(View.VISIBLE);

        if (isCustomAdapterUsed) {
            mChannelAdapter.setListDataAndRefresh(mCurChannelIndex, mHmsLiveServiceItemData, mCurServiceList);
        } else {
            mChannelListViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false when DMR_UDN is not set, or with a toast when the DMC cannot select that
     * renderer; true means the renderer is set and sending can go ahead.
     */
    private boolean setCurrentRenderer() {
        String rendererUDN = HuLiveTvSettings.getInstance().getValue("DMR_UDN");
        if (rendererUDN == null) {
            Log.e(TAG, "rendererUDN == null");
            return false;
        } else if (App.common.dmcService.setCurrentRenderer(rendererUDN) == false) {
            String errMsg = getResources().getString(R.string.str_mesg_4329_id);
            HuActivity.showToast(null, errMsg);
            Log.e(TAG, errMsg + " App.common.dmcService.setCurrentRenderer(rendererUDN) == false");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Statuses 1 to 4 get the disabled text colour and any other status gets the enabled one; a
     * null view leaves both views unchanged.
     */
    private void checkPlayableColor(int svcPlayable, TextView txtView1, TextView txtView2) {
        if (txtView1 == null || txtView2 == null) {
            return;
        }

        switch (svcPlayable) {
        case 1:
        case 2:
        case 3:
            ColorStateList channnelDisableNumberColor = getResources().getColorStateList(R.color.m_color_channel_list_disable_item_text);
            txtView1.setTextColor(channnelDisableNumberColor);
            txtView2.setTextColor(channnelDisableNumberColor);
            break;
        case 4:
            ColorStateList channelHmslLiveColor = getResources().getColorStateList(R.color.m_color_channel_list_disable_item_text);
            txtView1.setTextColor(channelHmslLiveColor);
            txtView2.setTextColor(channelHmslLiveColor);
            break;
        default:
            ColorStateList channnelEnableNumberColor = getResources().getColorStateList(R.color.m_color_channel_list_enable_item_text);
            txtView1.setTextColor(channnelEnableNumberColor);
            txtView2.setTextColor(channnelEnableNumberColor);
            break;
        }
    }

    /**
     * Used only when isCustomAdapterUsed is false; it reads the outer mCurServiceList,
     * mCurChannelIndex and mHmsLiveServiceItemData directly.
     */
    class ChannelListItemAdapter extends BaseAdapter {

        Context mContext;
        LayoutInflater inflater;
        HuChannelListGroup curGroupType = HuChannelListGroup.eChlistGroup_Tv;

        int layout = R.layout.m_itemview_channel_list;

        class ViewHolder {
            int svcIndex;
            TextView mChannelNumber;
            TextView mChannelTitle;
            ImageView mSendToBtn;
            ImageView cas;
            ImageView usrlock;
        }

        public ChannelListItemAdapter(Context context, HuChannelListGroup groupType) {
            mContext = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            curGroupType = groupType;
            // Construction refills the shared outer list for the given group.
            makeCurrentServiceList(curGroupType);
        }

        @Override
        public int getCount() {
            return mCurServiceList.size();
        }

        @Override
        public String getItem(int position) {
            return mCurServiceList.get(position).getChannelName();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            HuServiceItemData curSvcItem = mCurServiceList.get(position);

            int curSvcItemPlayable = curSvcItem.checkPlayable(mHmsLiveServiceItemData);

            HuServiceCasType casType = curSvcItem.getCasType();
            boolean isUserLock = curSvcItem.isLock();

            ViewHolder holder;

            // Sends an EPG request every time a row is bound, including when scrolling binds it
            // again.
            requestEventData( curSvcItem );

            // Views are inflated and looked up only for a new row; a recycled row reuses the
            // ViewHolder kept in its tag.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(layout, parent, false);
                holder.mChannelNumber = (TextView) convertView.findViewById(R.id.view_chlist_chnum);
                holder.mChannelTitle = (TextView) convertView.findViewById(R.id.view_chlist_chname);
                holder.mSendToBtn = (ImageView) convertView.findViewById(R.id.view_chlist_sendto_btn);
                holder.cas = (ImageView) convertView.findViewById(R.id.view_chlist_info_cas);
                holder.usrlock = (ImageView) convertView.findViewById(R.id.view_chlist_info_usrlock);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.svcIndex = position;

            holder.usrlock.setVisibility( (isUserLock)?View.VISIBLE:View.GONE);

            int cas_image_resID = 0;

            // A null CAS type, free-to-air and any unlisted type show no icon; each listed CAS
            // type shows the same icon.
            if (casType != null) {
                switch (casType) {
                    case eCasType_Fta:
                        cas_image_resID = 0;
                        break;
                    case eCasType_Nagra:
                    case eCasType_Irdeto:
                    case eCasType_Nds:
                    case eCasType_Viaccess:
                    case eCasType_Conax:
                    case eCasType_MediaGuard:
                    case eCasType_Cryptoworks:
                    case eCasType_All:
                    case eCasType_JpBCas:
                    case eCasType_JpCCas:
                    case eCasType_CiPlus:
                    case eCasType_Other:
                        cas_image_resID = R.drawable.ltapp_ic_cas;
                        break;
                    default:
                        cas_image_resID = 0;
                        break;
                }
            }

            if (cas_image_resID != 0) {
                holder.cas.setBackgroundResource(R.drawable.ltapp_ic_cas);
                holder.cas.setVisibility(View.VISIBLE);
            } else {
                holder.cas.setVisibility(View.GONE);
            }

            // When both icons would show, the CAS icon is kept and the lock icon is hidden.
            if (holder.cas.getVisibility() == View.VISIBLE && holder.usrlock.getVisibility() == View.VISIBLE) {
                holder.usrlock.setVisibility(View.GONE);
            }

            // Pads the channel number to four digits: LCN 7 becomes "0007", while 12345 keeps all
            // five digits.
            String str = String.format(Locale.getDefault(), "%04d", mCurServiceList.get(position).getLcn());
            holder.mChannelNumber.setText(str);
            holder.mChannelTitle.setText(mCurServiceList.get(position).getChannelName());

            if (mCurChannelIndex == position) {
                holder.mChannelTitle.setSelected(true);
                holder.mChannelNumber.setTextColor(getResources().getColor(R.color.color_value_24a6f0));
            } else {
                holder.mChannelTitle.setSelected(false);
                holder.mChannelNumber.setTextColor(getResources().getColor(R.color.color_value_333333));
            }

            checkPlayableColor(curSvcItemPlayable, holder.mChannelNumber, holder.mChannelTitle);

            // The click listener is set again on each bind, so a recycled row sends the service at
            // its current position.
            holder.mSendToBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSendToAction(mCurServiceList.get(position));
                }
            });
            return convertView;
        }

    }

    /**
     * Does nothing unless a renderer could be selected. The URI, number and name are captured
     * before the dialog opens.
     */
    private void handleSendToAction(HuServiceItemData data) {
        if (setCurrentRenderer()) {
            final String mSendToUri = data.getContentUri();
            final String mChannelNumber = String.format(Locale.getDefault(), "%04d", data.getLcn());
            final String mChannelName = data.getChannelName();

            HuFlingDialog dialog = new HuFlingDialog(this, 0, mChannelNumber + " " + mChannelName, new HuFlingDialog.DialogResultListener() {
                @Override
                public void OnResult(int result) {
                    // Result 1 stops the renderer and sets the new URI without metadata; the stop
                    // reply in onDeviceResponse then starts playback.
                    if(result == 1) {
                        App.common.dmcService.stopMedia();
                        App.common.dmcService.setUriWithMetaData(mSendToUri, null);
                        HuActivity.showToast(HuChannelList.this, HuActivity.getStringResource(R.string.str_send_to_id));
                    }
                }
            });

            dialog.showDialog(this);
        }
    }

    /**
     * 채널 그룹(TV/HDTV/RADIO) 변경시 Text 변경을 위한 Event
     */
    HuTvGuideModeDialog.OnResultListener mOnChannelGroupChanged = new HuTvGuideModeDialog.OnResultListener() {
        @Override
        public void onResult(HuChannelListGroup groupType) {
            // Only the three known groups change the icon; any other group keeps the current icon.
            if (groupType == HuChannelListGroup.eChlistGroup_Tv) {
                mChannelGroupThumbButton.setBackgroundResource(R.drawable.ltapp_ic_group_tv);
            } else if (groupType == HuChannelListGroup.eChlistGroup_Hdtv) {
                mChannelGroupThumbButton.setBackgroundResource(R.drawable.ltapp_ic_group_hdtv);
            } else if (groupType == HuChannelListGroup.eChlistGroup_Radio) {
                mChannelGroupThumbButton.setBackgroundResource(R.drawable.ltapp_ic_group_radio);
            }

            // The group must be set before setChannelGroupText and generateAdapter, because both
            // read mGroupType.
            mGroupType = groupType;
            setChannelGroupText();
            generateAdapter();

            // Looks for the last selected service in the new group; when it is absent, -1 is
            // passed to the adapter and mCurChannelIndex keeps its old value.
            if (mLastSelectedSvcHandle != null) {
                int indexLastSelectedServiceHandle = getIndexInCurServiceList(mLastSelectedSvcHandle);
                if(indexLastSelectedServiceHandle != -1) {
                    mCurChannelIndex = indexLastSelectedServiceHandle;
                    mChannelAdapter.setListDataAndRefresh(mCurChannelIndex, mHmsLiveServiceItemData, mCurServiceList);
                } else {
                    mChannelAdapter.setListDataAndRefresh(indexLastSelectedServiceHandle, mHmsLiveServiceItemData, mCurServiceList);
                }
            }
        }
    };

    /**
     * Clears the dialog field when the dialog closes, whether from a tap outside or from the
     * toolbar toggle.
     */
    DialogInterface.OnDismissListener mChannelGroupDialogDissmissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        if (mChannelGroupDialog == null) {
            Log.e(null, "ERR: mode_dialog is null");
        } else {
            mChannelGroupDialog.dismiss();
            mChannelGroupDialog = null;
            }
        }
    };

    /**
     * Reports only whether the Wi-Fi radio is enabled, not whether it is connected.
     */
    public boolean wifiStateOn () {
        WifiManager mng = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        return mng.isWifiEnabled();
    }

    /**
     * Shows or hides the refresh button and the watchable toggle, its layout and its text
     * according to the settings.
     */
    public void initFeaturesAvailable() {
        mRefreshButton.setVisibility( HuLiveTvSettings.getInstance().isRefreshButtonAble() ? View.VISIBLE : View.GONE );

        View toolbarLayout = findViewById(R.id.m_actionbar_basic);
        View mWatchableLayout = toolbarLayout.findViewById(R.id.m_toolbar_watchable_layout);
        View mWatchableText = toolbarLayout.findViewById(R.id.m_toolbar_watchable_layout_text);
        boolean isWatchable = HuLiveTvSettings.getInstance().isWatchbleButtonAble();
        mWatchableToggleButton.setVisibility( isWatchable ? View.VISIBLE : View.GONE );
        mWatchableText.setVisibility ( isWatchable ? View.VISIBLE : View.GONE );
        mWatchableLayout.setVisibility( (isWatchable==false) ? View.GONE : View.VISIBLE );
    }

    /**
     * Back always calls startHomeActivity instead of the default back handling.
     */
    @Override
    public void onBackPressed() {
        startHomeActivity();
    }
}
