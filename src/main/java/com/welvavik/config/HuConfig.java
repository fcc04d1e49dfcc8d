/*
 * Builds the app's configuration as Java system properties. init reads the property file, overlays
 * defaults from the model chosen by the activity's package, writes the file back and copies every
 * entry into System properties. checkDefaultInfo then turns selected keys into fields exposed by
 * the is/get accessors, while getBoolean, getInt and getString read System properties directly
 * rather than the loaded set. A single shared instance is held statically: setHuConfig stores it
 * and runs init, and getHuConfig returns null before that.
 */
package com.welvavik.config;

import android.app.Activity;
import android.util.Log;

import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

public class HuConfig {

    private static HuConfig mHuConfig=null;

    /**
     * Returned by getString when the key is missing, so callers can spot an absent value.
     */
    private final String     mDefaultErrorString = "## error ##";

    /**
     * Default path, replaced in init by one under HuLiveTvHomeActivity.APP_DATA_DIR when that is
     * set.
     */
    private       String     PROPERTY_FILE  = "/mnt/sdcard/pelvezo_config.properties";
    private final String     PROPERTY_FILE_NAME  = "pelvezo_config.properties";

    private       File         mPropertyFile  = null;
    private final Properties   mProperty      = new Properties();

    private       FileInputStream   mFIs      = null;
    private       FileOutputStream  mFOs      = null;

    /**
     * Only "yes" or "true", in any case, count as true; a missing key or any other text gives
     * false.
     */
    public boolean getBoolean( String name) {
        String Ret = System.getProperty(name, null);
        if(Ret!=null && (Ret.equalsIgnoreCase("yes") || Ret.equalsIgnoreCase("true"))) {
          return true;
        }
        return false;
    }

    public int getInt( String name) {
        String Ret =  System.getProperty(name, null);
        // A missing key gives -1, and text that is not a decimal integer throws
        // NumberFormatException; for example "1280" gives 1280.
        return Ret==null?-1:Integer.parseInt(Ret);
    }

    public String getString( String name) {
        String Ret = System.getProperty(name, mDefaultErrorString);
        return Ret;
    }

    /**
     * Picks the config model matching the project name taken from the activity's class name
     * and loads its settings into the property set.
     */
    private void getDefaultSettings(Activity activity) {
        ArrayList<HuConfigDefaultModel> hConfigList = new ArrayList<HuConfigDefaultModel>();
        HuConfigDefaultModel hCurConfig=null;
        String idx = null;

        hConfigList.add(new HuConfigDefaultModel());
        hConfigList.add(new HuConfigLiveTV());
        hConfigList.add(new HuConfigRemote());
        hConfigList.add(new HuConfigNetworkAudio());
        hConfigList.add(new HuConfigMediaPlayer());
        hConfigList.add(new HuConfigMobilePlayer());

        // Example: "class com.welvavik.mobile.remote.Main" loses the prefix to
        // "mobile.remote.Main". Searching from index 8 skips the dot after "mobile", so idx is
        // "mobile.remote". A name without that prefix or dot throws, and init's catch swallows it.
        String clsName = activity.getClass().toString();
        String pelvezoClassStartName = "class com.welvavik.";

        idx = clsName.substring(pelvezoClassStartName.length());
        idx = idx.substring(0, idx.indexOf(".", 8));

        mProperty.setProperty("PELVEZO_PROJECTNAME", idx);

            if(idx == null) {
            hCurConfig = hConfigList.get(0);
            hCurConfig.loadSettings(activity, mProperty);
            }

        // Names compare case-insensitively and a later match replaces an earlier one; for example
        // "mobile.remote" selects HuConfigRemote, and an unmatched name falls back to the default
        // model at index 0.
        for(int m=0; m<hConfigList.size(); m++) {
            if(hConfigList.get(m).getPackageName().equalsIgnoreCase(idx)) {
                hCurConfig = hConfigList.get(m);
            }
        }
        if(hCurConfig == null) {
            hCurConfig = hConfigList.get(0);
        }
        // The model writes over keys just loaded from the file, so its values win, while file keys
        // it does not set survive into the store.
        hCurConfig.loadSettings(activity, mProperty);

        for( int i=hConfigList.size(); i>0; i--)
        {
            hConfigList.remove(i-1);
        }
    }

    /**
     * Must run after init has copied the properties into System properties, since getBoolean and
     * getInt read from there; flags are only ever switched on, so a later init cannot clear one.
     */
    private void checkDefaultInfo() {
        if(getBoolean("PELVEZO_PLATFOROM"))
            mIsPelvezoPlatform = true;

        if(getBoolean("CONFIG_DEBUG"))
            mIsDebugMode =  true;

        if(getBoolean("SUPPORT_PELVEZO_NDK"))
            mIsSupportNDK = true;

        if(getBoolean("CONTROLMODE_RCU"))
            mIsRcuControlMode = true;

        if(getBoolean("CONTROLMODE_TOUCH"))
            mIsTouchControlMode = true;

        if(getBoolean("CONFIG_HLIB"))
            mIsHLIB = true;

        if(getBoolean("CONFIG_HLOG_SYSTEM"))
            mIsHLog = true;

        mSystemWidth = getInt("SCREEN_WIDTH");
        mSystemHeight = getInt("SCREEN_HEIGHT");
    }

    /**
     * These keep their initial values until checkDefaultInfo runs; the screen sizes become -1 if
     * their keys are missing at that point.
     */
    private boolean mIsPelvezoPlatform                = false;
    private boolean mIsDebugMode                    = false;
    private boolean mIsRcuControlMode               = false;
    private boolean mIsTouchControlMode             = false;
    private int     mSystemHeight                   = 0;
    private int     mSystemWidth                    = 0;
    private boolean mIsHLIB                         = false;
    private boolean mIsHLog                         = false;
    private boolean mIsSupportNDK                   = false;

    public boolean isPelvezoPlatform()
    {
        return mIsPelvezoPlatform;
    }
    public boolean isDebugMode()
    {
        return mIsDebugMode;
    }
    public boolean isRcuControlMode()
    {
        return mIsRcuControlMode;
    }
    public boolean isTouchControlMode()
    {
        return mIsTouchControlMode;
    }
    public int getSystemHeight()
    {
        return mSystemHeight;
    }
    public int getSystemWidth()
    {
        return mSystemWidth;
    }
    public boolean getUseHLIB()
    {
        return mIsHLIB;
    }
    public boolean getIsHLog()
    {
        return mIsHLog;
    }
    public boolean isSupportNDK()
    {
        return mIsSupportNDK;
    }

    public HuConfig()
    {
        Log.i("HuConfig", "HuConfig...");
    }

    /**
     * Loads the property file, writes the default settings into it and
     * publishes all properties as system properties.
     */
    public void init(Activity activity) {
        Log.i("HuConfig", "HuConfig init(+)");
        try {
            if( HuLiveTvHomeActivity.APP_DATA_DIR != null)
            {
                PROPERTY_FILE = HuLiveTvHomeActivity.APP_DATA_DIR + File.separator + PROPERTY_FILE_NAME;
            }
            mPropertyFile = new File(PROPERTY_FILE);
            // Creates an empty file on first run and leaves an existing one untouched, so the load
            // below always has a file to read.
            mPropertyFile.createNewFile();

            mFIs = new FileInputStream(mPropertyFile);
            mProperty.load(mFIs);
            mFIs.close();

            // Opening the output stream empties the file, so afterwards it holds only what the
            // store below writes: the loaded keys plus the model's defaults.
            mFOs = new FileOutputStream(mPropertyFile);

            getDefaultSettings(activity);

            mProperty.store(mFOs, "maximum pelvezo db"); 
            mFOs.flush();
            mFOs.close();

            // Reloads the file just written, then publishes every key so the static readers and
            // checkDefaultInfo see the merged values.
            if(mPropertyFile.exists()) {
                mFIs = new FileInputStream(mPropertyFile);
                mProperty.load(mFIs);

              Properties p = mProperty;
              Set pkey = p.keySet();
                for(Iterator iter = pkey.iterator(); iter.hasNext();)
                { 
                    String key = (String)iter.next(); 
                    Log.i("HuConfig", "Property : " + key + " = " + p.getProperty(key));

                    System.setProperty(key,p.getProperty(key));
                } 
            }

            checkDefaultInfo();
            if(mFIs != null)
                mFIs.close();
            if(mFOs != null)
                mFOs.close();
        }
        catch(Exception e) {
                // Any failure, including one thrown while parsing the activity name, is logged
                // here; checkDefaultInfo is skipped if the failure comes before it, and the
                // finally block still closes both streams.
                Log.e(null, " Load or Create error " + e.getMessage());
        }
        finally {
            try {
                if(mFIs != null)
                    mFIs.close();
            } catch(Exception e) {
            }
            try {
                if(mFOs != null)
                    mFOs.close();
            } catch(Exception e) {
            }
        }
        Log.i("HuConfig", "HuConfig init(-)");
    }

    public static HuConfig getHuConfig()
    {
	    return mHuConfig;
    }

    public static void setHuConfig(Activity activity, HuConfig huConfig)
    {
        mHuConfig = huConfig;
	    // init runs synchronously on the caller's thread, and the given activity's class name
	    // chooses the defaults model.
	    mHuConfig.init(activity);
    }
}
