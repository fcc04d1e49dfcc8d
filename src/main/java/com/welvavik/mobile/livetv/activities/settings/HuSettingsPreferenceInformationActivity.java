/*
 * Information sub-screen listing Terms and Privacy entries from a preference resource. Clicking
 * either one opens a view intent for HuRp's server URL joined with a fixed path, and the toolbar
 * back button finishes the screen.
 */
package com.welvavik.mobile.livetv.activities.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvavik.meta.rp.HuRp;
import com.welvavik.mobile.livetvphone.R;

public class HuSettingsPreferenceInformationActivity extends PreferenceActivity {

    /**
     * Appended directly to getRPServerURL(); a server URL S yields S + "/mobile/TermsView", so S
     * should not end with a slash.
     */
    private final String TERMS_VIEW = "/mobile/TermsView";
    private final String PRIVACY_VIEW = "/mobile/PrivacyView";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference entries are loaded from a resource in the layout folder, not the xml
        // folder.
        addPreferencesFromResource(R.layout.m_preference_activity_settings_information);
        setContentView(R.layout.m_layout_settings);

        init();
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        String prefKey = preference.getKey();

        // Keys must match the resource's "Terms" and "Privacy" keys exactly; any other key only
        // reaches the superclass.
        if (prefKey.equals("Terms") == true) {
            // The server URL is read again on each click, not cached when the screen is created.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HuRp.getInstance().getRPServerURL() + TERMS_VIEW));
            startActivity(intent);
        }
        else if (prefKey.equals("Privacy") == true) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(HuRp.getInstance().getRPServerURL() + PRIVACY_VIEW));
            startActivity(intent);
        }
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
    }

    private void init() {
        // Same dark background and list selector as the main settings screen.
        int bgColor = 0xff212121;
        ((View)getListView().getParent()).setBackgroundColor(bgColor);
        getListView().setSelector(getResources().getDrawable(R.drawable.m_selector_color_settings_list));

        ImageView back_btn = (ImageView)findViewById(R.id.m_toolbar_back_button);

        back_btn.setOnClickListener(new ImageView.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String title = getResources().getString(R.string.str_information_id);
        TextView titleView = (TextView)findViewById(R.id.m_toolbar_text_title);
        titleView.setText(title);
    }

}
