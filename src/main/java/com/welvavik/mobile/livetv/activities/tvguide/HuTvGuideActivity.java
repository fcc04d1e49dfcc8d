/*
 * Shows a TV programme guide: a channel list beside a grid of events that scrolls sideways, with a
 * time bar on top. The two ListViews mirror each other's scroll through their listeners. When
 * scrolling stops, and on resume, group change, date change or refresh, requestEPGData finds the
 * visible services that have no cached events for the chosen day and posts one request message to
 * mEvtHandler. That handler debounces: each new request cancels the pending one and reposts it
 * after 500 ms, and any scroll state change cancels a pending request. When search results arrive,
 * the grid adapter and the time bar are refreshed.
 */
package com.welvavik.mobile.livetv.activities.tvguide;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.hlib.error.HuError;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetv.widget.dialog.HuRegisterBoxDialog;
import com.welvavik.mobile.livetv.widget.dialog.HuTvGuideDateDialog;
import com.welvavik.mobile.livetv.widget.dialog.HuTvGuideModeDialog;
import com.welvavik.mobile.livetv.widget.itemview.HuTvGuideNextGridItemView;
import com.welvavik.mobile.livetvphone.R;
import com.welvavik.mobile.tvguide.activities.signin.HuTvGuideSignInActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads channels and cached events through the static HuActivity.getChlistMgr and
 * getEventPoolData, so the event cache outlives this screen and is shared with it.
 */
public class HuTvGuideActivity extends HuActivity {

    private static final String TAG = HuTvGuideActivity.class.getSimpleName();

    public static final String ServiceItemIndex = "ServiceItemIndex";

    /**
     * Internal message codes for mEvtHandler. They sit beside the large event codes handled in the
     * same switch in processMsg.
     */
    private static final int MSG_TVGUIDE_REQUEST_DLNAEPGDATA = 0;
    private static final int MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED = 1;
    private static final int MSG_TVGUIDE_CANCEL_REQUEST_DLNAEPGDATA = 2;

    /**
     * Milliseconds a queued EPG request waits before it is sent. Every new DELAYED message
     * restarts the wait, so a burst of requests collapses into the last one.
     */
    private static final int DELAY_MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED = 500;

    /**
     * Registration dialog, shown by onStart when HuRp has no device id and dismissed in onDestroy.
     */
    private HuRegisterBoxDialog dialog;

    private TextView mTvCurrentTime;
    ImageView mIvTimeLine;
    LinearLayout mLlTime;
    LinearLayout mLlCurrentTime;
    RelativeLayout mRlTimeBar;

    private ImageView mBtnChannelGroup;
    private ImageView mBackButton;
    private ImageButton mBtnRefresh;

    private HuHorizontalScrollView mHorizonScrollView;
    private ListView mNextGridView;
    private ListView mChannelListView;
    private HuTvGuideAdapter_GridView mHuTvGuideGridViewAdapter;
    private HuTvGuideAdapter_ChannelList mHuTvGuideChannelListAdapter;

    /**
     * One flag per HuMainGenreType value. It is static so getGenreStates can read it without an
     * instance, and each onCreate replaces the whole array.
     */
    private static boolean[] mGenreStates;

    /**
     * Row to jump to after a group change. requestEPGData also uses it as the start row when the
     * channel list has no child views yet.
     */
    int mChannelIndexByGroup;

    /**
     * First visible row saved per group when the user leaves that group, and restored by
     * setChannelGroupLayout on return.
     */
    private int mLastIndex_TVGroup;
    private int mLastIndex_HDGroup;
    private int mLastIndex_RadioGroup;

    Context mContext;

    // 시간 관련
    private long mDateOffsetSec = 0L;
    /**
     * Day offset chosen in the date dialog, 0 meaning today. mDateOffsetSec holds the same offset
     * in seconds, e.g. 2 days gives 172800, for the grid adapter.
     */
    private int mDateOffsetDay = 0;

    /**
     * Clock reading taken when the time bar was last built. setCurrentTimeValue adds the
     * scroll-derived minutes to its hour and minute.
     */
    private Date current_date;
    /**
     * X position where the time-line touch mapping starts: minutes * 0.6666 + 23. At 30 minutes
     * past the hour this is about 43.
     */
    private float leftPadding;
    View mVTimeLine;

    /**
     * mBaseCalendar is fixed when the screen is created. mCalendar is recomputed from it plus the
     * day offset for the date label.
     */
    Calendar mCalendar;
    Calendar mBaseCalendar;
    private DisplayMetrics mMetrics;

    //Channel Group Type
    HuChannelListGroup mGroupType = HuChannelListGroup.eChlistGroup_Tv;    //Default.


    /**
     * Set to 1 while the start of the visible window has passed midnight of current_date's day.
     * Reset to 0 before midnight and on a date change.
     */
    int mDateFlag_Over24H = 0; //24시간을 넘으면,,


    /**
     * Grid cell passed in through setLastChildFocusOfGrid. Its parent row is refreshed in onResume
     * and used by the yellow key.
     */
    private View mLastChildFocusOfGrid;



    /**
     * Besides storing the state, this cancels any pending delayed EPG request. A fresh one is
     * queued only when a list reaches idle.
     */
    private void setGridViewScrollState(int mGridViewScrollState) {
        this.mGridViewScrollState = mGridViewScrollState;
        mEvtHandler.sendEmptyMessage(MSG_TVGUIDE_CANCEL_REQUEST_DLNAEPGDATA);
    }

    private int mGridViewScrollState;


    public int getGridViewScrollState() {
        return mGridViewScrollState;
    }

    public void setLastChildFocusOfGrid(View mLastChildFocusOfGrid) {
        this.mLastChildFocusOfGrid = mLastChildFocusOfGrid;
    }

    /**
     * Returns the static array itself, so a caller that writes to it changes the flags every
     * reader sees.
     */
    public static boolean[] getGenreStates() {
        return mGenreStates;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_activity_tvguide);

        final TextView toolbar_title = ((TextView)findViewById(R.id.m_toolbar_text_title));
        toolbar_title.setText(R.string.str_tv_guide_01_id);

        // Must be set before the time bar loop below, because getPxSize converts with mMetrics.
        mMetrics = getResources().getDisplayMetrics();
        // Only the first genre starts enabled; the loop clears all the others.
        mGenreStates = new boolean[HuMainGenreType.values().length];
        for(int i=0; i<HuMainGenreType.values().length; i++) {
            mGenreStates[i] = false;
        }
        mGenreStates[0] = true;

        mHorizonScrollView = (HuHorizontalScrollView)findViewById(R.id.mobileapp_tvguide_onairgridview_horizontalScrollView);
        mHorizonScrollView.setHuOnScrollListener(mScrollListener);

        mContext = this;
        // Null means the channel group dialog is closed, so the first tap on the group layout
        // opens it.
        modeDialog = null;

        mBtnRefresh = (ImageButton)findViewById(R.id.m_toolbar_refresh_btn);
        mBtnRefresh.setOnClickListener(mActionBarBtnsListener);

        View mChannelGroupLayout = findViewById(R.id.m_toolbar_channel_group_layout);
        View mDateGroupLayout = findViewById(R.id.m_toolbar_date_group_layout);


        // The date selector is shown and the watchable controls are hidden on this screen.
        mDateGroupLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.m_toolbar_watchable_layout).setVisibility(View.GONE);
        findViewById(R.id.m_toolbar_watchable_layout_text).setVisibility(View.GONE);

        mBtnChannelGroup = (ImageView)findViewById(R.id.m_toolbar_channel_group_btn);

        mBackButton = (ImageView)findViewById(R.id.m_toolbar_back_button);
        mBackButton.setOnClickListener(mToolBarBtnsListener);

        mChannelGroupLayout.setOnTouchListener(mToolBarTouchListener);
        mDateGroupLayout.setOnTouchListener(mToolBarTouchListener);

        mDateGroupLayout.setOnClickListener(mToolBarBtnsListener);
        mChannelGroupLayout.setOnClickListener(mToolBarBtnsListener);

        mRlTimeBar = (RelativeLayout)findViewById(R.id.m_layout_tvguide_timebar);
        mLlCurrentTime = (LinearLayout)findViewById(R.id.mobileapp_tvguide_timebar_ll_currentTime);
        mTvCurrentTime = (TextView)findViewById(R.id.mobileapp_tvguide_timebar_tv_currentTime);

        mVTimeLine = findViewById(R.id.mobileapp_tvguide_timeline);
        mVTimeLine.setOnTouchListener(mTimeLineTouchListener);
        mIvTimeLine = (ImageView)findViewById(R.id.mobileapp_tvguide_timebar_iv_line);
        mLlTime = (LinearLayout)findViewById(R.id.mobileapp_tvguide_timebar_ll_time);

        current_date = new Date();
        // Recomputed in updateTimeBar whenever the bar is rebuilt, so the touch mapping follows
        // the current minute.
        leftPadding = current_date.getMinutes() * 0.6666f + 23.0f;

        String currentTimeStr;
        int current_hours = current_date.getHours();
        int current_minutes = current_date.getMinutes();
        String time_str = null;
        int i;
        // Fills the 25 label views of mLlTime. Label 0 shows the current HH:MM and each later
        // label shows a whole hour, wrapping past 23. At 14:37 the labels read 14:37, 15:00 …
        // 23:00, 00:00 … 14:00.
        for(i = 0; i < 25; i++) {

            // 다음날 추가해야함~!!!
            if(current_hours >= 24)
                current_hours -= 24;

            // Pads hours and minutes below 10 with a leading zero, e.g. 9 gives "09".
            if(current_hours < 10) {
                time_str = "0" + current_hours+":00";
                currentTimeStr = "0" + current_hours;
            } else {
                time_str = current_hours + ":00"; // 1음절일 경우 0을 붙여서 문자열 만들기.
                currentTimeStr = "" + current_hours;
            }

            if(current_minutes < 10) {

                currentTimeStr = currentTimeStr + ":0" + current_minutes;
            } else {
                currentTimeStr = currentTimeStr + ":" + current_minutes;
            }

            // The hour is advanced after formatting, so the next label shows the next hour. At 24
            // it wraps to 0 on the next pass.
            current_hours++;

            // TimeBar의 현재 시간을 나타내는 부분
            if(i == 0) {
                ((TextView) mLlTime.getChildAt(i)).setText(currentTimeStr);

            } else{
                ((TextView) mLlTime.getChildAt(i)).setText(time_str);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

            //480 - (minute * 8)  //비율로 위치 이동

            if(i == 0) {

                // Each hour is 480 dp, which is 8 dp per minute, so the first label only covers
                // the rest of the current hour. At 37 minutes it is 480 - 296 = 184 dp wide.
                params.width = getPxSize(480 - (current_date.getMinutes() * 8));

                // Past 50 minutes the first label is under 80 dp wide (72 dp at 51 minutes), so it
                // is hidden.
                if(current_minutes > 50) {
                    mLlTime.getChildAt(i).setVisibility(View.INVISIBLE);
                }
            } else if(i != 24) {

                // Labels 1 to 23 are one full hour wide. Label 24 keeps MATCH_PARENT and fills
                // what is left.
                params.width = getPxSize(480);
            }

            mLlTime.getChildAt(i).setLayoutParams(params);
            HuTextView.init(null,(TextView) mLlTime.getChildAt(i));
        }

        // The adapters are built first. Both calendars must exist before updateDateDisplay, which
        // reads them.
        generateAdapter();
        mCalendar = Calendar.getInstance();
        mBaseCalendar = Calendar.getInstance();
        updateDateDisplay();

    }

    @Override
    protected void onDestroy() {
        // Removes every pending message, including a delayed EPG request, so none is handled after
        // the screen is gone.
        mEvtHandler.removeCallbacksAndMessages(null);
        if(dialog != null)
            dialog.dismiss();
        super.onDestroy();

    }

    @Override
    protected void onStart() {
        // Without a device id the registration dialog is shown. With one, reservations are fetched
        // and a meta-complete message is posted to mEvtHandler, which either requests EPG data or
        // opens sign-in.
        String udn = HuRp.getInstance().getDeviceId();
        if(udn == null) {
            if(dialog == null)
                dialog = new HuRegisterBoxDialog(this);
            dialog.show();
        } else {
            HuRp.getInstance().getReservationList(null);
            if(mEvtHandler != null)
                mEvtHandler.sendEmptyMessage(553648160); // MSG_INIT_META_COMPLETE
        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The root layout is made visible again each time the screen resumes.
        findViewById(R.id.mobileapp_tvguide_ll_root).setVisibility(View.VISIBLE);

        // Refreshes every HuTvGuideNextGridItemView in the row of the last clicked cell, so that
        // row's state is current after returning.
        if(mLastChildFocusOfGrid != null) {
            ViewGroup row=(ViewGroup)mLastChildFocusOfGrid.getParent();


            for (int a = 0; a < row.getChildCount(); a++) {
                View v = row.getChildAt(a);
                if(v instanceof HuTvGuideNextGridItemView){
                    HuTvGuideNextGridItemView tvGuideNextGridItem = (HuTvGuideNextGridItemView)v;
                    tvGuideNextGridItem.updateView();
                }
            }
        }

        // Asks for events without clearing the cache, so only services whose cached events are
        // missing or stale are requested.
        requestEPGData(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        Log.i(TAG, "onKeyDown 1: " + keyCode);
        // Green falls through to blue. Both keys are consumed with no action and return true.
        switch(keyCode) {
            case KeyEvent.KEYCODE_PROG_GREEN:

            case KeyEvent.KEYCODE_PROG_BLUE: {
                break;
            }
            case KeyEvent.KEYCODE_PROG_YELLOW: {
                // move focus to the first item of the focused row
                if(mRlTimeBar.getVisibility() == View.VISIBLE){
                    // Nothing is moved until a grid cell has been clicked.
                    View focusedView = mLastChildFocusOfGrid;
                    if(focusedView != null)
                        ((ViewGroup) focusedView.getParent()).getChildAt(0).requestFocus();
                }
                break;
            }
            default: {
                ret = super.onKeyDown(keyCode, event);
                Log.i(TAG, "onKeyDown 2: " + keyCode + " ret:" + ret);
                break;
            }
        }

        return ret;
    }

    /**
     * Pass-through to the superclass with no extra handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * The list the user is scrolling. Only that list copies its position to the other in onScroll,
     * so the programmatic setSelectionFromTop on the other list does not echo back.
     */
    View mHasTouchEvent = null;
    /**
     * Builds new grid and channel adapters for the current group and day offset, then reattaches
     * the scroll listeners. Called from onCreate and after a group change. The group-change caller
     * sets both list positions again afterwards.
     */
    public void generateAdapter() {

        mHuTvGuideGridViewAdapter = new HuTvGuideAdapter_GridView(this, mGroupType, mDateOffsetSec);

        // The grid adapter receives the metrics of the window's default display.
        DisplayMetrics m = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(m);
        mHuTvGuideGridViewAdapter.setDisplayMetrics(m);

        mNextGridView = (ListView) findViewById(R.id.mobileapp_tvguide_nextgridview_listView);
        mNextGridView.setAdapter(mHuTvGuideGridViewAdapter);


        mHuTvGuideChannelListAdapter = new HuTvGuideAdapter_ChannelList(this, mGroupType);
        mChannelListView = (ListView) findViewById(R.id.mobileapp_tvguide_channelList_listView);
        mChannelListView.setAdapter(mHuTvGuideChannelListAdapter);

        mNextGridView.setOnScrollListener(onScrollListenerForNextGrid);
        mChannelListView.setOnScrollListener(onScrollListenerForChannel);

        setChannelGroupText();
    }

    /**
     * Watches the sideways scroll of the grid. Scroll state codes are 0 idle, 1 touch scroll and 2
     * fling, as the case labels say.
     */
    HuOnScrollListener mScrollListener = new HuOnScrollListener() {

        // Scroll X recorded when a touch or fling starts. It is reset to 0 at idle.
        int scrollXatScrollStart = 0;
        @Override
        public void onTouchEventActionUp(MotionEvent ev) {

        }

        @Override
        public void onScrollChanged(View scrollView, int l, int t, int oldl, int oldt) {
            // For any non-negative scroll X, the time bar is shown and its window label is
            // recomputed.
            if (mHorizonScrollView.getScrollX() >= 0){
                mRlTimeBar.setVisibility(View.VISIBLE);
                setCurrentTimeValue();
            }
        }

        @Override
        public void onScrollStateChanged(int scroll_state) {

            // Computed before the switch. It is true when scroll X has grown since the recorded
            // start.
            boolean test = scrollXatScrollStart - mHorizonScrollView.getScrollX() < 0;

            switch (scroll_state) {
                case 1: // touch scroll
                    // The start is captured only while the stored value is 0, so the later fling
                    // state of the same gesture keeps the touch start. A gesture that starts at X
                    // 0 keeps updating the stored value.
                    if(scrollXatScrollStart == 0)
                        scrollXatScrollStart = mHorizonScrollView.getScrollX();
                    break;

                case 2: // fling
                    if(scrollXatScrollStart == 0)
                        scrollXatScrollStart = mHorizonScrollView.getScrollX();
                    break;

                case 0: // idle
                    // When the gesture ends with X increased but still negative, the view snaps to
                    // X 5 and the time bar is refreshed.
                    if(test) {
                        if(mHorizonScrollView.getScrollX() < 0){
                            mHorizonScrollView.scrollTo(5, mHorizonScrollView.getScrollY());
                            mRlTimeBar.setVisibility(View.VISIBLE);
                            setCurrentTimeValue();
                        }
                    }
                    scrollXatScrollStart = 0;
                    break;
            }
        }




    };

    /**
     * Turns scroll X into a two-hour window label "HH:MM-HH:MM", at 8 scroll units per minute
     * after current_date. For scroll X 718 and a current time of 14:37: (718 + 2) / 8 = 90
     * minutes, so hour 15 and minute 67, which carries to 16:07, giving "16:07-18:07".
     */
    private void setCurrentTimeValue() {
        int tmp_int = (mHorizonScrollView.getScrollX() + 2) / 8;

        // A negative scroll X is treated as 0 minutes, so the label never goes before the current
        // time.
        if(tmp_int < 0) {
            tmp_int = 0;
        }

        int hour = tmp_int / 60 + current_date.getHours();
        int min = tmp_int % 60 + current_date.getMinutes();
        String str_val;
        // Carries overflowing minutes into the hour. One carry is enough because both parts of the
        // sum are below 60.
        if(min > 59){ // 분 초과 위한 계산
            hour += 1;
            min -= 60;

        }

        if(hour < 10) {
            str_val = "0" + hour;

            if(mDateFlag_Over24H == 1) {
                mDateFlag_Over24H = 0;
            }
        } else if(hour > 23) { // 24시간이 넘어갈 때

            if(mDateFlag_Over24H == 0) {
                mDateFlag_Over24H = 1;
            }

            if(hour < 34) {
                str_val = "0" + (hour - 24);

            } else {
                str_val = "" + (hour - 24);
            }
        } else {

            if(mDateFlag_Over24H == 1) {
                mDateFlag_Over24H = 0;
            }

            str_val = "" + hour;
        }

        if(min < 10) {
            str_val = str_val + ":0" + min;

        } else {
            str_val = str_val +":" + min;
        }

        str_val = str_val + "-";

        // The end time is the start plus two hours with the same minute, wrapped the same way. A
        // start of 23:10 gives hour 25, shown as "01:10".
        hour += 2; // 2시간 후

        if(hour < 10) {
            str_val = str_val + "0" + hour;

        } else {

            if(hour > 23) {
                if(hour < 34){
                    str_val = str_val + "0" + (hour - 24);

                } else {
                    str_val = str_val + (hour - 24);
                }

            } else {
                str_val = str_val + hour;

            }
        }

        if(min < 10) {
            str_val = str_val + ":0" + min;

        } else {
            str_val = str_val +":" + min;
        }

        mTvCurrentTime.setText(str_val);
    }

    /**
     * Scroll listener for the channel list. A state change cancels any pending request and marks
     * this list as the driver; idle releases it and queues an EPG request for the rows now
     * visible.
     */
    AbsListView.OnScrollListener onScrollListenerForChannel = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            setGridViewScrollState(scrollState);

            mHasTouchEvent = view;

            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    mHasTouchEvent = null;

                    requestEPGData(false);

                    break;
                case SCROLL_STATE_FLING:
                case SCROLL_STATE_TOUCH_SCROLL:
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Copies this list's first visible row and its top offset to the grid, so both stay
            // aligned pixel for pixel while this list drives.
            int index = view.getFirstVisiblePosition();
            View v = view.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();
            if(mHasTouchEvent == view)
                mNextGridView.setSelectionFromTop(index, top);
        }
    };


    /**
     * Mirror of the channel list listener: while the grid drives, its position is copied to the
     * channel list.
     */
    AbsListView.OnScrollListener onScrollListenerForNextGrid = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

            setGridViewScrollState(scrollState);

            mHasTouchEvent = view;

            switch (scrollState) {
                case SCROLL_STATE_IDLE:
                    mHasTouchEvent = null;

                    requestEPGData(false);

                    break;
                case SCROLL_STATE_FLING:
                case SCROLL_STATE_TOUCH_SCROLL:
                default:
                    break;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {


            int index = view.getFirstVisiblePosition();
            View v = view.getChildAt(0);
            int top = (v == null) ? 0 : v.getTop();

            if(mHasTouchEvent == view)
                mChannelListView.setSelectionFromTop(index, top);
        }
    };

    /**
     * Writes the selected date as day.month.year, with day and month padded to two digits and a
     * four-digit year from getYear() + 1900.
     */
    private void updateDateDisplay() {
        StringBuilder str = new StringBuilder();

        // Day offsets are added in milliseconds to the base time fixed in onCreate, so they count
        // from the day the screen was created.
        mCalendar.setTimeInMillis(mBaseCalendar.getTimeInMillis() + (mDateOffsetDay * 86400000));
        if (mCalendar.getTime().getDate() < 10) {
            str.append("0");
        }
        str.append(mCalendar.getTime().getDate()).append(".");
        if (mCalendar.getTime().getMonth() + 1 < 10) {
            str.append("0");
        }
        str.append(mCalendar.getTime().getMonth() + 1).append(".")
                .append(mCalendar.getTime().getYear() + 1900);
        ((TextView) findViewById(R.id.m_toolbar_date_group_text)).setText(str);
    }



    /**
     * Switches the channel group chosen in the mode dialog, keeping the same service at the top
     * where the new group has it. Picking the current group does nothing.
     */
    HuTvGuideModeDialog.OnResultListener mOnChannelGroupChanged  = new HuTvGuideModeDialog.OnResultListener() {
        @Override
        public void onResult(HuChannelListGroup groupType) {

            if(mGroupType == groupType) return;

            // The first visible row is saved in the old group's slot; any group other than HD or
            // radio uses the TV slot.
            View firstVisibleView = mChannelListView.getChildAt(0);

            int position = 0;
            if(firstVisibleView != null)
                position = mChannelListView.getPositionForView(firstVisibleView);

            // mGroupType is still the old group here, so the row index read from the old list is
            // looked up in the old group.
            HuServiceItemData firstVisibleSvcItem = HuActivity.getChlistMgr().getServiceItem(mGroupType, position);

            // set 현재 그룹에 대한 lastindex
            if(mGroupType == HuChannelListGroup.eChlistGroup_Tv) {
                mLastIndex_TVGroup = position;
            } else if(mGroupType == HuChannelListGroup.eChlistGroup_Hdtv) {
                mLastIndex_HDGroup = position;
            } else if(mGroupType == HuChannelListGroup.eChlistGroup_Radio) {
                mLastIndex_RadioGroup = position;
            } else {
                mLastIndex_TVGroup = position;
            }

            // The group changes only after the old position has been read and saved.
            mGroupType = groupType;

            // New adapters reset both lists. setChannelGroupLayout then sets mChannelIndexByGroup
            // to the new group's saved row.
            generateAdapter();
            setChannelGroupLayout();

            // When the old top service exists in the new group, its index replaces the saved row.
            // On -1 the saved row stays.
            int index = HuActivity.getChlistMgr().getIndexInGroup(mGroupType, firstVisibleSvcItem);
            if(index != -1) mChannelIndexByGroup = index;

            // Both lists jump to the same row with no offset, so they start aligned.
            mChannelListView.setSelectionFromTop(mChannelIndexByGroup, 0);
            mNextGridView.setSelectionFromTop(mChannelIndexByGroup, 0);

            Log.d(TAG, "groupType index = " + index);
            requestEPGData(false);

        }
    };

    /**
     * Non-null while the channel group dialog is open; a tap on the group layout toggles it.
     */
    private Dialog modeDialog;

    /**
     * Clears the reference on any dismissal, so the next tap opens a new dialog.
     */
    DialogInterface.OnDismissListener mChannelGroupDialogDissmissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if(modeDialog != null) {
                modeDialog.dismiss();
            }
            modeDialog = null;
        }
    };

    /**
     * Maps a touch on the time line to a sideways scroll position. Left of leftPadding it goes to
     * X 5. Up to 880 past leftPadding it is 5 + (x - leftPadding) * 12, so with leftPadding 43 a
     * touch at x 143 gives 1205. Beyond that it is fixed at 10565, which is the formula's value at
     * the boundary (880 * 12 + 5).
     */
    private final View.OnTouchListener mTimeLineTouchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event){

            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN :
                case MotionEvent.ACTION_MOVE : {
                    if(event.getX() > 880 + leftPadding){

                        mHorizonScrollView.scrollTo(10565, mHorizonScrollView.getScrollY());
                    } else if(event.getX() > leftPadding -1) {
                        mHorizonScrollView.scrollTo((int)(5 + (event.getX() - leftPadding)*12), mHorizonScrollView.getScrollY());
                    } else if(event.getX() < leftPadding) {
                        mHorizonScrollView.scrollTo(5, mHorizonScrollView.getScrollY());
                    }
                    break;
                }
            }

            // Returns true, so the time line consumes every touch it receives.
            return true;
        }
    };



    /**
     * Its id switches have no cases and it returns false, so touches pass through to the click
     * listeners.
     */
    private final View.OnTouchListener mToolBarTouchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event){

            switch(event.getAction())
            {
                case MotionEvent.ACTION_DOWN : {
                    switch (v.getId()) {
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL : {
                    switch (v.getId()) {

                    }

                    break;
                }
            }

            return false;
        }
    };

    /**
     * Back goes to onBackPressed, channel group toggles the mode dialog, and date opens a date
     * dialog seeded with the current offset and mEvtHandler.
     */
    private final View.OnClickListener mToolBarBtnsListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch ( v.getId() )
            {
                case R.id.m_toolbar_back_button: {
                    onBackPressed();
                    break;
                }
                case R.id.m_toolbar_channel_group_layout: {
                    Log.d(TAG, "groupType m_toolbar_channel_group_layout = " + mGroupType);

                    if(modeDialog == null) {
                        modeDialog = new HuTvGuideModeDialog(HuTvGuideActivity.this, TAG, mGroupType, mOnChannelGroupChanged);
                        modeDialog.setOnDismissListener(mChannelGroupDialogDissmissListener);

                        modeDialog.show();
                    }else {
                        modeDialog.dismiss();
                        modeDialog = null;
                    }
                    break;
                }
                case R.id.m_toolbar_date_group_layout: {

                    final HuTvGuideDateDialog dateDialog =
                            new HuTvGuideDateDialog(HuTvGuideActivity.this, mDateOffsetDay, mEvtHandler);

                    dateDialog.setOnResultListener(new HuTvGuideDateDialog.OnResultListener() {
                        @Override
                        public void onResult(boolean isDone, int dateOffset) {

                            // On confirm, stores the offset as days and as seconds (days * 86400),
                            // requests events for that day, points the grid adapter at the new
                            // date, then refreshes the window label and the date text.
                            if(isDone) {
                                mDateFlag_Over24H = 0;

                                mDateOffsetDay = dateOffset;
                                mDateOffsetSec = (dateOffset * 60 * 60 *24);

                                requestEPGData(false);
                                mHuTvGuideGridViewAdapter.setGroup_Date(mGroupType, mDateOffsetSec);

                                setCurrentTimeValue();
                                updateDateDisplay();
                            }
                        }
                    });
                    dateDialog.show();
                    break;
                }
                default: {
                    // nop
                }

            }
        }

    };

    /**
     * Restores the saved row and sets the icon for the current group. Any other group falls back
     * to TV with the TV row, and the icon is left unchanged.
     */
    private void setChannelGroupLayout() {
        switch (mGroupType) {

            case eChlistGroup_Tv:
                mChannelIndexByGroup = mLastIndex_TVGroup;
                mBtnChannelGroup.setBackgroundResource(R.drawable.ltapp_ic_group_tv);
                break;

            case eChlistGroup_Hdtv:
                mChannelIndexByGroup = mLastIndex_HDGroup;
                mBtnChannelGroup.setBackgroundResource(R.drawable.ltapp_ic_group_hdtv);
                break;

            case eChlistGroup_Radio:
                mChannelIndexByGroup = mLastIndex_RadioGroup;
                mBtnChannelGroup.setBackgroundResource(R.drawable.ltapp_ic_group_radio);
                break;
            default:{
                mGroupType = HuChannelListGroup.eChlistGroup_Tv;
                mChannelIndexByGroup = mLastIndex_TVGroup;
                break;
            }

        }

        setChannelGroupText();
    }

    private final View.OnClickListener mActionBarBtnsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ( v.getId() )
            {
                // Refresh clears the shared event pool first, so every visible service is
                // requested again.
                case R.id.m_toolbar_refresh_btn:
                    requestEPGData(true);
                    break;

                default:
                    break;
            }

        }
    };

    private void setChannelGroupText() {
        // The toolbar text is the group's getTypeValue string.
        String channelGroup = mGroupType.getTypeValue();
        Log.d(TAG, "groupType channelGroup = " + channelGroup);
        ((TextView) findViewById(R.id.m_toolbar_channel_group_text)).setText(channelGroup);
    }


    /**
     * Carries the service handle list and the day index in a message's obj from requestEPGData to
     * processMsg.
     */
    private class DlnaEpgDataRequestParam {
        ArrayList<String> requestServiceList;
        int startDayIndex;

        public DlnaEpgDataRequestParam(ArrayList<String> requestServiceList, int startDayIndex){
            this.requestServiceList = requestServiceList;
            this.startDayIndex = startDayIndex;
        }
    }


    /**
     * Collects the services from the first visible row to child count rows further and requests
     * those whose cached events are missing, empty or for another day. With the first row at 10, 7
     * visible rows and 100 services, rows 10 to 17 inclusive are checked. The end is capped at the
     * group's service count; rows where getServiceItem returns null are skipped.
     */
    private void requestEPGData(boolean clearEventPool) {

        Log.i(TAG, "requestEPGData");
        if (clearEventPool)
            HuActivity.getEventPoolData().clear();

        View firstVisibleView = mChannelListView.getChildAt(0);
        int position;

        // Before the list has laid out any rows, the saved group row is used as the start.
        if (firstVisibleView == null){
            position = mChannelIndexByGroup;
            Log.i(TAG, "requestEPGDataBy() firstVisibleView == null position:" + position + " " + HuActivity.getChlistMgr().getServiceCount());
        }
        else {
            position = mChannelListView.getPositionForView(firstVisibleView);
            Log.i(TAG, "requestEPGDataBy() position:" + position + " " + HuActivity.getChlistMgr().getServiceCount());
        }



        // This item is only logged.
        HuServiceItemData baseSvcItem = HuActivity.getChlistMgr().getServiceItem(mGroupType, position);
        if(baseSvcItem != null) {
            Log.i(TAG, "requestEPGDataBy() svcItem:" + baseSvcItem.getLcn() + " " + baseSvcItem.getChannelName() + " " + baseSvcItem.getChannelId() + " " + baseSvcItem.getSvcHandle());
        }

        // With no child views yet, 6 rows are assumed.
        int offset = mChannelListView.getChildCount();
        if (offset <= 0)
            offset = 6;



        int serviceCount = HuActivity.getChlistMgr().getServiceCount(mGroupType);

        int startPosition = position;
        int endPosition;
        if (position + offset > serviceCount) {
            endPosition = serviceCount;}
        else{
            endPosition = position + offset;}

        // The day index equals the selected offset, 0 for today.
        int startDayIndex = 0 + mDateOffsetDay;

        Log.d(TAG, "startDayIndex = " + startDayIndex);

        ArrayList<String> requestServiceList = new ArrayList<>();
        HuEventPoolData eventPool = HuActivity.getEventPoolData();
        for(int a = startPosition; a <= endPosition; a++)
        {
            HuServiceItemData svcItem = HuActivity.getChlistMgr().getServiceItem(mGroupType, a);
            if(svcItem != null) {
                HuSvcUniqueInfo svcUniqInfo = new HuSvcUniqueInfo(svcItem.getDeliveryType(), svcItem.getTripleId());
                HuEventListData evtList = eventPool.getEventList(svcUniqInfo);

                // Services with no cached list or an empty one are requested.
                if (evtList == null) {
                    requestServiceList.add(svcItem.getSvcHandle());
                } else {
                    ArrayList<HuEventItemData> evtItemList = (ArrayList<HuEventItemData>)evtList.getList();
                    if(evtItemList.size() <= 0)
                        requestServiceList.add(svcItem.getSvcHandle());
                    else {

                        // request again when the cached events are not for the selected day
                        HuEventItemData firstItem = evtItemList.get(0);
                        HuDateTime today = new HuDateTime();

                        HuDateTime selectedDate = new HuDateTime(today.getTime() + (startDayIndex *86400000L));
                        HuDateTime statTime = new HuDateTime(firstItem.getStartTime() * 1000L);
                        HuDateTime endTime = new HuDateTime(firstItem.getEndTime() * 1000L);

                        // Only the first cached event is checked: if its start or end falls on a
                        // different day of the month than now plus the offset, the service is
                        // requested again.
                        if (selectedDate.getDate() != statTime.getDate() || selectedDate.getDate() != endTime.getDate()) {
                            requestServiceList.add(svcItem.getSvcHandle());
                        }
                    }
                }
            }

        }

        // One DELAYED message carries all services. Its handler debounces, so only the last
        // request in a burst is sent.
        if(requestServiceList.size() > 0) {
            Message message = mEvtHandler.obtainMessage(MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED);
            message.obj = new DlnaEpgDataRequestParam(requestServiceList, startDayIndex);
            mEvtHandler.sendMessage(message);
        }
    }

    /**
     * Redraws the grid with newly received events and rebuilds the time bar from the current
     * clock.
     */
    private void adapterNotifyData(){
        Log.e(TAG, "adapterNotifyData");
        mHuTvGuideGridViewAdapter.notifyDataSetChanged();
        updateTimeBar();
    }

    /**
     * Same label and width pass as onCreate, with the clock and leftPadding re-read. It is skipped
     * when mLlTime is null.
     */
    private void updateTimeBar() {
        if(mLlTime != null) {
            int i;
            current_date = new Date();
            leftPadding = current_date.getMinutes() * 0.6666f + 23.0f;

            String currentTimeStr;
            int current_hours = current_date.getHours();
            int current_minutes = current_date.getMinutes();
            String time_str = null;
            for(i = 0; i < 25; i++) {

                // 다음날 추가해야함~!!!
                if(current_hours >= 24)
                    current_hours -= 24;

                if(current_hours < 10) {
                    time_str = "0" + current_hours+":00";
                    currentTimeStr = "0" + current_hours;
                } else {
                    time_str = current_hours + ":00"; // 1음절일 경우 0을 붙여서 문자열 만들기.
                    currentTimeStr = "" + current_hours;
                }

                if(current_minutes < 10) {

                    currentTimeStr = currentTimeStr + ":0" + current_minutes;
                } else {
                    currentTimeStr = currentTimeStr + ":" + current_minutes;
                }

                current_hours++;

                // TimeBar의 현재 시간을 나타내는 부분
                if(i == 0) {
                    ((TextView) mLlTime.getChildAt(i)).setText(currentTimeStr);
                } else {
                    ((TextView) mLlTime.getChildAt(i)).setText(time_str);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

                //480 - (minute * 8)  //비율로 위치 이동

                if(i == 0) {

                    // As in onCreate, these widths are set with getPxSize.
                    params.width = getPxSize(480 - (current_date.getMinutes() * 8));

                    // Unlike onCreate, this also shows the first label again when it is 50 minutes
                    // or less past the hour, since an earlier pass may have hidden it.
                    if(current_minutes > 50) {
                        mLlTime.getChildAt(i).setVisibility(View.INVISIBLE);
                    } else {
                        mLlTime.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                } else if(i != 24) {

                    params.width = getPxSize(480);
                }

                mLlTime.getChildAt(i).setLayoutParams(params);
                HuTextView.init(null,(TextView) mLlTime.getChildAt(i));
            }
        }
    }

    @Override
    protected HuError wmMessageProc(Message msg) {
        HuError result;

        switch(msg.what) {
            // This code is consumed with ERR_OK; all others go to the superclass.
            case 301989889:
                result = HuError.ERR_OK;
                break;

            default:
                result = super.wmMessageProc(msg);
                break;
        }

        return result;
    }



    /**
     * Back calls startHomeActivity in place of the default back handling.
     */
    @Override
    public void onBackPressed() {
        startHomeActivity();
    }
    /**
     * Converts dp to pixels with mMetrics, truncated to int. At density 2, 480 dp gives 960.
     */
    private int getPxSize(int size) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, mMetrics);
    }

    /**
     * After the superclass handles the channel list update, only the channel list adapter is
     * refreshed; the grid waits for event results.
     */
    @Override
    protected void dlnaChlistReflash(int total) {
        super.dlnaChlistReflash(total);
        mHuTvGuideChannelListAdapter.notifyDataSetChanged();

    }

    /**
     * processMsg returns ERR_OK for codes it handles; for anything else the message goes on to
     * Handler.handleMessage.
     */
    private final Handler mEvtHandler = new Handler()
    {
        @Override
        public void handleMessage( Message msg )
        {
            HuError hErr = processMsg( msg );

            Log.i(TAG, "Handler Message : " + msg.toString());

            if ( hErr != HuError.ERR_OK   )
            {
                super.handleMessage( msg );
            }
        }
        private HuError processMsg( Message msg ){
            HuError result;
            switch( msg.what ){
                // Sends the one-day EPG search only when HuRp exists and is logged in, with
                // results addressed to mEvtHandler. Otherwise the request is dropped and still
                // reported as handled.
                case MSG_TVGUIDE_REQUEST_DLNAEPGDATA: {
                    Log.d(TAG, "MSG_TVGUIDE_REQUEST_DLNAEPGDATA");

                    ArrayList<String> requestServiceList = ((DlnaEpgDataRequestParam)msg.obj).requestServiceList;
                    int startDayIndex = ((DlnaEpgDataRequestParam)msg.obj).startDayIndex;

                    HuRp rp = HuRp.getInstance();
                    if ( rp != null ) {
                        if (rp.isLogin()) {
                            rp.searchEpgOneDay(requestServiceList, startDayIndex, mEvtHandler);

                            // The formatted text is only written to the log.
                            String toastMsg = String.format(Locale.getDefault(), "request EPG %s day(%d)", requestServiceList.toString(), startDayIndex);
                            Log.d(TAG, "MSG_TVGUIDE_REQUEST_DLNAEPGDATA toastMsg:" + toastMsg);
                        }
                     }


                    result = HuError.ERR_OK;
                    break;
                }
                // Removes every pending delayed request so none fires during a scroll.
                case MSG_TVGUIDE_CANCEL_REQUEST_DLNAEPGDATA : {
                    while (mEvtHandler.hasMessages(MSG_TVGUIDE_REQUEST_DLNAEPGDATA)) {
                        mEvtHandler.removeMessages(MSG_TVGUIDE_REQUEST_DLNAEPGDATA);
                        Log.d(TAG, "remove2 MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED");
                    }
                    result = HuError.ERR_OK;
                    break;
                }
                // Replaces any pending request with one carrying this message's parameters, due
                // after 500 ms.
                case MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED: {
                    Log.d(TAG, "MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED");
                    while (mEvtHandler.hasMessages(MSG_TVGUIDE_REQUEST_DLNAEPGDATA)) {
                        mEvtHandler.removeMessages(MSG_TVGUIDE_REQUEST_DLNAEPGDATA);
                        Log.d(TAG, "remove MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED");
                    }
                    Message sendMsg = mEvtHandler.obtainMessage(MSG_TVGUIDE_REQUEST_DLNAEPGDATA, msg.obj);
                    mEvtHandler.sendMessageDelayed(sendMsg, DELAY_MSG_TVGUIDE_REQUEST_DLNAEPGDATA_DELAYED);
                    result = HuError.ERR_OK;
                    break;
                }

                case 553648160: { // MSG_INIT_META_COMPLETE
                    Log.d(TAG,"MSG_INIT_META_COMPLETE");
                    // When logged in, events are requested; otherwise the sign-in screen is
                    // opened.
                    if(HuRp.getInstance().isLogin()){
                        requestEPGData(false);
                    } else {
                        Intent intent = new Intent(HuTvGuideActivity.this, HuTvGuideSignInActivity.class);
                        HuTvGuideActivity.this.startActivity(intent);
                    }

                    result = HuError.ERR_OK;
                    break;
                }

                case 822083592: // EVT_THUMBNAIL_RECEIVED
                    Log.i("leeh", "EVT_THUMBNAIL_RECEIVED");
                    result = HuError.ERR_OK;
                    break;

                case 855638018: // EVT_RP_ACTION_RESULT_RECEIVED
                    Log.d(TAG,"EVT_RP_ACTION_RESULT_RECEIVED");
                    // obj must hold a Boolean here. On success, visible events are requested
                    // again.
                    boolean isSuccess = (boolean)msg.obj;
                    if(isSuccess) {
                        requestEPGData(false);

                    }
                    result = HuError.ERR_OK;

                    break;

                case 855638024: { // EVT_RP_EPG_SEARCH_RESULT_RECEIVED
                    Log.d(TAG, "EVT_RP_EPG_SEARCH_RESULT_RECEIVED searchResultCount:" + msg.arg1);

                    // Search results are shown by refreshing the grid adapter and rebuilding the
                    // time bar.
                    adapterNotifyData();
                    result = HuError.ERR_OK;
                    break;
                }

                case 905969666: { // EVT_DLNAEPG_SEARCH_RESULT_RECEIVED
                    Log.d(TAG, "EVT_DLNAEPG_SEARCH_RESULT_RECEIVED");
                    adapterNotifyData();

                    result = HuError.ERR_OK;
                    break;
                }

                // Unknown codes return ERR_FAIL, so handleMessage passes them on.
                default: {
                    result = HuError.ERR_FAIL;
                    break;
                }
            }

            return result;
        }
    };

}
