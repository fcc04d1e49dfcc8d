/*
 * Selected when the project name is "mobileapp"; it applies the base defaults and then turns on
 * three APPLINK keys that the base does not set.
 */
package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

public class HuConfigLiveTV extends HuConfigDefaultModel {
    @Override
    public void loadSettings(Activity activity, Properties property) {
        super.loadSettings(activity, property);
        property.setProperty("PELVEZO_MEDIAPLAYER_APPLINK", "yes");
        property.setProperty("PELVEZO_REMOTEAPP_APPLINK", "yes");
        property.setProperty("PELVEZO_TUNEIN_APPLINK", "yes");
    }

    @Override
    public String getPackageName() {
        return "mobileapp";
    }
}
