/*
 * Writes the baseline configuration keys into the given property set, with screen size and control
 * mode chosen by whether http.agent mentions the HSO-1000 device. Subclasses call it first and
 * then override keys. getPackageName gives the project name that HuConfig matches against.
 */
package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

public class HuConfigDefaultModel {
    public void loadSettings(Activity activity, Properties property) {
        // The device branch sets a height of 720 with remote-control mode; otherwise the height is
        // 752 with touch mode and PELVEZO_PLATFOROM "no", which HuConfig reads back as
        // isPelvezoPlatform.
        if(System.getProperty("http.agent").indexOf("HSO-1000") > 0) {
            property.setProperty("SCREEN_WIDTH", "1280");
            property.setProperty("SCREEN_HEIGHT", "720");
            property.setProperty("CONTROLMODE_RCU", "yes");
            property.setProperty("CONTROLMODE_TOUCH", "no");
            property.setProperty("PELVEZO_PLATFOROM", "yes");
            property.setProperty("PELVEZO_PLATFOROMNAME", "hso-1000");
            property.setProperty("PELVEZO_TUNEINRADIO_EXTAPP", "yes");
        } else {
            property.setProperty("SCREEN_WIDTH", "1280");
            property.setProperty("SCREEN_HEIGHT", "752");
            property.setProperty("CONTROLMODE_RCU", "no");
            property.setProperty("CONTROLMODE_TOUCH", "yes");
            property.setProperty("PELVEZO_PLATFOROM", "no");
            property.setProperty("PELVEZO_PLATFOROMNAME", "");
        }
        // Set to "no" here and not changed by any subclass shown, so isDebugMode stays false after
        // init.
        property.setProperty("CONFIG_DEBUG", "no");

        String arch = System.getProperty("os.arch", null);
        // On i586 or i686 SUPPORT_PELVEZO_NDK is forced to "no". Elsewhere it is not set here, so a
        // value loaded from the file stays, and a missing key reads as false.
        if(arch != null && (arch.equals("i586") || arch.equals("i686")) ) {
            property.setProperty("SUPPORT_PELVEZO_NDK", "no");
        }

        // HLIB and HLog are on by default; the media player models switch both off.
        property.setProperty("CONFIG_HLIB", "yes");
        property.setProperty("CONFIG_HLOG_SYSTEM", "yes");

        property.setProperty("CONFIG_DLNA", "yes");
        property.setProperty("CONFIG_DLNA_DMS", "no");
        property.setProperty("CONFIG_DLNA_DMP", "yes");
        property.setProperty("CONFIG_DLNA_DMC", "no");
        property.setProperty("CONFIG_DLNA_CHLIST", "yes");
        property.setProperty("CONFIG_DLNA_EPG", "yes");

        property.setProperty("CONFIG_RP", "yes");
        property.setProperty("CONFIG_RP_CHLIST", "yes");
        property.setProperty("CONFIG_RP_EPG", "yes");

        property.setProperty("CONFIG_WOON", "yes");

        property.setProperty("CONFIG_LIVETV", "yes");

        property.setProperty("PELVEZO_TUNEINRADIO_EXTAPP", "yes");
        property.setProperty("PELVEZO_LIVETV_EXTAPP", "no");
        property.setProperty("PELVEZO_REMOTEAPP_EXTAPP", "yes");
        property.setProperty("PELVEZO_MEDIAPLAYER_EXTAPP", "yes");

        property.setProperty("USE_FONT_HELVETICA_NEUE", "no");
    }
    /**
     * This model is also the fallback HuConfig uses when no package name matches.
     */
    public String getPackageName() {
        return "default";
    }
}
