/*
 * Selected for "mobile.remote"; it uses the base defaults with no keys of its own.
 */
package com.welvavik.config;

import android.app.Activity;

import java.util.Properties;

public class HuConfigRemote extends HuConfigDefaultModel {
    @Override
    public void loadSettings(Activity activity, Properties property)
    {
      super.loadSettings(activity, property);

    }

    @Override
    public String getPackageName()
    {
        return "mobile.remote";
    }
}
