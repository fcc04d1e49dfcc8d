/*
 * Binds a list of channel entries to the rows of a ListView, showing for each a zero-padded
 * channel number, the name, a CAS or lock icon and a send-to button. The caller first attaches the
 * list with setListView, then passes the selected index, a reference entry and the entries through
 * setListDataAndRefresh, which posts a redraw. getView then reuses or inflates a row and has the
 * inner ChannelListItemView fill it, greying the text for playability codes 1 to 4 that each entry
 * computes against the reference entry. Both binding a row and pressing its send-to button are
 * reported through OnItemClicked, each with its own action code.
 */
package com.welvavik.mobile.livetv.activities.channellist;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.hlib.dvbsi.type.HuServiceCasType;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;
import java.util.Locale;

public class ChannelListAdapter extends BaseAdapter {
    /**
     * Action codes passed to OnItemClicked: 1 each time getView binds a row, 2 when a row's
     * send-to button is pressed.
     */
    static int ACTION_REQUEST_EVENT_DATA = 1;
    static int ACTION_SENDTO_BUTTON_CLICKED = 2;
    private Context mContext;
    private LayoutInflater mInflater;
    private int mResId;
    /**
     * Entries currently shown, kept as the caller's list. Until setListDataAndRefresh runs it is
     * null, and getCount then reports 0.
     */
    private ArrayList<HuServiceItemData> mCurServiceList;
    private HuChannelListGroup mCurrentGroup = HuChannelListGroup.eChlistGroup_Tv;
    /**
     * Reference entry that each row's checkPlayable result is computed against.
     */
    private HuServiceItemData mServiceItemData;
    /**
     * Group that was current before the last setGroupType call. It starts equal to the
     * constructor's group.
     */
    private HuChannelListGroup mSelectGroup;
    /**
     * Position whose number and name are drawn in the selected state; -1 selects none.
     */
    private int mCurrentIndex;
    private ListView mListView;
    private OnItemClicked mClickListener;
    /**
     * Holder of the row most recently bound in getView. It is shared across calls rather than kept
     * per row, so it only describes the row within a single getView.
     */
    private ChannelListItemView channelItemView;

    /**
     * Single callback for both row events. The action is ACTION_REQUEST_EVENT_DATA or
     * ACTION_SENDTO_BUTTON_CLICKED, and data is the bound entry.
     */
    public interface OnItemClicked {
        void onItemClicked(int position, int action, HuServiceItemData data);
    }

    public ChannelListAdapter(Context context, HuChannelListGroup group) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mCurrentGroup = group;
        mSelectGroup = mCurrentGroup;
        // Every row is inflated from this one layout, and getView compares it with a recycled
        // row's layout id before reusing that row.
        mResId = R.layout.m_itemview_channel_list;
    }

    public int getCount() {
        return mCurServiceList != null ? mCurServiceList.size() : 0;
    }

    /**
     * Returns the channel name, not the entry itself.
     */
    public String getItem(int position) {
        return mCurServiceList != null ? mCurServiceList.get(position).getChannelName() : null;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row in a fixed order: report the entry to the listener, compute playability, reuse
     * or inflate the row, fill it, then apply the content-URI rule. It reads mCurServiceList
     * without a null check, so the list must already be set.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {

        HuServiceItemData data = null;
        data = mCurServiceList.get(position);

        final HuServiceCasType casType = (HuServiceCasType) data.getCasType();

        boolean bLock = data.isLock();
        final HuServiceItemData curSvcItem = data;
        // This fires on every bind, including a rebind of the same position while scrolling, so
        // the listener can receive repeated requests for one entry.
        if (mClickListener != null)
            mClickListener.onItemClicked(position, ACTION_REQUEST_EVENT_DATA, curSvcItem);

        final int curSvcPlayable = data.checkPlayable(mServiceItemData);

        View view = convertView;

        // A recycled view is reused only if its tagged holder was inflated from the current
        // layout; otherwise a fresh row is inflated below.
        if (view != null) {
            channelItemView = getViewInfo(view);
            if (channelItemView != null && channelItemView.getResId() != mResId) {
                view = null;
            }
        }

        if (view == null) {
            channelItemView = new ChannelListItemView(mResId);
            view = channelItemView.getView();
        }

        if (channelItemView != null) {
            channelItemView.setLayout(position, curSvcPlayable, bLock, curSvcItem, casType);
        }

        // Runs after setLayout, which enables the button and shows it unless the IP EPG setting
        // hides it. An entry with a null or empty content URI overrides that with an invisible,
        // disabled button.
        if (curSvcItem.getContentUri() == null || curSvcItem.getContentUri().isEmpty()) {
            ImageView imgSendto = (ImageView) view.findViewById(R.id.view_chlist_sendto_btn);
            imgSendto.setVisibility(View.INVISIBLE);
            imgSendto.setEnabled(false);
        }

        return view;
    }

    /**
     * Walks from the given view up through its parents and returns the first ChannelListItemView
     * tag found, or null. Rows built here carry the tag on their root, so a recycled row normally
     * matches at the first step.
     */
    private ChannelListItemView getViewInfo(View convertView) {
        View view = convertView;
        ChannelListItemView info = null;
        while (view != null) {
            Object o = view.getTag();
            if (o != null && o instanceof ChannelListItemView) {
                info = (ChannelListItemView) o;
                break;
            }
            view = (View) view.getParent();
        }
        return info;
    }

    /**
     * Holds one inflated row and fills it, looking up each child view by id on every access
     * instead of caching it.
     */
    class ChannelListItemView {
        View mView;
        int mSvcIndex;
        int layoutId;

        ChannelListItemView(int resId) {
            layoutId = resId;
            // Inflated without a parent. The holder is stored as the root's tag so that
            // getViewInfo can find it when the row is reused.
            mView = mInflater.inflate(layoutId, null);
            mView.setTag(this);
        }

        View getView() {
            return mView;
        }

        int getResId() {
            return layoutId;
        }

        TextView getChannelNumberTextView() {
            return (TextView) mView.findViewById(R.id.view_chlist_chnum);
        }

        TextView getChannelNameTextView() {
            return (TextView) mView.findViewById(R.id.view_chlist_chname);
        }

        ImageView getSendToButton() {
            return (ImageView) mView.findViewById(R.id.view_chlist_sendto_btn);
        }

        View getCasView() {
            return mView.findViewById(R.id.view_chlist_info_cas);
        }

        View getLockView() {
            return mView.findViewById(R.id.view_chlist_info_usrlock);
        }

        public boolean getViewVisibility(View view) {
            return view.getVisibility() == View.VISIBLE;
        }

        /**
         * Fills the row from the entry at position in mCurServiceList; the data argument is used
         * only by the send-to click handler.
         */
        void setLayout(int position, int isPlayable, boolean isLock, final HuServiceItemData data, HuServiceCasType casType) {
            mSvcIndex = position;

            int casImageResId = 0;
            // The lock icon follows the lock flag first; the CAS step below may hide it again.
            getLockView().setVisibility(isLock ? View.VISIBLE : View.GONE);
            // cas
            if (casType != null) {
                // Every listed CAS system maps to the same icon. FTA, any unlisted value and a
                // null type leave casImageResId at 0, so the icon is hidden.
                switch (casType) {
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
                        casImageResId = R.drawable.ltapp_ic_cas;
                        break;
                    case eCasType_Fta:
                    default:
                        casImageResId = 0;
                        break;
                }
            }

            if (casImageResId != 0) {
                getCasView().setBackgroundResource(R.drawable.ltapp_ic_cas);
                getCasView().setVisibility(View.VISIBLE);
            } else {
                getCasView().setVisibility(View.GONE);
            }

            // Only one of the two icons is shown at a time. A locked, scrambled channel, for
            // example one with eCasType_Nagra and the lock flag set, shows the CAS icon and hides
            // the lock.
            if (getCasView().getVisibility() == View.VISIBLE && getLockView().getVisibility() == View.VISIBLE) {
                getLockView().setVisibility(View.GONE);
            }

            // Pads the logical channel number to at least four digits: 7 becomes 0007 and 123
            // becomes 0123, while 12345 keeps all five digits.
            String formatNum = String.format(Locale.getDefault(), "%04d", mCurServiceList.get(position).getLcn());
            getChannelNumberTextView().setText(formatNum);

            getChannelNameTextView().setText(mCurServiceList.get(position).getChannelName());


            // The selected state only changes the colour when the colour state lists are applied
            // below, which happens for codes other than 1 to 4.
            if (mCurrentIndex != -1 && mCurrentIndex == position) {
                getChannelNameTextView().setSelected(true);
                getChannelNumberTextView().setSelected(true);

            } else {
                getChannelNameTextView().setSelected(false);
                getChannelNumberTextView().setSelected(false);
            }

            checkPlayableColor(isPlayable, getChannelNameTextView());
            checkPlayableColor(isPlayable, getChannelNumberTextView());
            checkSendtoAvailable(isPlayable, getSendToButton());

            // This setting-driven visibility is applied after checkSendtoAvailable, so it decides
            // the button's final state. A recycled row may come with the button disabled.
            getSendToButton().setEnabled(true);
            getSendToButton().setVisibility(HuLiveTvSettings.getInstance().isDisabledIPEPG() ? View.GONE : View.VISIBLE);
            // The position is stored on the button and read back when it is clicked; the entry
            // itself is captured by the listener.
            getSendToButton().setTag(position);
            getSendToButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mClickListener != null && v != null) {
                        int position = (int) v.getTag();
                        mClickListener.onItemClicked(position, ACTION_SENDTO_BUTTON_CLICKED, data);
                    }
                }
            });

        }

    } // end class


    /**
     * Also installs this adapter on the list. It must be called before setListDataAndRefresh or
     * refresh, which post through this list.
     */
    public void setListView(ListView list) {
        mListView = list;
        mListView.setAdapter(this);
    }

    protected void setListDataAndRefresh(int index, HuServiceItemData data, ArrayList<HuServiceItemData> datas) {
        mCurrentIndex = index;
        mServiceItemData = data;
        mCurServiceList = datas;

        refresh();
    }

    /**
     * Posts the change notification to the list's message queue, so it runs later on the UI thread
     * rather than immediately.
     */
    public void refresh() {
        mListView.post(new Runnable() {
            public void run() {
                notifyDataSetChanged();
            }
        });
    }


    /**
     * Moves the previous group into mSelectGroup before switching.
     */
    public void setGroupType(HuChannelListGroup group) {
        mSelectGroup = mCurrentGroup;
        mCurrentGroup = group;
    }

    void setClickListener(OnItemClicked listener) {
        mClickListener = listener;
    }

    /**
     * Codes 1 to 4 give a flat grey that ignores the selected state. Any other code restores the
     * colour state list that matches the view's id, so a recycled grey row gets its normal colours
     * back.
     */
    private void checkPlayableColor(int playable, TextView view) {

        if (view != null) {
            switch (playable) {
                case 1:
                case 2:
                case 3:
                    int disabled = mContext.getResources().getColor(R.color.color_value_999999);
                    view.setTextColor(disabled);
                    break;
                case 4:
                    int expired = mContext.getResources().getColor(R.color.color_value_999999);
                    view.setTextColor(expired);
                    break;
                default:
                    if (view.getId() == R.id.view_chlist_chname) {
                        ColorStateList csl = mContext.getResources().getColorStateList(R.drawable.m_selector_color_channel_list_enable_item_text);
                        view.setTextColor(csl);
                    } else if (view.getId() == R.id.view_chlist_chnum) {
                        ColorStateList csl = mContext.getResources().getColorStateList(R.drawable.m_selector_color_channel_list_chnum_item_text);
                        view.setTextColor(csl);
                    }
                    break;
            }
        }
    }

    /**
     * Hides the button for codes 1 to 4 and leaves it untouched otherwise; setLayout sets its
     * visibility again right afterwards.
     */
    private void checkSendtoAvailable(int playable, View view) {
        if (view != null) {
            switch (playable) {
                case 1:
                case 2:
                case 3:
                case 4:
                    view.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

}
