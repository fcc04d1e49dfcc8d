/*
 * Builds the TV guide grid: one row per service in the selected channel group, each row a
 * horizontal strip of programme cells whose widths are proportional to minutes. getView inflates
 * an empty row, tags its inner container with the row position and hands it to a background
 * handler thread. That thread picks the events overlapping the display window through
 * getEventItemListBy, builds cells with makeView, and posts the finished strip back to the main
 * thread, where AddEventViewRunnable attaches it. Built rows are cached by position in
 * mConvertViewArray, which setGroup_Date clears when the group or day changes.
 */
package com.welvavik.mobile.livetv.activities.tvguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.config.HuConfig;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.HuSvcUniqueInfo;
import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetv.data.epg.HuEventListData;
import com.welvavik.mobile.livetv.data.epg.HuEventPoolData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.widget.itemview.HuNextGridParam;
import com.welvavik.mobile.livetv.widget.itemview.HuTvGuideNextGridItemView;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;

class HuTvGuideAdapter_GridView extends BaseAdapter {
    private static final String TAG = "GridViewAdapter";
    /**
     * Message codes handled by MakeEventViewHandler; ADD carries the row container to fill as
     * msg.obj, while ADD_ALL and UPDATED carry nothing.
     */
    public static final int MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD = 0;
    public static final int MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD_ALL = 1;
    public static final int MSG_TVGUIDE_GRID_ADAPTER_EVENT_UPDATED = 3;

    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Left edge of the grid: the current time divided by 1000 plus mOffsetDateSec. Cell positions
     * are measured from this value divided by 60.
     */
    private long mDisplayStartTime = 0;
    private HuChannelListGroup mGroupType;
    private long mOffsetDateSec = 0;
    private HuChlistMgr mChannelListMgr = HuActivity.getChlistMgr();
    private HuNextGridParam mViewParam;
    private DisplayMetrics mDisplayMetrics;
    /**
     * Genre filter flags read once at construction; makeView uses index 0 and the flags at the
     * genre indexes from 1 upward.
     */
    private boolean[] mTvGuideActStates;
    private Handler mHandler;
    private Handler mMainHandler;
    private int mGapBetweenView = 0;
    private int mEventViewHeight = 0;
    /**
     * Pixels per minute of programme time, so a 30-minute event becomes a cell 240 wide.
     */
    private float mEventWidthPerMinute = 8.0f;
    private String mNoProgramInfo = null;
    /**
     * Rows built by getView or ADD_ALL, keyed by position; returned directly in RCU control mode
     * and cleared by setGroup_Date.
     */
    private SparseArray<View> mConvertViewArray = null;
    /**
     * Set on the main thread once ADD_ALL has built every row; while true, getView skips its reuse
     * check on convertView.
     */
    private boolean mIsAddAll = false;

    /**
     * Handler of the background thread; sending it MSG_TVGUIDE_GRID_ADAPTER_EVENT_UPDATED makes
     * the grid refresh on the main thread.
     */
    public Handler getHandler() {
        return mHandler;
    }

    HuTvGuideAdapter_GridView(Activity v, HuChannelListGroup groupType, long offsetDate) {
        mContext = v;
        mGroupType = groupType;
        mOffsetDateSec = offsetDate;
        mTvGuideActStates = HuTvGuideActivity.getGenreStates();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mEventViewHeight = mContext.getResources().getInteger(R.integer.m_tvguide_int_listview_item_height);
        mDisplayStartTime = (new HuDateTime().getTime() / 1000) + mOffsetDateSec;
        Log.w(TAG, "HuTvGuideAdapter_GridView mDisplayStartTime = " + mDisplayStartTime);
        mNoProgramInfo = HuActivity.getStringResource(R.string.str_no_programme_information_id);
        if (mConvertViewArray == null) {
            mConvertViewArray = new SparseArray<View>();
        }

        // Bound to the looper of the constructing thread, so view attachment and
        // notifyDataSetChanged posted here run on that thread.
        mMainHandler = new Handler();
        // Cell building runs on this daemon thread so getView can return at once with an empty
        // row. getLooper waits until the thread's looper exists and may return null, which leaves
        // mHandler unset.
        HandlerThread thread = new HandlerThread("HuTvGuideGridViewAdapter_HandlerThread");
        thread.setDaemon(true);
        thread.start();
        Looper looper = thread.getLooper();
        if(looper != null)
            mHandler = new MakeEventViewHandler(looper);

        if(mIsAddAll) {
            mMainHandler.sendEmptyMessage(MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD_ALL);
        }
    }

    /**
     * Switches the grid to another group or day: cached rows are dropped and the window start is
     * recomputed from the current time. Nothing here redraws the list, so rows are rebuilt only on
     * the next getView calls.
     */
    void setGroup_Date(HuChannelListGroup groupType, long offsetDateSec) {
        mGroupType = groupType;
        mOffsetDateSec = offsetDateSec;
        mConvertViewArray.clear();
        mDisplayStartTime = (new HuDateTime().getTime() / 1000) + mOffsetDateSec;
        Log.w(TAG, "setGroupDate mDisplayStartTime = " + mDisplayStartTime);
    }

    @Override
    public int getCount() {
        // With no channel list manager the grid shows no rows.
        if (mChannelListMgr == null) {
            return 0;
        }
        return mChannelListMgr.getServiceCount(mGroupType);
    }

    @Override
    public Object getItem(int index) {
        return mChannelListMgr.getServiceItem(mGroupType, index);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView;
        // In RCU control mode a row already built for this position is returned as is, whatever
        // convertView holds.
        if(HuConfig.getHuConfig().isRcuControlMode ()) {
            rowView = mConvertViewArray.get(position);
            if(rowView != null) {
                return rowView;
            }
        }

        int svc_num = -1;

        // During a fling, a recycled row last built for this same position is returned unchanged,
        // so no cells are rebuilt mid-scroll. A missing or non-Integer tag makes svc_num -1 and
        // forces a rebuild.
        int gridscrollState = ((HuTvGuideActivity)mContext).getGridViewScrollState();
        if(gridscrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            if(convertView != null) {
                try {
                    View parentView = ((LinearLayout) convertView).getChildAt(0);
                    svc_num = (Integer) parentView.getTag();
                }catch(Exception e) {
                    svc_num = -1;
                }
                if(position == svc_num) {
                    //no update
                    return convertView;
                }
            }
        }


        // Reuse check: convertView holds the row container at child 0, which holds the attached
        // strip at child 0, whose first child is the first cell. The row is kept when it was built
        // for this position and its content still matches: no events now and no event in the first
        // cell, or as many events as strip children with the first event's start time and name
        // unchanged, the name compared case-insensitively. A container with no strip attached yet
        // fails the check, and a fresh row is inflated.
        if(convertView != null && !mIsAddAll) {
            LinearLayout parentView = null;
            try {
                parentView = (LinearLayout) ((LinearLayout) convertView).getChildAt(0);
                svc_num = (Integer) parentView.getTag();
            }catch(Exception e) {
                svc_num = -1;
            }

            if (position == svc_num && parentView != null && parentView.getChildCount() != 0) {
                LinearLayout eventView = (LinearLayout) parentView.getChildAt(0);
                HuTvGuideNextGridItemView mGridItem = (HuTvGuideNextGridItemView) eventView.getChildAt(0);
                HuEventItemData oldEvent = mGridItem.getHuNextGridParam().getEventData();
                ArrayList<HuEventItemData> eventItemList = getEventItemListBy(position, mDisplayStartTime, 90000);
                if (eventItemList != null) {
                    if (eventItemList.size() <= 0 && oldEvent == null) {
                        Log.d(TAG, "reuse position:" + position);
                        return convertView;
                    } else if (eventItemList.size() == eventView.getChildCount()) {
                        HuEventItemData newEvent = eventItemList.get(0);
                        if (newEvent != null && oldEvent != null && oldEvent.getStartTime() == newEvent.getStartTime() &&
                                oldEvent.getEventName().equalsIgnoreCase(newEvent.getEventName())) {
                            return convertView;
                        }
                    }
                } else {
                    // A null list means no service or no event list; the row is kept only if its
                    // first cell shows no event.
                    if (oldEvent == null) {
                        return convertView;
                    }
                }
            }
        }
        // Inflated without attaching. The container gets its position as tag so the background
        // handler knows which service to look up, and the ADD message then fills it
        // asynchronously.
        rowView = mInflater.inflate(R.layout.m_itemview_tvguide_gridview_row_empty, parent, false);
        View mParentView = ((LinearLayout) rowView).getChildAt(0);

        mParentView.setTag(Integer.valueOf(position));

        Message msg = mHandler.obtainMessage(MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD, mParentView);
        mHandler.sendMessage(msg);

        rowView.setFocusable(false);
        mParentView.setFocusable(false);

        // Cached for RCU control mode; a later getView for this position there returns this row
        // even before its strip is attached.
        mConvertViewArray.put(position, rowView);

        return rowView;
    }

    void setDisplayMetrics(DisplayMetrics displayMetrics) {
        mDisplayMetrics = displayMetrics;
    }

    /**
     * Returns the events of the service at channelIndex that overlap [startTime, startTime +
     * duration]: an event counts when its start or its end falls inside that range, both ends
     * inclusive. Returns null when the service or its event list is missing or the list is empty,
     * and an empty list when no event overlaps. Events are read in pool order, and the same-start
     * handling below compares each one only with its immediate predecessor.
     */
    private ArrayList<HuEventItemData> getEventItemListBy(int channelIndex, long startTime, long duration) {
        ArrayList<HuEventItemData> returnEventList = null;
        HuServiceItemData svcItem = mChannelListMgr.getServiceItem(mGroupType, channelIndex);
        if (svcItem == null)
            return null;
        HuSvcUniqueInfo svcUniqueInfo = new HuSvcUniqueInfo(svcItem.getDeliveryType(), svcItem.getTripleId());
        HuEventPoolData eventPoolData = HuActivity.getEventPoolData();
        HuEventListData mEventListData = eventPoolData.getEventList(svcUniqueInfo);
        if (mEventListData == null)
            return null;
        ArrayList<HuEventItemData> eventItemList = (ArrayList<HuEventItemData>) mEventListData.getList();
        if (eventItemList.size() == 0)
            return null;
        // For a window start of 60000 and a duration of 90000, endTime is 150000; an event from
        // 59400 lasting 1800 ends at 61200 and is kept because its end lies inside.
        long endTime = startTime + duration;
        returnEventList = new ArrayList<HuEventItemData>();
        for(int i = 0; i<eventItemList.size(); i++) {
            long currentEventStartTime  = eventItemList.get(i).getStartTime();
            long currentEventEndTime = currentEventStartTime + eventItemList.get(i).getDuration();
            long previousEventStartTime = 0;
            long previousEventEndTime = 0;

            if(i > 0) {
                previousEventStartTime = eventItemList.get(i-1).getStartTime();
                previousEventEndTime = previousEventStartTime + eventItemList.get(i-1).getDuration();
            }

            // same start as the previous event but shorter: drop the previous one
            if(currentEventStartTime == previousEventStartTime && currentEventEndTime < previousEventEndTime) {
                if(returnEventList.size() > 0)
                    returnEventList.remove(returnEventList.size()-1);

                // Clearing the stored start lets the shorter event pass the check below; without
                // it the event would be skipped as a duplicate.
                previousEventStartTime = 0;
            }

            // An event sharing its predecessor's start without ending earlier is skipped, so of
            // two same-start entries the shorter is kept, and on a tie the first.
            if(currentEventStartTime != previousEventStartTime){
                if (((currentEventStartTime >= startTime) && (currentEventStartTime <= endTime)) ||
                        ((currentEventEndTime >= startTime) && (currentEventEndTime <= endTime))) {
                    returnEventList.add(eventItemList.get(i));
                }
            }
        }
        return returnEventList;
    }

    private class MakeEventViewHandler extends Handler {
        /**
         * Copy of mGapBetweenView taken when the handler is created; later changes to the field do
         * not reach it.
         */
        int RIGHT_GAP = mGapBetweenView;
        MakeEventViewHandler(Looper looper) { super(looper); }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD: {
                    LinearLayout mParentView = (LinearLayout) msg.obj;
                    // Width given to the row container by its layout; cells stop being added once
                    // their summed widths pass it.
                    int totalViewWidth = (int)mParentView.getLayoutParams().width;

                    LinearLayout tempConvertView = new LinearLayout(mContext);
                    LinearLayout.LayoutParams mLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    tempConvertView.setLayoutParams(mLayoutParam);
                    tempConvertView.setFocusable(false);
                    int viewWidthSum = 0;
                    View v;

                    int position = ((Integer) mParentView.getTag()).intValue();
                    ArrayList<HuEventItemData> evtItemList = getEventItemListBy(position, mDisplayStartTime, 90000);
                    if(evtItemList != null && evtItemList.size() > 0) {
                        for (int i = 0; i < evtItemList.size(); i++) {
                            HuEventItemData eventItemData = evtItemList.get(i);

                            // Times are reduced to whole minutes before scaling, so cell edges
                            // fall on minute boundaries.
                            long eventImminde  = eventItemData.getStartTime() / 60;
                            long eventEndTime = (eventItemData.getStartTime() + eventItemData.getDuration()) / 60;
                            long eventDuration = (eventEndTime - eventImminde);

                            long mEventStartTime = eventItemData.getStartTime();

                            // An event already running at the window start is clipped to start at
                            // the window's minute. E.g. window minute 1000 and an event from
                            // minute 990 to 1020 give 20 minutes, a 160-wide cell, and no leading
                            // filler.
                            if(mEventStartTime < mDisplayStartTime) {
                                eventImminde = mDisplayStartTime / 60;
                                eventDuration = eventEndTime - eventImminde;
                            }
                            else {
                                // The first event starting inside the window gets a no-information
                                // filler covering the gap from the window start. A later event
                                // gets one only for a gap of at least one minute after the
                                // previous event's end: a previous end at minute 1020 and a start
                                // at 1025 give a 40-wide filler.
                                if(i == 0) {
                                    long curTime = mDisplayStartTime / 60;
                                    long diff = eventImminde - curTime;
                                    int marginWidth = (int) (diff * mEventWidthPerMinute);

                                    v = makeView(marginWidth, LinearLayout.LayoutParams.MATCH_PARENT, 0, null, position, -1);
                                    tempConvertView.addView(v);
                                    viewWidthSum += (v.getLayoutParams().width + RIGHT_GAP);
                                }
                                else {
                                    if (i > 0) {
                                        long preE = (evtItemList.get(i - 1).getStartTime() + evtItemList.get(i - 1).getDuration()) / 60;
                                        long diff = eventImminde - preE;
                                        if (diff >= 1) {
                                            int marginWidth = (int) (diff * mEventWidthPerMinute);
                                            v = makeView(marginWidth, LinearLayout.LayoutParams.MATCH_PARENT, 0, null, position, -1);
                                            tempConvertView.addView(v);
                                            viewWidthSum += (v.getLayoutParams().width + RIGHT_GAP);
                                        }
                                    }
                                }
                            }

                            long eventViewWidth = (long) (eventDuration * mEventWidthPerMinute);

                            Log.debugLog(TAG, "MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD  HSVC = " + eventItemData.getSvcHandle() + " eventName = " + eventItemData.getEventName() + " eventDuration = " + eventDuration +
                                    " eventViewWidth = " + eventViewWidth);

                            v = makeView((int) eventViewWidth, LinearLayout.LayoutParams.MATCH_PARENT, 0, evtItemList.get(i), position, i);
                            tempConvertView.addView(v);
                            viewWidthSum += (v.getLayoutParams().width + RIGHT_GAP);

                            // Stops once the strip is wider than the row, since later events would
                            // lie past its edge.
                            if (viewWidthSum > totalViewWidth) {
                                break;
                            }
                        }

                        View lastView = tempConvertView.getChildAt(tempConvertView.getChildCount() - 1);

                        // If the strip overflowed, the last cell gets width 0 and weight 1, so the
                        // LinearLayout shrinks it to the space left. Otherwise a weighted filler
                        // is appended to cover the rest of the row.
                        if (viewWidthSum > totalViewWidth) {
                            LinearLayout.LayoutParams mLayoutPaam = (LinearLayout.LayoutParams) lastView.getLayoutParams();
                            mLayoutPaam.width = 0;
                            mLayoutPaam.weight = 1;

                        } else {
                            Log.i(TAG, "last view set weight");
                            v = makeView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, null, position , -1);
                            tempConvertView.addView(v);
                        }

                        // Posted at the front of the main queue so the row gets its cells ahead of
                        // other pending main-thread work.
                        mMainHandler.postAtFrontOfQueue(new AddEventViewRunnable(mParentView, tempConvertView));
                    }else {
                        // No events, from a null or empty list: the row is a single full-width
                        // no-information cell.
                        v = makeView(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 0, null, position, -1);
                        tempConvertView.addView(v);
                        mMainHandler.postAtFrontOfQueue(new AddEventViewRunnable(mParentView, tempConvertView));
                    }
                    break;
                }
                case MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD_ALL:{
                    Log.i(TAG,"MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD_ALL");
                    // Builds and caches every row of the group up front and queues an ADD for
                    // each; those ADDs are handled after this case returns, on this same thread.
                    for(int i = 0; i < mChannelListMgr.getServiceCount(mGroupType); i++) {
                        View rowView = mInflater.inflate(R.layout.m_itemview_tvguide_gridview_row_empty, null);
                        View mParentView = ((LinearLayout) rowView).getChildAt(0);
                        mParentView.setTag(Integer.valueOf(i));

                        Message sendMsg = mHandler.obtainMessage(MSG_TVGUIDE_GRID_ADAPTER_EVENT_ADD, mParentView);
                        mHandler.sendMessage(sendMsg);

                        mConvertViewArray.put(i, rowView);
                    }
                    // mIsAddAll is set on the main thread, where getView reads it, just before the
                    // list redraws.
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mIsAddAll = true;
                            notifyDataSetChanged();
                        }
                    });
                    break;
                }
				case MSG_TVGUIDE_GRID_ADAPTER_EVENT_UPDATED:{
					Log.i(TAG,"MSG_TVGUIDE_GRID_ADAPTER_EVENT_UPDATED");
					// notifyDataSetChanged has to run on the main thread, so it is posted there.
					mMainHandler.post(new Runnable() {
						@Override
						public void run() {
							notifyDataSetChanged();
						}
					});
                    break;
                }
                default: {
                    super.handleMessage(msg);
                    break;
                }
            }
        }
    }

    /**
     * Creates one grid cell: an event cell when eventData is given, else a cell titled with the
     * no-programme text. w and h are pixel sizes or MATCH_PARENT; the cell is w minus
     * mGapBetweenView wide with that gap as its right margin. svc_num and evt_num are stored as
     * tags for the click listener, evt_num being -1 for fillers.
     */
    private View makeView(int w, int h, int marginX, HuEventItemData eventData, int svc_num, int evt_num) {
        // A fresh parameter object per cell, since the item view receives it at construction; the
        // field only holds the latest one.
        mViewParam = new HuNextGridParam();
        mViewParam.setWidth(w);
        mViewParam.setHeight(h);
        mViewParam.setMarginX(marginX);

        if (eventData != null) {
            mViewParam.setEventData(eventData);
            mViewParam.setImgLock(mContext.getResources().getDrawable(R.drawable.tv_icon_clock_r));
            mViewParam.setImgRecQueue(mContext.getResources().getDrawable(R.drawable.tgapp_ic_rec_single_queue));
            mViewParam.setImgRemQueue(mContext.getResources().getDrawable(R.drawable.tgapp_ic_reminder_queue));
            mViewParam.setImgRem(mContext.getResources().getDrawable(R.drawable.ltapp_ic_reminder));
            mViewParam.setImgRecSingle(mContext.getResources().getDrawable(R.drawable.ltapp_ic_rec_single));
            mViewParam.setImgRecSeries(mContext.getResources().getDrawable(R.drawable.ltapp_ic_rec_series));
            mViewParam.setImgFail(mContext.getResources().getDrawable(R.drawable.tgapp_ic_fail));

            // With the first genre flag set, no cell is marked. Otherwise isGenre takes the flag
            // at the index of the event's main genre type, and for a genre at index 0 isGenre is
            // left untouched.
            if (mTvGuideActStates[0] == true) {
                mViewParam.isGenre = false;
            } else {
                for (int i = 1; i < HuMainGenreType.values().length; i++) {
                    if (HuMainGenreType.values()[i] == eventData.getMainGenreType())
                        mViewParam.isGenre = mTvGuideActStates[i];
                }
            }
        } else {
            mViewParam.setTitle(mNoProgramInfo);
        }

        HuTvGuideNextGridItemView mGridItem = new HuTvGuideNextGridItemView(mContext, mDisplayMetrics, mViewParam);
        LinearLayout.LayoutParams laypram = (LinearLayout.LayoutParams) mGridItem.getLayoutParams();
        // When the item view sets no layout params of its own, LinearLayout params are created
        // from w and h.
        if (laypram == null) {
            laypram = new LinearLayout.LayoutParams(w, h);
        }
        laypram.width = (w - mGapBetweenView);
        laypram.height = h;
        laypram.setMargins(marginX, 0, mGapBetweenView, 0);

        // MATCH_PARENT cells also get weight 1, so they take whatever width is left in the strip.
        if(w == LinearLayout.LayoutParams.MATCH_PARENT || w == ViewGroup.LayoutParams.MATCH_PARENT)
            laypram.weight =1;
        mGridItem.setLayoutParams(laypram);

        mGridItem.setBackgroundResource(R.drawable.m_selector_tvguide_grid_item_bg);
        mGridItem.setFocusable(true);

        // Only event cells react to clicks; fillers stay focusable but open nothing.
        if (eventData != null) {
            mGridItem.setClickable(true);
            mGridItem.setOnClickListener(mOnClickListener);
        }
        // The untagged slot holds the event data that the click listener reads back.
        mGridItem.setTag(eventData);
        mGridItem.setTag(R.id.tag_listview_evtNum, evt_num);
        mGridItem.setTag(R.id.tag_listview_svcNum, svc_num);

        return mGridItem;
    }

    /**
     * Opens the programme detail screen for the clicked event, passing its service index, original
     * event id and service handle, after recording the cell as the grid's last focused child. The
     * guide's root layout is hidden before the detail activity starts.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((HuTvGuideActivity)mContext).setLastChildFocusOfGrid(v);
            HuEventItemData itemData = (HuEventItemData) v.getTag();
            if(itemData != null) {
                int serviceItemIndex = itemData.getServiceItemIndex();
                int eventOrgEvtId = itemData.getOrgEvtId();

                Intent intent = new Intent(mContext, HuTvGuideProgramDetailActivity.class);
                intent.putExtra("ServiceItemIndex", serviceItemIndex);
                intent.putExtra("EVENT_ID", eventOrgEvtId);
                intent.putExtra("SERVICE_HANDLE", ((HuEventItemData)v.getTag()).getSvcHandle());

                int evt_num = ((Integer) v.getTag(R.id.tag_listview_evtNum)).intValue();

                // first event of the row opens with state 0, later events with state 1
                int intent_type = 0;
                if(evt_num == 0)    {
                    intent_type = 0;
                }   else   {
                    intent_type = 1;
                }
                intent.putExtra("STATE", intent_type);

                // SINGLE_TOP reuses the detail activity when it is already on top of the stack
                // instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                ((Activity) mContext).findViewById(R.id.mobileapp_tvguide_ll_root).setVisibility(View.GONE);
                mContext.startActivity(intent);
            }else {
                HuActivity.showToast(mContext, mContext.getString(R.string.str_mobile_0077_id));
            }
        }
    };

    /**
     * Runs on the main thread: clears the row container's background and appends the strip built
     * on the background thread as its last child, where getView's reuse check later looks for it
     * at child 0.
     */
    private class AddEventViewRunnable implements Runnable {
        LinearLayout mParent = null;
        View mChild = null;

        AddEventViewRunnable(LinearLayout parent, View child) {
            Log.i(TAG, "AddEventViewRunnable()");
            mParent = parent;
            mChild = child;
        }

        @Override
        public void run() {
            Log.d(TAG, "AddEventViewRunnable() run totalChild = " + ((LinearLayout) mChild).getChildCount());
            mParent.setBackgroundColor(Color.TRANSPARENT);
            mParent.addView(mChild, mParent.getChildCount());
        }
    }
}
