/*
 * Shows a seven-day picker starting today and reports the chosen day offset and whether Done was
 * pressed. The constructor stores the initial offset and captures the current time.
 * getControlByXml labels each day, checks the initial radio button and listens for changes, which
 * update mDateOffset. Any button click sets mIsDone and dismisses the dialog. onStop then passes
 * mIsDone and the current offset to the listener, so closing by an outside tap also reports a
 * result.
 */
package com.welvavik.mobile.livetv.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.datetime.HuDateTime;
import com.welvavik.mobile.livetvphone.R;

public class HuTvGuideDateDialog extends HuDialog implements View.OnClickListener,
        android.widget.RadioGroup.OnCheckedChangeListener {

    private OnResultListener mOnResultListener;
    /**
     * False until Done is clicked, so it stays false when the dialog closes by Cancel, an outside
     * tap or back.
     */
    private boolean mIsDone;
    /**
     * Day offset from today, meant to run 0 to 6. It starts as the constructor argument and then
     * follows radio changes.
     */
    private int mDateOffset;

    private TextView mTextView;
    private TextView mTextViewTitle;
    private Button mYesButton;
    private Button mNoButton;
    private ProgressBar mProgressBar;
    /**
     * Three parallel id tables indexed by day offset: the radio button, weekday label and date
     * label for offsets 0 to 6.
     */
    private int[] dayPickerOffsetArray = { R.id.m_dialog_day_picker_day_offset_0,
                                        R.id.m_dialog_day_picker_day_offset_1,
                                        R.id.m_dialog_day_picker_day_offset_2,
                                        R.id.m_dialog_day_picker_day_offset_3,
                                        R.id.m_dialog_day_picker_day_offset_4,
                                        R.id.m_dialog_day_picker_day_offset_5,
                                        R.id.m_dialog_day_picker_day_offset_6 };
    private int[] dayOfWeekArray = {R.id.hudialog_jump_to_day_offset_0_dayofweek,
                                    R.id.hudialog_jump_to_day_offset_1_dayofweek,
                                    R.id.hudialog_jump_to_day_offset_2_dayofweek,
                                    R.id.hudialog_jump_to_day_offset_3_dayofweek,
                                    R.id.hudialog_jump_to_day_offset_4_dayofweek,
                                    R.id.hudialog_jump_to_day_offset_5_dayofweek,
                                    R.id.hudialog_jump_to_day_offset_6_dayofweek};
    private int[] offsetDateArray = {R.id.hudialog_jump_to_day_offset_0_date,
                                        R.id.hudialog_jump_to_day_offset_1_date,
                                        R.id.hudialog_jump_to_day_offset_2_date,
                                        R.id.hudialog_jump_to_day_offset_3_date,
                                        R.id.hudialog_jump_to_day_offset_4_date,
                                        R.id.hudialog_jump_to_day_offset_5_date,
                                        R.id.hudialog_jump_to_day_offset_6_date};
    /**
     * Captured once at construction, so the seven dates shown are counted from that moment rather
     * than from when the dialog is shown.
     */
    private HuDateTime mToday;

    public HuTvGuideDateDialog(Context context, int selectedDateOffset, Handler handler) {
        super(context);
        mDateOffset = selectedDateOffset;
        mToday = new HuDateTime();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window setup comes before setContentView, as requestWindowFeature requires. The views
        // are bound before super.onCreate runs.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.m_dialog_day_picker);

        getControlByXml();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStop() {
        // Runs on every close, not just button clicks. The listener receives the latest offset
        // even when mIsDone is false.
        if (mOnResultListener != null)
            mOnResultListener.onResult(mIsDone, mDateOffset);

        super.onStop();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // the day radio button ids are consecutive, so the difference is the day offset
        mDateOffset = checkedId - R.id.m_dialog_day_picker_day_offset_0;
        HuActivity.showDebugToast(null, "offset:" + mDateOffset);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.hudialog_jump_to_day_cancel:
            mIsDone = false;
            break;
        case R.id.hudialog_jump_to_day_done:
            mIsDone = true;
            break;
        default:
            break;
        }

        // Every click reaching here closes the dialog, and onStop then delivers the result.
        dismiss();
    }

    /**
     * Shows only for a live activity; a null or finishing activity leaves the dialog hidden.
     */
    public void showDialog(Activity activity) {
        if (activity == null || activity.isFinishing())
            return;
        super.show();
    }

    /**
     * Must be set before the dialog closes for onStop to deliver the result.
     */
    public void setOnResultListener(OnResultListener l) {
        mOnResultListener = l;
    }

    public interface OnResultListener {
        void onResult(boolean isOk, int selectedDateOffset);
    }

    /**
     * Binds the buttons and fills each of the seven day rows. The change listener is attached
     * after the loop, so checking the initial button does not go through onCheckedChanged.
     */
    private void getControlByXml() {
        mTextViewTitle = (TextView) findViewById(R.id.m_dialog_day_picker_title);
        String title = HuActivity.getStringResource(R.string.str_date_01_id);
        mTextViewTitle.setText(title);
        mYesButton = (Button) findViewById(R.id.hudialog_jump_to_day_done);
        mNoButton = (Button) findViewById(R.id.hudialog_jump_to_day_cancel);
        mYesButton.setOnClickListener(this);
        mNoButton.setOnClickListener(this);
        for(int i=0; i < 7; i++) {
            // Each day is today plus i whole days in milliseconds. For i = 3 that adds 3 ×
            // 86,400,000 = 259,200,000 ms to today's time.
            HuDateTime date = new HuDateTime(mToday.getTime() + 1000L * 60 * 60 * 24 * i );
            RadioButton radiobutton = ((RadioButton)findViewById(dayPickerOffsetArray[i]));
            // Only the button matching the initial offset is checked. An offset outside 0 to 6
            // leaves none checked.
            if(mDateOffset == i) {
                radiobutton.setChecked(true);
            }
            
            TextView dayOfWeekText = (TextView)findViewById(dayOfWeekArray[i]) ;
            dayOfWeekText.setText(date.getDayOfWeek() +  ".");

            TextView dateTextView = (TextView) findViewById(offsetDateArray[i]);
            dateTextView.setText(date.getDateString3());
        }
        ((RadioGroup) findViewById(R.id.m_dialog_day_picker_offset))
                .setOnCheckedChangeListener(this);
    }
}
