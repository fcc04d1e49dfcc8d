/*
 * Shows a title-less list dialog that offers three grouping modes for the recordings list and
 * reports the chosen mode through OnResultListener. onCreate builds the mode labels and attaches
 * the inner adapter. It also wires a click handler that maps the tapped row to a
 * HuRecordingsListGroup value, calls the listener and cancels the dialog. The adapter reads the
 * same label list and the group passed to the constructor. The row order in setModeList must
 * therefore match both the switch in the click handler and the position-to-type comparison that
 * highlights the active row.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.mobile.livetv.data.media.HuRecordingsListGroup;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;

public class HuRecordingsGroupDialog extends HuDialog {
    
    private Context mContext;
    private ListView mDialogRecordingsGroupListView;
    private ArrayList<String> mRecordingsModeList;    
    private HuRecordingsListGroup mRecordingsGroup;

    private OnResultListener mListener;

    public HuRecordingsGroupDialog(Context context) {
        super(context);
    }
    
    /**
     * Only this constructor sets the context, current group and listener, which onCreate, the
     * adapter and the click handler all read.
     */
    public HuRecordingsGroupDialog(Context context, HuRecordingsListGroup recordingsGroup, OnResultListener onResultListener){
        super(context);
        this.mContext = context;
        this.mRecordingsGroup = recordingsGroup;
        this.mListener = onResultListener;
    }    
    
    /**
     * Rebuilds the label list on each call. The order programme, channel, day of week is what
     * positions 0, 1 and 2 stand for in the click switch and in getBackgroundResourceValue.
     */
    public void setModeList(){        
        mRecordingsModeList = new ArrayList<String>();
        mRecordingsModeList.add(mContext.getResources().getString(R.string.str_programme_id));
        mRecordingsModeList.add(mContext.getResources().getString(R.string.str_channel_id)); 
        mRecordingsModeList.add(mContext.getResources().getString(R.string.str_day_ofweek_id)); 
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // With a transparent window background, the row drawables give the dialog its visible
        // shape. Tapping outside closes it without calling the listener.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Android requires this call before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.m_dialog_recordings_mode_select);
        // The label list must exist before the adapter is set, since getCount reads its size.
        setModeList();
        mDialogRecordingsGroupListView = (ListView)findViewById(R.id.m_dialog_recordings_mode_listView);
        mDialogRecordingsGroupListView.setAdapter(new RecordingsDialogAdapter());
        // No divider is drawn between rows, so each row's look comes only from
        // getBackgroundResourceValue.
        mDialogRecordingsGroupListView.setDividerHeight(0); 
        mDialogRecordingsGroupListView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HuRecordingsListGroup groupType ;
                switch(position){
                    case 0:
                        groupType = HuRecordingsListGroup.eRecordingsGroup_Programme;
                        break;
                    case 1:
                        groupType = HuRecordingsListGroup.eRecordingsGroup_Channel;
                        break;
                    case 2:
                        groupType = HuRecordingsListGroup.eRecordingsGroup_DayOfWeek;
                        break;
                    // Any position beyond the three rows falls back to the programme grouping, so
                    // the listener always receives a value.
                    default:
                        groupType = HuRecordingsListGroup.eRecordingsGroup_Programme;
                        break;
                }
                // The listener is called before the dialog closes. Using cancel rather than
                // dismiss also fires any cancel listener set on the dialog.
                mListener.onResult(groupType);
                cancel();
                
            }
        });
    }
    
    
    
    /**
     * Adapter over mRecordingsModeList that reuses row views through a holder kept in each view's
     * tag.
     */
    class RecordingsDialogAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return mRecordingsModeList.size();
        }
        @Override
        public String getItem(int position) {
            return mRecordingsModeList.get(position);
        }
        @Override
        public long getItemId(int position) {
            return position;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View retval = convertView;
            RecordingsDialogView holder;
            // A fresh row is inflated only when no recycled view is offered. The holder stored as
            // its tag spares the findViewById lookups when the row is reused.
            if (retval == null) {
                LayoutInflater inflator = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                retval = inflator.inflate(R.layout.m_itemview_recordings_mode_dialog, null);

                holder = new RecordingsDialogView();
                holder.mRootLayout = retval.findViewById(R.id.m_itemview_recordings_mode_root_layout);
                holder.mRecordingsModeTextView = (TextView)retval.findViewById(R.id.m_itemview_recordings_mode_title);
                retval.setTag(holder);
            } else {
                holder = (RecordingsDialogView) retval.getTag();
            }
            
             // The current group's type number is compared with each row position to decide which
             // row gets the highlighted background.
             int groupType =  mRecordingsGroup.getTypeNum();
            holder.mRootLayout.setBackgroundResource(getBackgroundResourceValue(position, groupType));
            
            holder.mRecordingsModeTextView.setText(mRecordingsModeList.get(position));
            holder.mRecordingsModeTextView.setShadowLayer(0.5f, 0, 1, Color.WHITE);
            
            return retval;
        }
        
        /**
         * Picks one of six drawables by the row's place (first, last or in between) and by whether
         * the row matches the current group. Example with three rows and a type number of 2:
         * position 0 gets the plain top selector, 1 the plain middle selector, and 2 the
         * highlighted bottom drawable. The first-row test comes first, so a one-row list would use
         * the top drawables.
         */
        private int getBackgroundResourceValue(int position, int groupType){
            int result=0;
            if(position == 0){
                if(position == groupType){
                    result = R.drawable.popup_btn_02_t_f;
                }else{
                    result = R.drawable.m_selector_itemview_top_02;
                }
            }else if (position == mRecordingsModeList.size() - 1) {
                if(position == groupType){
                    result = R.drawable.popup_btn_02_b_f;
                }else{
                    result = R.drawable.m_selector_itemview_bottom_02;
                }                
            }else{
                if(position == groupType){
                    result = R.drawable.popup_btn_02_m_f;
                }else{
                    result = R.drawable.m_selector_itemview_middle_02;
                }                
            }
            
            return result;
        }
        
        /**
         * Holder kept as each row view's tag so reused rows skip the view lookups.
         */
        class RecordingsDialogView{
           View mRootLayout;
           TextView mRecordingsModeTextView;
       }
    }

    /**
     * Receives the chosen grouping once for each row tap.
     */
    public interface OnResultListener{
        void onResult(HuRecordingsListGroup group);
    }
}
