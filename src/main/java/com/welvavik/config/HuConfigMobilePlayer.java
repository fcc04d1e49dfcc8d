package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

/**
 * Selected for "mobile.mediaplayer"; turns off the same features as the OTT player but keeps
 * PELVEZO_TUNEINRADIO_EXTAPP on, except on the HSO-1000 device.
 */
public class HuConfigMobilePlayer extends HuConfigDefaultModel {
    @Override
    public void loadSettings(Activity activity, Properties property) {
        super.loadSettings(activity, property);

        property.setProperty("PELVEZO_LIVETV_EXTAPP", "no");
        property.setProperty("PELVEZO_REMOTEAPP_EXTAPP", "no");
        property.setProperty("PELVEZO_MEDIAPLAYER_EXTAPP", "no");

        property.setProperty("CONFIG_DLNA_CHLIST", "no");
        property.setProperty("CONFIG_RP", "no");
        property.setProperty("CONFIG_RP_CHLIST", "no");
        property.setProperty("CONFIG_RP_EPG", "no");
        property.setProperty("CONFIG_HLIB", "no");
        property.setProperty("CONFIG_HLOG_SYSTEM", "no");

        // Repeats the base device branch so PELVEZO_TUNEINRADIO_EXTAPP ends "no" on that device; the
        // other keys match what the base already set.
        if(System.getProperty("http.agent").indexOf("HSO-1000") > 0) {
            property.setProperty("SCREEN_WIDTH", "1280");
            property.setProperty("SCREEN_HEIGHT", "720");
            property.setProperty("CONTROLMODE_RCU", "yes");
            property.setProperty("CONTROLMODE_TOUCH", "no");
            property.setProperty("PELVEZO_PLATFOROM", "yes");
            property.setProperty("PELVEZO_PLATFOROMNAME", "hso-1000");
            property.setProperty("PELVEZO_TUNEINRADIO_EXTAPP", "no");
        }
    }

    @Override
    public String getPackageName() {
        return "mobile.mediaplayer";
    }
}
