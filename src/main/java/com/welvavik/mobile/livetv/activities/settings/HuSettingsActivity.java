/*
 * Shows a settings screen built from a menu list and a detail panel. onCreate builds the array of
 * menu ids and attaches an adapter over it, then simulates a tap on the first entry. Every later
 * tap, gesture toggle or handler result goes through the same item click listener, which updates
 * mSelectedNum and redraws the list. An "h" gesture, matched against a gesture set loaded from a
 * raw resource, adds or removes a fourth hidden menu entry. Several inner LinearLayout classes
 * inflate section content with the activity's inflater, so they can only be built after onCreate
 * has set it.
 */
package com.welvavik.mobile.livetv.activities.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetv.activities.channellist.HuChannelList;
import com.welvavik.mobile.livetv.activities.intro.HuLiveTvIntroActivity;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetv.widget.HuButton;
import com.welvavik.mobile.livetv.widget.HuTextView;
import com.welvavik.mobile.livetv.widget.dialog.HuMyPelvezoLoginDialog;
import com.welvavik.mobile.livetv.widget.dialog.messagebox.HuConfirmDialog;
import com.welvavik.mobile.livetvphone.R;

import java.util.ArrayList;

public class HuSettingsActivity extends HuActivity
{
    public static String TAG = HuSettingsActivity.class.getSimpleName();

    /**
     * String resource ids of the menu entries, in display order. setMenuList rebuilds this array
     * and the adapter reads it, so it must exist before the adapter is used.
     */
    private int[] mMenuIdList = null;
    LayoutInflater mLayoutInflater = null;
    private ListView mMenuListView = null;
    /**
     * Index of the current menu entry. It must stay below the length of mMenuIdList, which is why
     * turning the hidden menu off moves it back to 0 when it pointed at the hidden entry.
     */
    private int mSelectedNum = 0;
    private LinearLayout mDetailLayout = null;

    /**
     * Text colour selectors for normal and selected menu entries; they stay null if loading the
     * XML fails.
     */
    private ColorStateList mMenuTextColorList = null;
    private ColorStateList mMenuSelectedTextColorList = null;
    /**
     * Gesture set loaded in onCreate and queried by the gesture listener.
     */
    private GestureLibrary mGestureLibrary;

    /**
     * Receives messages for this screen. It is handed to the sign-in dialog and to logout calls,
     * so the messages they send are dispatched here on the thread that created the handler.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 553648640:
                    Log.d(null, "MSG_INIT_DLNA_CHANNEL_END");
                    // Reloads the channel manager's service list and reports the finished update
                    // in a debug toast.
                    HuActivity.getChlistMgr().loadServiceList();
                    HuActivity.showDebugToast(HuSettingsActivity.this, "Update Complete");
                    break;
                case 855638018:
                    Log.d(null, "EVT_RP_ACTION_RESULT_RECEIVED");
                    // Replays a tap on the current entry so the list and detail panel are redrawn
                    // for the new state.
                    mOnItemClickListener.onItemClick(mMenuListView, null, mSelectedNum, 0);
                    break;
                default: super.handleMessage(msg); break;
            }
        }
    };

    /**
     * True while the extra menu entry is shown; only the gesture listener toggles it.
     */
    private boolean mHiddenMenu = false;
    /**
     * Position of the hidden entry: it is the fourth id setMenuList adds, which is index 3.
     */
    private final int mHiddenMenuNum = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.m_activity_settings);
        mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        mDetailLayout = (LinearLayout)findViewById(R.id.mobileapp_settings_detail_layout);

        try {
            // Both selectors are parsed from XML resources; a parse failure is printed and leaves
            // the fields null instead of stopping the screen.
            mMenuTextColorList = ColorStateList.createFromXml(getResources(),getResources().getXml(R.xml.mobileapp_selector_settings_menu_item_text));
            mMenuSelectedTextColorList = ColorStateList.createFromXml(getResources(),getResources().getXml(R.xml.mobileapp_selector_settings_menu_item_selected_text));
        }catch(Exception e) {
            e.printStackTrace();
        }

        // The id array must exist before the adapter is attached, because getCount reads its
        // length.
        setMenuList();
        MenuListAdapter adapter = new MenuListAdapter();

        mMenuListView = (ListView)findViewById(R.id.mobileapp_settings_menulist_layout_listview);
        mMenuListView.setAdapter(adapter);
        mMenuListView.setOnItemClickListener(mOnItemClickListener);
        // Selects the entry at mSelectedNum, which is 0 on a fresh start, as if the user had
        // tapped it.
        mOnItemClickListener.onItemClick(mMenuListView, null, mSelectedNum, 0);

        mGestureLibrary = GestureLibraries.fromRawResource(this, R.raw.libgestures);
        // If the gesture set cannot be loaded, the activity is finished.
        if (!mGestureLibrary.load()){
            finish();
        }
        GestureOverlayView gestures = (GestureOverlayView) findViewById(R.id.mobileapp_settings_gesture_overlay);
        // Strokes drawn on the overlay are passed to the gesture listener below.
        gestures.addOnGesturePerformedListener(mOnGesturePerformedListener);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    // An "h" gesture toggles the hidden menu entry
    GestureOverlayView.OnGesturePerformedListener mOnGesturePerformedListener = new GestureOverlayView.OnGesturePerformedListener()
    {
        @Override
        public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture){
            // recognize returns predictions best first, so index 0 is the closest match. Only that
            // match counts: it must be named h and score above 1.0, and any other stroke is
            // ignored.
            final ArrayList<Prediction> predictions = mGestureLibrary.recognize(gesture);
            int size = predictions.size();
            if( size > 0) {
                Prediction prediction = predictions.get(0);
                if (prediction.name.equalsIgnoreCase("h") && prediction.score > 1.0) {
                    if (mHiddenMenu) {
                        mHiddenMenu = false;
                        // When the menu is turned off, a selection on the hidden entry (index 3)
                        // would be out of range for the three-entry list, so it falls back to 0.
                        // Any other index is kept, so index 2 stays 2.
                        mSelectedNum = (mSelectedNum == mHiddenMenuNum) ? 0 : mSelectedNum;
                    } else {
                        mHiddenMenu = true;
                        // When the menu is turned on, the selection jumps straight to the new
                        // entry.
                        mSelectedNum = mHiddenMenuNum;
                    }

                    // The list is rebuilt and the adapter notified before the simulated tap, so
                    // the list length already matches mSelectedNum.
                    setMenuList();
                    BaseAdapter adapter = (BaseAdapter)mMenuListView.getAdapter();
                    adapter.notifyDataSetChanged();
                    mOnItemClickListener.onItemClick(mMenuListView, null, mSelectedNum, 0);
                    HuActivity.showToast(null, "hidden menu");
                }
            }
        }
    };

    AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
    {
        @Override
        public void onItemClick(AdapterView<?> listview, View view, int postion, long id) {
            // detail holds the section view to show. The panel is emptied first and only filled
            // when detail is set.
            LinearLayout detail = null;
            // Stores the tapped position and asks the adapter to redraw the list.
            mSelectedNum = postion;
            BaseAdapter adapter = (BaseAdapter)listview.getAdapter();
            adapter.notifyDataSetChanged();

            mDetailLayout.removeAllViews();
            if (detail != null) {
                mDetailLayout.addView(detail);
            }
        }
    };

    /**
     * Adapter over mMenuIdList. Each item and item id is that entry's string resource id, so an
     * entry keeps the same id when the hidden menu is toggled.
     */
    private class MenuListAdapter extends BaseAdapter
    {
        public MenuListAdapter () {
        }

        @Override
        public int getCount() {
            // Row count follows the current array: three rows normally, four with the hidden menu.
            return mMenuIdList.length;
        }

        @Override
        public Object getItem(int position) {
            return mMenuIdList[position];
        }

        @Override
        public long getItemId(int position) {
            return mMenuIdList[position];
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return null;
        }
    }

    @Override
    protected HuError wmMessageProc(Message msg) {
        return super.wmMessageProc(msg);
    }

    /**
     * Replaces the id array with a new one. The hidden entry is appended last, so the first three
     * positions mean the same in both modes.
     */
    void setMenuList() {
        if (mHiddenMenu) {
            mMenuIdList = new int[]{
                    R.string.str_mobile_0103_id,
                    R.string.str_information_id,
                    R.string.str_mobile_0029_id,
                    R.string.str_hidden_menu_id
            };
        } else {
            mMenuIdList = new int[]{
                    R.string.str_mobile_0103_id,
                    R.string.str_information_id,
                    R.string.str_mobile_0029_id
            };
        }
    }

    /**
     * Information section: inflates its layout into itself, styles the texts and the terms button,
     * and shows a fixed version string.
     */
    private class Information extends LinearLayout
    {
        public Information(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        public Information(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        public Information(Context context) {
            super(context);
            init();
        }

        private void init() {
            // Uses the activity's inflater, so this view can only be created after onCreate. The
            // findViewById calls below search the inflated child views.
            addView(mLayoutInflater.inflate(R.layout.p__m_activity_settings_detail_information, null));
            HuTextView.init(HuSettingsActivity.this, (TextView)findViewById(R.id.m_activity_settings_information_description_1));

            Button btTerms_Conditions = (Button)findViewById(R.id.m_activity_settings_information_terms_conditions_btn);
            HuButton.init(HuSettingsActivity.this, btTerms_Conditions);
            // The terms button is styled and routed to the click listener below.
            btTerms_Conditions.setOnClickListener(onClickListener);

            HuTextView.init(HuSettingsActivity.this, (TextView) findViewById(R.id.mobileapp_settings_information_version_tv));
            final TextView tvCurrentVersion = (TextView) findViewById(R.id.mobileapp_settings_information_version_data_tv);
            HuTextView.init(HuSettingsActivity.this, tvCurrentVersion);
            tvCurrentVersion.setText("HMALGP-2.0.7");
        }

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.m_activity_settings_information_terms_conditions_btn:
                        // Opens the terms and conditions page through an ACTION_VIEW intent, so
                        // whichever app handles web links shows it.
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.vendor-portal.example/API/TermsAndConditions?id=TermsAndConditions"));
                        startActivity(i);
                    break;
                }
            }
        };
    }

    private class SystemSettings extends LinearLayout
    {
        private int mCurMsgNotiTime;
        private View mCurCheckedView;
        private View mPreCheckedView;

        public SystemSettings(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        public SystemSettings(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        public SystemSettings(Context context) {
            super(context);
            init();
        }

        private void init() {

        }

    }

    /**
     * Help section: inflates its layout into itself with the activity's inflater.
     */
    private class Help extends LinearLayout
    {
        public Help(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        public Help(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        public Help(Context context) {
            super(context);
            init();
        }
        private void init() {
            addView(mLayoutInflater.inflate(R.layout.p__mobileapp_settings_detail_help, null));
        }

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                v.getId();
            }
        };
    }

    private class TempTest extends LinearLayout
    {
        public TempTest(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        public TempTest(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        public TempTest(Context context) {
            super(context);
            init();
        }

        private void init() {
        }

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
    }

    /**
     * My profile section: shows the signed-in account and the registered device name, with buttons
     * for signing in or out and for editing the device.
     */
    private class MyProfile extends LinearLayout
    {
        public MyProfile(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }
        public MyProfile(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }
        public MyProfile(Context context) {
            super(context);
            init();
        }

        private void init() {
            addView(mLayoutInflater.inflate(R.layout.p__mobileapp_settings_detail_myprofile, null));
            HuTextView.init(HuSettingsActivity.this, (TextView) findViewById(R.id.mobileapp_settings_detail_account_title));
            HuTextView.init(HuSettingsActivity.this, (TextView) findViewById(R.id.mobileapp_settings_detail_registeddevice_title));
            final TextView tvAccount = (TextView) findViewById(R.id.mobileapp_settings_detail_account_currentaccount);
            final TextView tvDevice = (TextView) findViewById(R.id.mobileapp_settings_detail_registeddevice_currentdevice);
            final TextView tvDevice_ip = (TextView) findViewById(R.id.mobileapp_settings_detail_registeddevice_currentdevice_ip);
            final TextView tvDevice_state = (TextView) findViewById(R.id.mobileapp_settings_detail_registeddevice_currentdevice_state);
            final Button btSign = (Button) findViewById(R.id.mobileapp_settings_detail_account_sign_in_out);
            final Button btEdit = (Button) findViewById(R.id.mobileapp_settings_detail_registeddevice_edit);

            HuTextView.init(HuSettingsActivity.this, tvAccount);
            HuTextView.init(HuSettingsActivity.this, tvDevice);
            HuTextView.init(HuSettingsActivity.this, tvDevice_ip);
            HuTextView.init(HuSettingsActivity.this, tvDevice_state);
            HuButton.init(HuSettingsActivity.this, btSign);
            HuButton.init(HuSettingsActivity.this, btEdit);

            // Login state decides the account text, its colour (opaque blue or opaque grey ARGB)
            // and the sign button label. The click listener later reads that label back to choose
            // its action.
            if (HuRp.getInstance().isLogin()) {
                String email = HuLiveTvSettings.getInstance().getValue("RP_LOGIN_ID");
                tvAccount.setText(email);
                tvAccount.setTextColor(0xff44bbff);
                btSign.setText(HuActivity.getStringResource(R.string.str_sign_out_id));
            } else {
                tvAccount.setHint(HuActivity.getStringResource("%s/%s", R.string.str_email_id, R.string.str_password_id));
                tvAccount.setTextColor(0xff888888);
                btSign.setText(HuActivity.getStringResource(R.string.str_sign_in_id));
            }
            btSign.setOnClickListener(onClickListener);
            btEdit.setOnClickListener(onClickListener);

            String deviceName = HuLiveTvSettings.getInstance().getValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME");
            tvDevice.setText(deviceName);
        }

        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.mobileapp_settings_detail_account_sign_in_out:
                        // The button text acts as the mode. It is compared case-insensitively with
                        // the sign-in string, and any other text means sign out.
                        String mode = ((Button) v).getText().toString();
                        if (mode.equalsIgnoreCase(HuActivity.getStringResource( R.string.str_sign_in_id ))) {
                            HuMyPelvezoLoginDialog dialog = new HuMyPelvezoLoginDialog(HuSettingsActivity.this, mHandler);
                            dialog.show();
                        } else {
                            // Stored credentials are cleared before logout is requested, and
                            // mHandler receives the result.
                            HuLiveTvSettings.getInstance().setValue("RP_LOGIN_ID", "");
                            HuLiveTvSettings.getInstance().setValue("RP_LOGIN_PASSWORD", "");
                            HuRp.getInstance().logout(mHandler);
                        }
                        break;
                    case R.id.mobileapp_settings_detail_registeddevice_edit:{
                        // Editing the device asks for confirmation first; cancelling does nothing.
                        HuConfirmDialog.show(HuSettingsActivity.this, new HuConfirmDialog.OnResultListener() {
                            @Override
                            public void onResult(boolean isDone) {
                                if( isDone ) {
                                    // On confirm, this logs out and restarts at the intro screen
                                    // with the channel list class named in the target_activity
                                    // extra. It then closes this screen.
                                    HuRp.getInstance().logout(mHandler);
                                    Intent intent = new Intent(HuSettingsActivity.this, HuLiveTvIntroActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.putExtra("target_activity", HuChannelList.class.getCanonicalName());
                                    startActivity(intent);

                                    finish();
                                }
                            }
                        });

                        break;
                    }
                }
            }
        };
    }
}
