/*
 * Shows a list with one row for each HuChannelListGroup value and lets the user pick the channel
 * group the TV guide shows. The row whose text equals the current group's type value is drawn in
 * bold with a focused background. Tapping a row turns its position into a group, with 0 for Tv, 1
 * for Radio, 2 for Hdtv and Tv for any other position. The choice goes to the listener, and then
 * the dialog cancels itself. The list must be built before the adapter is created, which onCreate
 * ensures by calling setModeList before getControlByXml.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;

public class HuTvGuideModeDialog extends HuDialog {

    private ListView mGroupListView;
    private ArrayList<String> mChannelModeList;
    final int LAYOUT_TOP = 0;
    final int LAYOUT_MIDDLE = 1;
    final int LAYOUT_BOTTOM = 2;

    private OnResultListener mListener;
    private HuChannelListGroup mChannelGroup;
    private Context mContext;

    public interface OnResultListener {
        void onResult(HuChannelListGroup groupType);
    }

    public HuTvGuideModeDialog(Context context) {
        super(context);
    }

    public HuTvGuideModeDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets the context, current group and listener that the adapter and the
     * item click need; str is not stored.
     */
    public HuTvGuideModeDialog(Context context, String str, HuChannelListGroup groupType, OnResultListener listener) {
        super(context);
        mContext = context;
        mChannelGroup = groupType;
        mListener = listener;
    }

    public void showDialog() {
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature is still called before setContentView, which Android requires.
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.m_dialog_channel_mode_select);

        // The adapter in getControlByXml takes mChannelModeList, so the list must exist first.
        setModeList();
        getControlByXml();
    }

    private void getControlByXml() {
        mGroupListView = (ListView) findViewById(R.id.m_dialog_channel_mode_listView);
        CustomAdapter groupAdapter = new CustomAdapter(mContext, R.layout.m_itemview_channel_mode_dialog, mChannelModeList, mChannelGroup);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HuChannelListGroup groupType;
                // The group is chosen by row position, not by row text, so it relies on rows
                // appearing in this Tv, Radio, Hdtv order.
                switch (position) {
                    case 0:
                        groupType = HuChannelListGroup.eChlistGroup_Tv;
                        break;

                    case 1:
                        groupType = HuChannelListGroup.eChlistGroup_Radio;
                        break;

                    case 2:
                        groupType = HuChannelListGroup.eChlistGroup_Hdtv;
                        break;

                    default:
                        groupType = HuChannelListGroup.eChlistGroup_Tv;
                        break;
                }

                mListener.onResult(groupType);
                // The listener is called before the dialog closes.
                HuTvGuideModeDialog.this.cancel();
            }

        });
        mGroupListView.setAdapter(groupAdapter);
        mGroupListView.setDividerHeight(0);
    }

    public void setModeList() {
        mChannelModeList = new ArrayList<String>();

        // One row per enum value, in declaration order, labeled with its type value.
        for (int i = 0; i < HuChannelListGroup.values().length; i++) {
            mChannelModeList.add(HuChannelListGroup.values()[i].getTypeValue());
        }
    }

    class ViewHolder {
        private View mRootLayout;
        private View mThumbImageView;
        private TextView mTitleTxtView;
    }

    /**
     * Adapter for the group rows; one ViewHolder field is shared and reassigned on each getView
     * call.
     */
    class CustomAdapter extends BaseAdapter {
        int layout;
        Context context = null;
        ViewHolder holder;
        ArrayList<String> items = null;
        HuChannelListGroup groupType;
        LayoutInflater inflater;
        int count;

        public CustomAdapter(Context context, int textViewResourceId, ArrayList<String> objects, HuChannelListGroup type) {
            this.context = context;
            this.layout = textViewResourceId;
            items = objects;
            groupType = type;
            inflater = LayoutInflater.from(this.context);
        }

        /**
         * Caches the size in count, which getView uses to find the last row; ListView asks for the
         * count before it requests views.
         */
        public int getCount() {
            count = items.size();
            return count;
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated and its views looked up once, and recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(layout, parent, false);

                holder = new ViewHolder();

                holder.mRootLayout = convertView.findViewById(R.id.m_itemview_channel_mode_root_layout);
                holder.mThumbImageView = convertView.findViewById(R.id.m_itemview_channel_mode_thumb);
                holder.mTitleTxtView = (TextView) convertView.findViewById(R.id.m_itemview_channel_mode_title);
                HuTextView.init(null, holder.mTitleTxtView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The first row gets the top style and TV icon, the last row the bottom style and HDTV
            // icon, and any other row the middle style and radio icon; with three rows, row 1 is
            // middle.
            if (position == 0) {
                holder.mRootLayout.setBackgroundResource(R.drawable.m_selector_itemview_top_02);
                holder.mThumbImageView.setBackgroundResource(R.drawable.popup_ic_tv_01);
            } else if (position == (count - 1)) {
                holder.mRootLayout.setBackgroundResource(R.drawable.m_selector_itemview_bottom_02);
                holder.mThumbImageView.setBackgroundResource(R.drawable.popup_ic_hdtv_01);
            } else {
                holder.mRootLayout.setBackgroundResource(R.drawable.m_selector_itemview_middle_02);
                holder.mThumbImageView.setBackgroundResource(R.drawable.popup_ic_radio_01);
            }

            holder.mTitleTxtView.setText(items.get(position));

            // The current group's row gets a focused background chosen by position 0 to 2, and a
            // matching row at any other position keeps its normal background but still turns bold.
            if (items.get(position).equals(groupType.getTypeValue())) {
                if (position == 0) {
                    holder.mRootLayout.setBackgroundResource(R.drawable.popup_btn_02_t_f);
                } else if (position == 1) {
                    holder.mRootLayout.setBackgroundResource(R.drawable.popup_btn_02_m_f);
                } else if (position == 2) {
                    holder.mRootLayout.setBackgroundResource(R.drawable.popup_btn_02_b_f);
                }

                holder.mTitleTxtView.setTypeface(null, Typeface.BOLD);
            } else {
                // Recycled rows may carry a bold typeface from an earlier position, so
                // non-matching rows are reset to normal.
                holder.mRootLayout.setSelected(false);
                holder.mTitleTxtView.setTypeface(null, Typeface.NORMAL);
            }

            // Every title gets a thin white shadow offset one pixel downward.
            holder.mTitleTxtView.setShadowLayer(0.5f, 0, 1, Color.WHITE);

            return convertView;
        }
    }
}
