/*
 * Adds APP_TYPE set to "livetv" on top of the base defaults; getPackageName is inherited, so it
 * reports "default".
 */
package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

public class HuConfigApplication extends HuConfigDefaultModel {
    public static String APP_LIVETV = "livetv";
    public static String APP_TVGUIDE = "tvguide";
    private String APP_TYPE = "APP_TYPE";

    @Override
    public void loadSettings(Activity activity, Properties property) {
      super.loadSettings(activity, property);

      property.setProperty(APP_TYPE, APP_LIVETV);
    }
}
