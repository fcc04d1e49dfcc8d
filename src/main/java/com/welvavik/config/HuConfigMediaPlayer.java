/*
 * Selected for the "ott.mediaplayer" project. After the base defaults it switches every EXTAPP key
 * off and disables the DLNA channel list, the RP keys, HLIB and HLog, so getUseHLIB and getIsHLog
 * report false. Its overrides run after super, so they always win over the base values.
 */
package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

public class HuConfigMediaPlayer extends HuConfigDefaultModel {
    @Override
    public void loadSettings(Activity activity, Properties property) {
        super.loadSettings(activity, property);

        property.setProperty("PELVEZO_TUNEINRADIO_EXTAPP", "no");
        property.setProperty("PELVEZO_LIVETV_EXTAPP", "no");
        property.setProperty("PELVEZO_REMOTEAPP_EXTAPP", "no");
        property.setProperty("PELVEZO_MEDIAPLAYER_EXTAPP", "no");

        property.setProperty("CONFIG_DLNA_CHLIST", "no");
        property.setProperty("CONFIG_RP", "no");
        property.setProperty("CONFIG_RP_CHLIST", "no");
        property.setProperty("CONFIG_RP_EPG", "no");
        property.setProperty("CONFIG_HLIB", "no");
        property.setProperty("CONFIG_HLOG_SYSTEM", "no");
    }

    @Override
    public String getPackageName() {
        return "ott.mediaplayer";
    }
}
