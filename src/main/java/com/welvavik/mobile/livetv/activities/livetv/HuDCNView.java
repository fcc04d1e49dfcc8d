/*
 * Shows an on-screen keypad for typing a channel number and lists every channel whose LCN,
 * zero-padded to four digits, contains the typed digits. init inflates the layout and wires the
 * keypad buttons to onClick, and the list to onItemClick and onScroll. Each keypress edits the
 * input text, rebuilds mDCNChannelList from HuChlistMgr and refreshes the adapter, which reads
 * that same list and input text to render rows. Tapping a row passes the channel's content URI and
 * service handle to the registered DCNPlayVideoListener. Becoming visible clears both the input
 * and the list.
 */
package com.welvavik.mobile.livetv.activities.livetv;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.type.HuServiceCasType;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.data.channellist.HuChlistMgr;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;

public class HuDCNView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener, AbsListView.OnScrollListener{
    public static final String TAG = "HuDCNView";

    /**
     * Receives row taps; while it is null, taps do nothing.
     */
    private DCNPlayVideoListener mPlayVideoListener;
    /**
     * Optional receiver of the list's scroll-state changes, forwarded by onScrollStateChanged.
     */
    private DCNScrollListener mScrollListener;

    private LayoutInflater mInflater;
    private Button mDCNExitButton;
    private TextView mDCNTitleTextView;
    private TextView mDCNInputTextView;

    private ListView mDCNListView;

    private HuChlistMgr mChlistMgr;

    /**
     * Backs the adapter directly and is final so the adapter always sees the same instance; it is
     * refilled in place by makeDCNChannelList, so every change must be followed by
     * notifyDataSetChanged.
     */
    private final ArrayList<HuServiceItemData> mDCNChannelList = new ArrayList<HuServiceItemData>();

    /**
     * Service resolved from the HMS_LIVE_SERVICE_HANDLE setting; getView passes it to
     * checkPlayable to choose each row's text colour.
     */
    private HuServiceItemData mHmsLiveSvc;

    /**
     * init casts the constructor's context to this type, so the view can only be created inside a
     * p__HuLiveTvActivity; any other context throws ClassCastException.
     */
    p__HuLiveTvActivity mContext;

    public HuDCNView(Context context) {
        super(context);
        init(context);
    }

    public HuDCNView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HuDCNView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setDCNPlayVideoListener(DCNPlayVideoListener playVideoListener) {
        mPlayVideoListener = playVideoListener;
    }

    public void setDCNScrollListener(DCNScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public interface DCNPlayVideoListener {
        /**
         * Called with the row's content URI, its service handle and realPlay set to true.
         */
        void requestPlayVideo(String chlistUi, String ei, boolean realPlay);
    }

    public interface DCNScrollListener {
        void onScrollStateChanged(final AbsListView view, final int scrollState);
    }

    /* Digital channel number input */
    int [] mDCNInputResId = {
            R.id.mobileapp_livetv_dcn_input_0,
            R.id.mobileapp_livetv_dcn_input_1,
            R.id.mobileapp_livetv_dcn_input_2,
            R.id.mobileapp_livetv_dcn_input_3,
            R.id.mobileapp_livetv_dcn_input_4,
            R.id.mobileapp_livetv_dcn_input_5,
            R.id.mobileapp_livetv_dcn_input_6,
            R.id.mobileapp_livetv_dcn_input_7,
            R.id.mobileapp_livetv_dcn_input_8,
            R.id.mobileapp_livetv_dcn_input_9,
            R.id.mobileapp_livetv_dcn_input_del,
    };


    /**
     * Shared by all three constructors; it inflates the content into this FrameLayout before any
     * field below can be used.
     */
    void init(Context context) {
        mContext = (p__HuLiveTvActivity)context;
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.p__mobileapp_livetv_dcn_layout, null);
        this.addView(view);

        mDCNTitleTextView = (TextView) view.findViewById(R.id.mobileapp_livetv_dcn_input_title);
        mDCNInputTextView = (TextView) view.findViewById(R.id.mobileapp_livetv_dcn_input_textview);
        mDCNListView = (ListView) view.findViewById(R.id.mobileapp_livetv_dcn_listview);
        // The adapter holds no data of its own and reads mDCNChannelList on every getCount and
        // getView.
        mDCNListView.setAdapter(new DCNListViewAdapter());
        mDCNListView.setOnItemClickListener(this);

        mDCNExitButton = (Button) view.findViewById(R.id.mobileapp_livetv_dcn_exit_button);
        mDCNExitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
              // Exit posts a message to the activity handler tagged "DCN" instead of hiding the
              // view itself.
              HuMessage.sendMessage(HuActivity.getHandler(), 301989920, 0, 0, "DCN");
            }
        });

        // Every id in mDCNInputResId (digits 0-9 and delete) must exist in the layout, because the
        // findViewById result is used without a null check.
        for (int i = 0 ; i < mDCNInputResId.length ; i++) {
            view.findViewById(mDCNInputResId[i]).setOnClickListener(this);
        }

        mDCNListView.setOnScrollListener(this);

        // mChlistMgr must be set before getHmsLiveService runs, since that method returns null
        // while the manager is null.
        mChlistMgr = HuActivity.getChlistMgr();
        mHmsLiveSvc = getHmsLiveService();
    }

    @Override
    public void onItemClick(AdapterView<?> listview, View v, int position, long id) {
        // position indexes mDCNChannelList directly, which matches because getCount returns that
        // list's size.
        HuServiceItemData item =  mDCNChannelList.get(position);
        if (item != null) {
            String uri = item.getContentUri();
            if (uri != null) {
                if (mPlayVideoListener != null) {
                    mPlayVideoListener.requestPlayVideo(uri, item.getSvcHandle(), true);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Re-read on every keypress so row colours follow the current setting.
        mHmsLiveSvc = getHmsLiveService();
        int num = -1;
        switch (view.getId()) {
            case R.id.mobileapp_livetv_dcn_input_0:  num = 0;  break;
            case R.id.mobileapp_livetv_dcn_input_1:  num = 1;  break;
            case R.id.mobileapp_livetv_dcn_input_2:  num = 2;  break;
            case R.id.mobileapp_livetv_dcn_input_3:  num = 3;  break;
            case R.id.mobileapp_livetv_dcn_input_4:  num = 4;  break;
            case R.id.mobileapp_livetv_dcn_input_5:  num = 5;  break;
            case R.id.mobileapp_livetv_dcn_input_6:  num = 6;  break;
            case R.id.mobileapp_livetv_dcn_input_7:  num = 7;  break;
            case R.id.mobileapp_livetv_dcn_input_8:  num = 8;  break;
            case R.id.mobileapp_livetv_dcn_input_9:  num = 9;  break;
            // Delete drops the last typed character; num stays -1, so nothing is appended
            // afterwards.
            case R.id.mobileapp_livetv_dcn_input_del:
                num = -1;
                CharSequence chSeq = mDCNInputTextView.getText();
                if (chSeq.length() > 0)
                    mDCNInputTextView.setText(chSeq.subSequence(0,chSeq.length()-1));
                break;
            default: Log.e(TAG, "dcnClikcListener v.getId() default");
        }

        // The input never goes past four digits. For example, with "1234" shown, pressing 5 clears
        // the field and does not append the 5, so the next digit starts a fresh number.
        if (num != -1) {
            String input = mDCNInputTextView.getText().toString();
            if (input.length() >= 4) {
                mDCNInputTextView.setText(null);
            } else {
                mDCNInputTextView.append(Integer.toString(num));
            }
        }

        // Runs after deletes too, so the list always matches the text now in the field.
        makeDCNChannelList();
        ((BaseAdapter)mDCNListView.getAdapter()).notifyDataSetChanged();
    }


    /**
     * The match is by substring, not by prefix. Input "12" matches LCN 12 ("0012"), 120 ("0120")
     * and 1203. Empty input leaves the list empty, and matches keep the manager's index order.
     */
    public void makeDCNChannelList() {

        mDCNChannelList.clear();

        String input = mDCNInputTextView.getText().toString();
        if (input != null && input.length() > 0) {

            int total_channelCnt = mChlistMgr.getServiceCount();
            int tv_channelCnt = mChlistMgr.getServiceCount(HuChannelListGroup.eChlistGroup_Tv);
            int radio_channelCnt = mChlistMgr.getServiceCount(HuChannelListGroup.eChlistGroup_Hdtv);

            for (int i = 0 ; i < total_channelCnt ; i++) {
                HuServiceItemData item = mChlistMgr.getServiceItem(i);
                // %04d pads to at least four digits; an LCN above 9999 yields a longer string that
                // is still searched.
                String strLCN = String.format("%04d", item.getLcn());
                if (strLCN.indexOf(input) >= 0) {
                    mDCNChannelList.add(item);
                }
            }
        }
    }
    /* Digital channel number input */

    public void notifyChannelListUpdated() {
        ((BaseAdapter)mDCNListView.getAdapter()).notifyDataSetChanged();
    }

    /**
     * changedView may be this view or an ancestor; any change to VISIBLE resets the search, so
     * each opening starts blank.
     */
    protected void onVisibilityChanged(View changedView, int visibility) {
        if (visibility == View.VISIBLE) {
            mDCNInputTextView.setText(null);
            mDCNChannelList.clear();
            ((BaseAdapter)mDCNListView.getAdapter()).notifyDataSetChanged();
        }
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onScrollStateChanged(final AbsListView view, final int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    /**
     * An empty setting maps to -1 and gives null, as does the literal "-1". Any other value is
     * parsed with Integer.valueOf, so a non-numeric string throws NumberFormatException. The
     * lookup itself uses the original string handle.
     */
    private HuServiceItemData getHmsLiveService() {
        HuServiceItemData hmsLiveSvc = null;
        String hHmsLiveSvc = HuLiveTvSettings.getInstance().getValue("HMS_LIVE_SERVICE_HANDLE");
        if (hHmsLiveSvc != null) {
            int hSvcIntValue = hHmsLiveSvc.length() <= 0 ? -1 : Integer.valueOf(hHmsLiveSvc);
            if (hSvcIntValue == -1) {
                hmsLiveSvc = null;
            } else {
                if (mChlistMgr == null) {
                    hmsLiveSvc = null;
                } else {
                    hmsLiveSvc = mChlistMgr.getServiceItemByHandle(hHmsLiveSvc);
                }
            }
        }
        return hmsLiveSvc;
    }

    /**
     * getItem returns null and getItemId returns 0; click handling uses mDCNChannelList instead.
     */
    private class DCNListViewAdapter extends BaseAdapter {
        public DCNListViewAdapter() {

        }

        @Override
        public int getCount() {
            return mDCNChannelList == null ? 0 : mDCNChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int postion, View view, ViewGroup parent) {
            // Recycled rows are reused as they are, so every field below is set on each call,
            // including the icon visibility.
            if (view == null) {
                view = mInflater.inflate(R.layout.p__mobileapp_livetv_dcn_item, null);
            }

            // The playability code returned here only picks the text colour in the switch further
            // down.
            int curSvcPlayable = (mDCNChannelList.get(postion)).checkPlayable(mHmsLiveSvc);
            HuServiceCasType casType = (mDCNChannelList.get(postion)).getCasType();
            boolean isUsrlock =(mDCNChannelList.get(postion)).isLock();

            View logo = view.findViewById(R.id.mobileapp_livetv_dcn_item_channel_logo);
            TextView numText = (TextView) view.findViewById(R.id.mobileapp_livetv_dcn_item_channel_number);
            TextView nameText = (TextView) view.findViewById(R.id.mobileapp_livetv_dcn_item_channel_name);
            View casIcon = view.findViewById(R.id.mobileapp_livetv_dcn_item_channel_cas);
            View usrLockIcon = view.findViewById(R.id.mobileapp_livetv_dcn_item_channel_usrlock);

            logo.setBackgroundResource(R.drawable.ltapp_tv_channel_default);

            // Highlight the typed digits inside the channel number
            String input = mDCNInputTextView.getText().toString();
            String strNumber = String.format("%04d", mDCNChannelList.get(postion).getLcn());
            SpannableStringBuilder sp = new SpannableStringBuilder(strNumber);
            // Example: input "12" and LCN 120 give "0120", so indexOf is 1 and the span covers
            // indices 1 to 3. This depends on the list having been built from the same input text.
            int matchStart = strNumber.indexOf(input);
            int matchEnd = matchStart + input.length();
            sp.setSpan(new ForegroundColorSpan(0xFF0073B4), matchStart, matchEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            numText.setText(sp);

            nameText.setText(mDCNChannelList.get(postion).getChannelName());

            casIcon.setVisibility(View.GONE);
            usrLockIcon.setVisibility(View.GONE);
            // Any non-free-to-air service shows only the CAS icon; the user-lock icon appears only
            // for a locked free-to-air service, so a row never shows both.
            if(casType != HuServiceCasType.eCasType_Fta) {
                casIcon.setVisibility(View.VISIBLE);
            } else {
                if(isUsrlock) {
                    usrLockIcon.setVisibility(View.VISIBLE);
                }
            }

            int textColor = Color.BLACK;
            // Code 0 stays black, codes 1 to 4 share one other colour, and any other code keeps
            // the black default.
            switch (curSvcPlayable) {
                case 0:
                    textColor = Color.BLACK;
                    break;
                case 1:
                case 2:
                case 3:
                    textColor = -5658199;
                    break;
                case 4:
                    textColor = -5658199;
                    break;
                default:
                    break;
            }
            numText.setTextColor(textColor);
            nameText.setTextColor(textColor);
            return view;
        }
    }
}
