/*
 * Top settings screen built from a preference XML resource inside a custom layout. Clicks are
 * routed by preference key to the profile, information or hidden screens, or to a remote-recording
 * detail layout. A long press on a toolbar view adds or removes a hidden-menu entry in the root
 * preference screen. The toolbar back button and the back key both start the home activity and
 * finish this one. The latest instance is kept in a static field for getSharedInstance.
 */
package com.welvavik.mobile.livetv.activities.settings;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.welvavik.mobile.livetvphone.R;

public class HuSettingsPreferenceActivity extends PreferenceActivity {
    private String TAG = HuSettingsPreferenceActivity.class.getSimpleName();
    /**
     * Set in each onCreate and never cleared here, so it may still refer to an activity that has
     * finished.
     */
    private static PreferenceActivity mSettingsActivityInstance = null;
    /**
     * These static keys are filled from string resources by getKeyString; onPreferenceTreeClick
     * compares against them, so getKeyString must run before any click.
     */
    private static String KEY_PROFILE;
    private static String KEY_INFORMATION;
    private static String KEY_HIDDEN;
    private Preference mHiddenPreference;
    private boolean isHiddenMenuShow = false;
    private PreferenceScreen mPreferenceScreen;

    public static PreferenceActivity getSharedInstance() {
        return mSettingsActivityInstance;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom layout set next must contain the list with id android.R.id.list, which
        // PreferenceActivity binds the loaded preferences to.
        addPreferencesFromResource(R.xml.m_preference_activity_settings);
        setContentView(R.layout.m_layout_settings);

        mSettingsActivityInstance = this;

        String title = getString(R.string.str_settings_01_id) + "/" + getString(R.string.str_help_01_id);
        TextView titleTxtView = (TextView) findViewById(R.id.m_toolbar_text_title);
        if (titleTxtView != null) {
            titleTxtView.setText(title);
        }
        getKeyString();
        init();
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String prefKey = preference.getKey();
        // Created on every click, though it is only used for the "Remote" key.
        HuSettingsDetailActivity detailActivity = new HuSettingsDetailActivity();
        if (prefKey.equals(KEY_PROFILE) == true) {
            Intent intent = new Intent(this, HuSettingsProfileActivity.class);
            startActivity(intent);
            // Only the profile route finishes this screen; the information and hidden screens
            // leave it on the back stack.
            finish();
        } else if (prefKey.equals(KEY_INFORMATION) == true) {
            Intent intent = new Intent(this, HuSettingsPreferenceInformationActivity.class);
            startActivity(intent);
        } else if (prefKey.equals(KEY_HIDDEN) == true) {
            Intent intent = new Intent(this, HuSettingsHiddenActivity.class);
            startActivity(intent);
        } else if (prefKey.equals("Remote") == true) {
            detailActivity.startSettingDetailActivity(this, R.layout.m_activity_settings_remote_recording);
        }

        // Every click, routed or not, is still passed to the superclass.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    private void getKeyString() {
        KEY_PROFILE = getString(R.string.str_setting_key_myprofile);
        KEY_INFORMATION = getString(R.string.str_setting_key_information);
        KEY_HIDDEN = getString(R.string.str_hidden_menu_id);
    }

    private void init() {
        // Root screen from the XML, found by its key; init must run after
        // addPreferencesFromResource, or this lookup returns null.
        mPreferenceScreen = (PreferenceScreen) findPreference("setting_activity_top_title");

        // When IP EPG is disabled, the "Remote" entry is removed from the root, so that route
        // cannot be chosen.
        if(HuLiveTvSettings.getInstance().isDisabledIPEPG() == true) {
            Preference preference = (Preference) findPreference("Remote");
            mPreferenceScreen.removePreference(preference);
        }


        // Opaque dark gray in ARGB, applied to the list's parent container.
        int bgColor = 0xff212121;
        ((View) getListView().getParent()).setBackgroundColor(bgColor);
        getListView().setSelector(getResources().getDrawable(R.drawable.m_selector_color_settings_list));

        ImageView back_btn = (ImageView) findViewById(R.id.m_toolbar_back_button);

        back_btn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                startHomeActivity();
            }
        });

        // A long click on the hidden toolbar area toggles the hidden menu entry
        View hiddenView = (View) findViewById(R.id.m_activity_settings_actionbar_hidden_view);
        if(hiddenView != null) {
            hiddenView.setOnLongClickListener(
                    new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Built lazily on the first long press and reused, so the same object
                            // is added and removed on each toggle; its key and title are both
                            // KEY_HIDDEN, which routes clicks to HuSettingsHiddenActivity.
                            if(mHiddenPreference == null) {
                                mHiddenPreference = new Preference(HuSettingsPreferenceActivity.this);
                                mHiddenPreference.setKey(KEY_HIDDEN);
                                mHiddenPreference.setTitle(KEY_HIDDEN);
                            }

                            if(isHiddenMenuShow) {
                                HuActivity.showToast(null, "Remove Hidden menu");
                                isHiddenMenuShow = false;
                                mPreferenceScreen.removePreference(mHiddenPreference);
                            } else {
                                HuActivity.showToast(null, "Add Hidden menu");
                                isHiddenMenuShow = true;
                                mPreferenceScreen.addPreference(mHiddenPreference);
                                mHiddenPreference.setWidgetLayoutResource(R.layout.m_layout_settings_custom_preference_item_right_arrow);
                            }

                            // Reports the long click as not handled.
                            return false;
                        }
                    }
            );
        }

    }

    /**
     * The back key goes to the home activity instead of returning to the previous screen.
     */
    @Override
    public void onBackPressed() {
        startHomeActivity();
    }

    private void startHomeActivity() {
        Intent intent = new Intent(this, HuLiveTvHomeActivity.class);
        startActivity(intent);
        finish();
    }
}
