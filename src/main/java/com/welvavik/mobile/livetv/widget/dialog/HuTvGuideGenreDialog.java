/*
 * Shows a popup of checkboxes for choosing which main genres to highlight in the TV guide. There
 * is one box per HuMainGenreType value, and the code treats index 0 as the ALL box. The boolean
 * array given to the constructor is the shared state. onStart loads the boxes from it, the Done
 * button writes the boxes back into it, and onStop hands that same array to the listener with a
 * flag telling whether Done closed the dialog. focusCellbyGenre then reads the boxes to paint
 * cells in the activity passed to showDialog.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.mobile.livetv.data.epg.HuEventItemData;
import com.welvavik.mobile.livetvphone.R;

public class HuTvGuideGenreDialog extends HuDialog implements android.view.View.OnClickListener {

    /**
     * checkDone is true only when the Done button closed the dialog, and result is the same array
     * the constructor received.
     */
    interface OnResultListener {
        void onResult(boolean checkDone, boolean[] result);
    }
    
    CheckBox[] mCheckboxs;
    Button mYesButton;
    Button mNoButton;
    int mDateOffset;
    Handler mParentHandler;
    OnResultListener mOnResultListener;
    /**
     * Caller's array, indexed like HuMainGenreType.values(); it needs at least that many entries
     * or building the boxes and onStart run past its end.
     */
    boolean[] mGenreStates;
    /**
     * Set only by the Done button and cleared by onStart and the cancel button.
     */
    boolean mIsDone = false;
    HuDateTime mToday;
    private Activity mActivity;
    ProgressBar mProgressBar;
    TextView mTextView;
    
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    
    public HuTvGuideGenreDialog(Context context, boolean[] checkBoolArray) {
        super(context);
        mGenreStates = checkBoolArray;
    }
    
    /**
     * Stores the activity that focusCellbyGenre searches for the guide list; opening the dialog
     * with plain show() leaves it null.
     */
    public void showDialog(Activity act) {
        mActivity = act;
        
        super.show();
    }
    
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView, or Android throws, so the window
        // is configured first.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        // With TOP|LEFT gravity, x and y are pixel offsets from the screen's top-left corner; the
        // dim flag is cleared so the guide behind stays fully visible.
        getWindow().setGravity(Gravity.TOP | Gravity.LEFT);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 826;
        params.y = 40;
        getWindow().setAttributes(params);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setContentView(R.layout.p__hudialog_genre_main_view);    
        // Must follow setContentView, because findViewById searches the content view just set.
        getControlByXml();
        super.onCreate(savedInstanceState);
    }

    public void getControlByXml() {
        mYesButton = (Button) findViewById(R.id.hudialog_genre_done);
        mNoButton = (Button) findViewById(R.id.hudialog_genre_cancel);
        mYesButton.setOnClickListener(this);
        mNoButton.setOnClickListener(this);
        LinearLayout linear = (LinearLayout) findViewById(R.id.hudialog_genre_checkbox_layout);
        // Each box row gets a fixed height of 50 pixels, since LayoutParams sizes are in pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 50 );
        mCheckboxs = new CheckBox[HuMainGenreType.values().length];       
        
        for(int count = 0; count < HuMainGenreType.values().length; count++) {
            CheckBox tempButton = new CheckBox(getContext());
            CheckBox checkBox = new CheckBox(getContext());
            checkBox.setButtonDrawable(R.drawable.m_selector_radio_btn);
            checkBox.setSingleLine();
            checkBox.setTextColor(Color.BLACK);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
            checkBox.setTypeface(null, Typeface.BOLD);
            checkBox.setEllipsize(TextUtils.TruncateAt.END);    
            checkBox.setPadding(40, 0, 0, 0);
            checkBox.setLayoutParams(lp);
            // Initial state from the shared array; onStart applies it again each time the dialog
            // opens.
            checkBox.setChecked(mGenreStates[count]);
            // The UNKNOWN genre is shown as the ALL box instead of by its type value.
            if(HuMainGenreType.values()[count] == HuMainGenreType.eMainGenreType_UNKNOWN) {
                checkBox.setText("ALL");
                checkBox.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Checking ALL unchecks every other box, while unchecking ALL leaves the
                        // rest as they are.
                        if(((CheckBox)v).isChecked()) {
                            for(int count = 1; count < mCheckboxs.length; count++) {
                                mCheckboxs[count].setChecked(false);
                            }                            
                        }
                    }
                });
            }
            else {
                checkBox.setText(HuMainGenreType.values()[count].getTypeValue());
                checkBox.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        // Any click on a genre box, checking or unchecking, clears ALL.
                        mCheckboxs[0].setChecked(false);
                    }
                });

            }
            
           
            linear.addView(checkBox);
            mCheckboxs[count] = checkBox;
        }
    }

    public void setOnResultListener(OnResultListener listener) {
        mOnResultListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.hudialog_genre_done:
                mIsDone = true;
                // Copies every box into the shared array; if none is checked, ALL is forced on, so
                // an all-unchecked dialog yields [true, false, false, ...].
                boolean isAllFalse = true;
                for (int count = 0; count < mCheckboxs.length; count++) {
                    if(mCheckboxs[count].isChecked()) {
                        mGenreStates[count] = true;
                        isAllFalse = false;
                    }
                    else {
                        mGenreStates[count] = false;
                        
                    }
                }
                
                if(isAllFalse == true) {
                    mGenreStates[0] = true;
                }
                break;
            // Cancel leaves the shared array untouched, so onStart later restores the boxes to
            // their last confirmed state.
            case R.id.hudialog_genre_cancel:
                mIsDone = false;
                break;
        }
        
        // Both buttons close the dialog here, and onStop then reports the outcome to the listener.
        dismiss();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Resetting the flag makes any close not done through the Done button report false, and
        // reloading the boxes drops unconfirmed clicks from an earlier showing.
        mIsDone = false;
        for (int count = 0; count < mCheckboxs.length; count++) {
            mCheckboxs[count].setChecked(mGenreStates[count]);
        }
    }
    
    @Override
    protected void onStop() {
        // Runs on every close, including an outside touch. In that case mIsDone is false, since
        // it is cleared each time the dialog starts.
        if(mOnResultListener != null) {
            mOnResultListener.onResult(mIsDone, mGenreStates);
        }
        
        super.onStop();
    }
    
    /**
     * Repaints the visible guide cells. Every cell is first reset to its normal background. A cell
     * is then painted magenta if ALL is checked or its event's main genre matches a checked box.
     * The dialog must be shown with showDialog, and only rows the ListView currently
     * holds are touched. Cells are reached as row, child 0, child 0, then each cell.
     */
    public void focusCellbyGenre() {
        ListView lv = (ListView) mActivity.findViewById(R.id.mobileapp_tvguide_nextgridview_listView);
        
        // First pass clears old highlights so that cells whose genre is no longer checked lose
        // their color.
        for(int rowCount =0 ; rowCount < lv.getChildCount(); rowCount++) {
            ViewGroup tempGridRow = (ViewGroup)lv.getChildAt(rowCount);
            for(int cellCount = 0 ; cellCount < ((ViewGroup)((ViewGroup)tempGridRow.getChildAt(0)).getChildAt(0)).getChildCount(); cellCount++) {
                ((ViewGroup)((ViewGroup)tempGridRow.getChildAt(0)).getChildAt(0)).getChildAt(cellCount).setBackgroundResource(R.drawable.m_selector_tvguide_grid_item_bg);
            }
        }
        
        for(int rowCount =0 ; rowCount < lv.getChildCount(); rowCount++) {
            ViewGroup tempGridRow = (ViewGroup)lv.getChildAt(rowCount);
            for(int cellCount = 0 ; cellCount < ((ViewGroup)((ViewGroup)tempGridRow.getChildAt(0)).getChildAt(0)).getChildCount(); cellCount++) {
                View tempView = (((ViewGroup)((ViewGroup)tempGridRow.getChildAt(0)).getChildAt(0)).getChildAt(cellCount));
                // Index 0 is skipped because ALL is tested inside the condition; a genre matches
                // when its type value equals a box's text, which getControlByXml set from that
                // same type value.
                for(int checkboxCount = 1; checkboxCount < this.mCheckboxs.length; checkboxCount++) {
                    HuEventItemData mCurrEvtItem =(HuEventItemData) tempView.getTag();
                    // Cells with no event tag are never painted, even when ALL is checked.
                    if(mCurrEvtItem != null) {
                        if((mCheckboxs[checkboxCount].isChecked() && 
                                mCurrEvtItem.getMainGenreType().getTypeValue().equals(mCheckboxs[checkboxCount].getText())) || 
                                mCheckboxs[0].isChecked()) {
                            tempView.setBackgroundColor(Color.MAGENTA);
                        
                    }
                }
                }
            }
        }
    }
}
