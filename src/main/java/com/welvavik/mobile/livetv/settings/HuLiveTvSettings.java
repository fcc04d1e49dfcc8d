/*
 * Keeps the live-TV app's settings in one shared Properties map that is backed by a properties
 * file, and answers feature questions from a comma-separated capability string stored under the
 * user-cap key. getInstance creates a single instance whose constructor loads the file; each
 * setValue that changes a value rewrites the whole file through saveToFile. Playback limits, WOON,
 * IP EPG, tuner and CL counts are all read from that one capability string. HD-channel and
 * seek/pause support compare the stored product name with fixed model lists, and HD support also
 * checks the CPU core count. The class also builds a user-agent string from device build fields,
 * the local IPv4 address, the network type and the DLNA/WOON connection state.
 */
package com.welvavik.mobile.livetv.settings;

import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.app.activity.HuSystemMonitor;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.woon.HuWoon;
import com.welvavik.mobile.livetv.activities.home.HuLiveTvHomeActivity;
import com.welvavik.mobile.livetv.data.channellist.HuServiceItemData;
import com.welvavik.mobile.livetv.datatype.channel.HuChannelListGroup;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.http.conn.util.InetAddressUtils;

public class HuLiveTvSettings {
    public static final String ITEM_NAME_DMS_IP = "DMS_IP";
    public static final String ITEM_NAME_DMS_UDN = "DMS_UDN";
    public static final String ITEM_NAME_DMR_UDN = "DMR_UDN";
    public static final String ITEM_NAME_MAC = "MAC";
    public static final String ITEM_NAME_PRODUCT_NAME = "PRODUCT_NAME";
    public static final String ITEM_NAME_PAIRING_NETWORK_AREA = "PAIRING_NETWORK_AREA";
    public static final String ITEM_NAME_PAIRING_PASSWORD = "PAIRING_PASSWORD";
    public static final String ITEM_NAME_PAIRING_ID = "PAIRING_ID";
    public static final String ITEM_NAME_WIZARD_COMPLETE = "WIZARD_COMPLETE";
    public static final String ITEM_NAME_PAIRING_COMPLETE = "PAIRING_COMPLETE";

    public static final String CHANNELLIST_TEXT_MODE = "text_list";
    public static final String CHANNELLIST_THUMBNAIL_MODE = "thumbnail_list";
    
    public static final String ITEM_NAME_LIVETV_LAST_CHANNEL_NUMBER = "LIVETV_LAST_CHANNEL_NUMBER";
    public static final String ITEM_NAME_LIVETV_LAST_CHANNEL_NAME = "LIVETV_LAST_CHANNEL_NAME";
    public static final String ITEM_NAME_LIVETV_LAST_CHANNEL_EVENTNAME = "LIVETV_LAST_CHANNEL_EVENTNAME";
    public static final String ITEM_NAME_LIVETV_LAST_SERVICE_HANDLE = "LIVETV_LAST_SERVICE_HANDLE";
    public static final String ITEM_NAME_LIVETV_LAST_CHANNEL_ARRAY_INDEX = "LIVETV_LAST_CHANNEL_ARRAY_INDEX";
    public static final String ITEM_NAME_LIVETV_HMS_LIVE_SERVICE_HANDLE = "HMS_LIVE_SERVICE_HANDLE";
    public static final String ITEM_NAME_LIVETV_LAST_SERVICE_GROUP = "LIVETV_LAST_CHANNEL_GROUP";
    public static final String ITEM_NAME_LIVETV_LAST_CHANNEL_URI = "LIVETV_LAST_CHANNEL_URI";
    
    public static final String ITEM_NAME_DLNA_IS_CHANNELLIST_SAVED = "DLNA_IS_CHANNELLIST_SAVED";
    
    public static final String ITEM_NAME_USER_CAP = "USER_CAP";
    
    public static final String ITEM_NAME_RP_LOGIN_ID = "RP_LOGIN_ID";
    public static final String ITEM_NAME_RP_LOGIN_PASSWORD = "RP_LOGIN_PASSWORD";
    public static final String ITEM_NAME_USER_GUIDE = "USER_GUIDE";
    public static final String ITEM_NAME_USER_GUIDE_LIVETV = "USER_GUIDE_LIVETV";

    public static final String CURRENT_VERSION = "20120116 rev.166";
    
    public static final String ITEM_TUNER_IN_CAP = "HX_TUNER";    
    public static final String ITEM_CL_IN_CAP = "HX_CL";
    
    public static final String ITEM_NAME_SETTINGS_MYPROFILE_ACCOUNT_EMAIL = "SETTINGS_MYPROFILE_ACCOUNT_EMAIL";
    public static final String ITEM_NAME_SETTINGS_MYPROFILE_ACCOUNT_PASSWORD = "SETTINGS_MYPROFILE_ACCOUNT_PASSWORD";              // pwd
    public static final String ITEM_NAME_SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN = "SETTINGS_MYPROFILE_ACCOUNT_AUTO_SIGN";            // autoSign
    public static final String ITEM_NAME_SETTINGS_MYPROFILE_ACCOUNT_SHOW_PW = "SETTINGS_MYPROFILE_ACCOUNT_SHOW_PW";                  //showPw
    public static final String ITEM_NAME_SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP = "SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP";
    public static final String ITEM_NAME_SETTINGS_MYPROFILE_REGISTERED_DEVICE_STATE = "SETTINGS_MYPROFILE_REGISTERED_DEVICE_STATE";
    public static final String ITEM_NAME_SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME = "SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME";
    
    public static final String ITEM_NAME_SETTINGS_SYSTEM_CHANNEL_LIST_UPDATE_DATE = "SETTINGS_SYSTEM_CHANNEL_LIST_UPDATE_DATE";
    public static final String ITEM_NAME_SETTINGS_SYSTEM_MESSAGE_NOTIFICATION_TIME = "SETTINGS_SYSTEM_MESSAGE_NOTIFICATION_TIME";
    
    public static final String ITEM_NAME_CHANNELLIST_LAST_LIST_MODE = "ITEM_NAME_CHANNELLIST_LAST_LIST_MODE";
    
    /**
     * Joined to HuLiveTvHomeActivity.APP_DATA_DIR in init when that directory is set; otherwise
     * the fixed default path is used.
     */
    public static final String LIVETVAPP_SETTINGS_FILE_NAME = "livetv_settings.properties";
    
    // Capability Limitation
    public static final String LIMIT_WOON_PLAY = "HX_N_WOON";
    public static final String LIMIT_N_EPG = "HX_N_EPG";
    public static final String LIMIT_N_INAPP = "HX_N_INAPP";
    public static final String LIMIT_LIVE_PLAY = "HX_N_LIVE_P";
    public static final String LIMIT_ALL_PLAY = "HX_N_ALL_P";
    public static final String LIMIT_N_NTLS = "HX_N_NTLS";
    public static final String LIMIT_N_TRANS = "HX_N_TRANS";
    public static final String LIMIT_N_SATIP = "HX_N_SATIP";
    
    public static final String MIMETYPE_MPEG = "video/mpeg";         
    public static final String MIMETYPE_TS = "video/ts";
    public static final String MIMETYPE_XMPEG = "video/x-mpegURL";
    
    public static boolean SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILE_LOG = false;
    public static final String SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME_PREFIX = Environment.getExternalStorageDirectory().getPath() + "/pelvezo/log/livetv_auto_channel_change_log";
    public static String SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME = SETTINGS_HIDDEN_AUTO_CHANNEL_CHANGE_FILENAME_PREFIX;
    public static String ITEM_NAME_SETTINGS_HIDDEN_MYHUMAX_SERVER = "SETTINGS_HIDDEN_MYHUMAX_SERVER";

    private static HuLiveTvSettings mLiveTvSettingsInstance = null;
    /**
     * Static, so every instance shares one map and one file; constructing another instance runs
     * init again and replaces both with a fresh load.
     */
    private static Properties mLiveTvProperty = null;
    private static File mLiveTvPropertyFile = null;
    /**
     * Both streams are reopened by init and saveToFile and closed by closeStreams in their finally
     * blocks, so none stays open between calls.
     */
    private static FileInputStream mLiveTvFis = null;
    private static FileOutputStream mLiveTvFos = null; 
    /**
     * Set by either setValue overload only when the stored value is missing or different, and
     * cleared right after the save.
     */
    private static boolean mLiveTvSettingsSaveFlag = false;
    /**
     * Placeholder until init overwrites it with build values; USER_AGENT_EXT is derived from this
     * placeholder at class load, so it keeps the placeholder until setUSER_AGENT_EXT runs.
     */
    private static String USER_AGENT = "Android VERSION;BRAND;MODEL"; 
    private static String USER_AGENT_EXT = USER_AGENT + ";wifi or 3g;dlna or woon";
    private String LIVETVAPP_SETTINGS_FILE = "/mnt/sdcard/pelvezo/livetv_settings.properties";
    /**
     * Defaults to the x-mpegURL type, so isPriorityMimeType_TS is false until setPriorityMimeType
     * supplies the TS type, compared ignoring case.
     */
    private String priorityMimeType = MIMETYPE_XMPEG;
    public String appVersion;
    private HuServiceItemData mLiveSvcData = null;
    /**
     * Compared ignoring case with the stored product name, but only for URIs that
     * isSupportedHdChannel treats as TS-style streams.
     */
    private String [] notSupportedHdchannelModel = {"FVP-4000T", "FVP4000T", "FVP-5000T", "FVP5000T", "PELVEZO-FVP"};
    private String [] notSupportedRecordingsSeekPauseModel = {"HMS-1000T"};

    /**
     * Loads the settings file through init, which resets the shared static map as well as this
     * instance's path.
     */
    public HuLiveTvSettings() {
        init();
    }
    
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Lazily creates the one instance; being synchronized, two threads calling this first cannot
     * build two instances.
     */
    public static synchronized HuLiveTvSettings getInstance()   {
        if (null == mLiveTvSettingsInstance)  { 
            mLiveTvSettingsInstance = new HuLiveTvSettings(); 
        }
        return mLiveTvSettingsInstance; 
    }
    
    /**
     * Always true while DLNA is connected. Without DLNA a capability string must exist and contain
     * neither the all-play nor the live-play limit. Example: no DLNA and cap
     * "HX_TUNER:2,HX_N_LIVE_P" gives false; no DLNA and no stored cap also gives false.
     */
    public boolean getExternalPlayBack() {
        boolean result = false;
        
        if(!HuDlna.getInstance().isConnected()) {
            String userCapString = getValue(ITEM_NAME_USER_CAP);
            if(null == userCapString)            
                return result;
            userCapString = userCapString.toUpperCase();
            if(userCapString.contains(LIMIT_ALL_PLAY) || userCapString.contains(LIMIT_LIVE_PLAY))
                return result;                
        }
    
        return true;
    }
    
    public boolean isEnabledWOON() {
        return !containCapString(LIMIT_WOON_PLAY);
    }

    public boolean isDisabledIPEPG() {
        return containCapString(LIMIT_N_EPG);
    }
    
    /**
     * Substring test on the whole uppercased string rather than per token; a missing cap counts as
     * no limit, so WOON is then enabled and IP EPG is not disabled.
     */
    private boolean containCapString(String str) {
        String userCapString = getValue(ITEM_NAME_USER_CAP);
        if(userCapString == null)
            return false;
        return userCapString.toUpperCase().contains(str);        
    }

    public String getPriorityMimeType() {
        return priorityMimeType;
    }

    public void setPriorityMimeType(String mime) {
        priorityMimeType = mime;
    }

    public boolean isPriorityMimeType_TS() {
        return priorityMimeType.equalsIgnoreCase(MIMETYPE_TS);
    }

    /**
     * Each setValue call compares against the stored value and rewrites the file on a change, so
     * resetting a populated file can trigger one save per key. Every key listed here is
     * overwritten, so previously stored pairing and channel data is lost.
     */
    public static synchronized void loadHardCodingDefaultValues()   {
        getInstance().setValue(ITEM_NAME_USER_CAP, "");
        getInstance().setValue(ITEM_NAME_WIZARD_COMPLETE, false);
        getInstance().setValue(ITEM_NAME_DMS_IP, "");
        getInstance().setValue(ITEM_NAME_DMS_UDN, "");
        getInstance().setValue(ITEM_NAME_DMR_UDN, "");
        getInstance().setValue(ITEM_NAME_MAC, "");
        getInstance().setValue(ITEM_NAME_USER_GUIDE, false);
        getInstance().setValue(ITEM_NAME_PRODUCT_NAME, "");
        getInstance().setValue(ITEM_NAME_PAIRING_PASSWORD, "");
        getInstance().setValue(ITEM_NAME_PAIRING_ID, "");
        getInstance().setValue(ITEM_NAME_PAIRING_COMPLETE, false);
        getInstance().setValue(ITEM_NAME_LIVETV_LAST_CHANNEL_NUMBER, "0"); 
        getInstance().setValue(ITEM_NAME_LIVETV_LAST_CHANNEL_NAME, "");
        getInstance().setValue(ITEM_NAME_LIVETV_LAST_CHANNEL_EVENTNAME, "");
        getInstance().setValue(ITEM_NAME_LIVETV_LAST_CHANNEL_URI, "");
        getInstance().setValue(ITEM_NAME_LIVETV_LAST_CHANNEL_ARRAY_INDEX, "0");
        getInstance().setValue(ITEM_NAME_LIVETV_LAST_SERVICE_GROUP, HuChannelListGroup.eChlistGroup_Tv.getTypeValue());
        getInstance().setValue(ITEM_NAME_LIVETV_LAST_SERVICE_HANDLE, "0"); 
        getInstance().setValue(ITEM_NAME_LIVETV_HMS_LIVE_SERVICE_HANDLE, "0");
        getInstance().setValue(ITEM_NAME_DLNA_IS_CHANNELLIST_SAVED, false);   
        getInstance().setValue(ITEM_NAME_SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME, "");
        getInstance().setValue(ITEM_NAME_SETTINGS_MYPROFILE_REGISTERED_DEVICE_IP, "");
        getInstance().setValue(ITEM_NAME_SETTINGS_MYPROFILE_REGISTERED_DEVICE_STATE, "");
        getInstance().setValue(ITEM_NAME_SETTINGS_SYSTEM_MESSAGE_NOTIFICATION_TIME, "-1");
        getInstance().setValue(ITEM_NAME_SETTINGS_SYSTEM_CHANNEL_LIST_UPDATE_DATE, "");
        getInstance().setValue(CURRENT_VERSION, "HMALG-1.x.x");
        getInstance().setValue(ITEM_NAME_USER_GUIDE_LIVETV, "");
        getInstance().setValue(ITEM_NAME_CHANNELLIST_LAST_LIST_MODE , CHANNELLIST_TEXT_MODE);
    }
    
    /**
     * If the file cannot be created or read, the exception is logged and the map stays empty, so
     * getValue returns null for every key until something is set.
     */
    private void init() {
        if(HuLiveTvHomeActivity.APP_DATA_DIR != null) {
            LIVETVAPP_SETTINGS_FILE = HuLiveTvHomeActivity.APP_DATA_DIR + File.separator + LIVETVAPP_SETTINGS_FILE_NAME;
        }
        mLiveTvPropertyFile = new File(LIVETVAPP_SETTINGS_FILE);
        mLiveTvProperty = new Properties();
        try {
            if (!mLiveTvPropertyFile.exists()) {
                mLiveTvPropertyFile.createNewFile();
            }
            mLiveTvFis = new FileInputStream(mLiveTvPropertyFile);
            // Opened in append mode so that opening the output stream does not truncate the file
            // before load reads it.
            mLiveTvFos = new FileOutputStream(mLiveTvPropertyFile, true);
            mLiveTvProperty.load(mLiveTvFis);
            
        }catch(Exception e) {
            e.printStackTrace();
            Log.e(null, "can't create livetv settings: "+e.getMessage());
        } finally {
            // Runs on success and failure alike, so neither stream stays open after init.
            closeStreams();
        }
        // Replaces the placeholder with the real release, brand and model, e.g. "Android
        // 4.0.4;brand;model".
        USER_AGENT = String.format("Android %s;%s;%s",Build.VERSION.RELEASE,Build.BRAND,Build.MODEL);
        Log.d(null, "USER_AGENT:"+USER_AGENT);
    }
    
    /**
     * Walks interfaces and their addresses in enumeration order and returns the first non-loopback
     * IPv4 address; returns null when none exists or enumeration throws SocketException.
     * Formatter.formatIpAddress expects the first octet in the low byte, which is why
     * byteArrayToInt reads little-endian.
     */
    public String getLocalIpAddress() {
        String result = null;
        
        try {
            for(Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces(); enumeration != null && enumeration.hasMoreElements();) {
                NetworkInterface intf = enumeration.nextElement();
                for(Enumeration<InetAddress> enumInetAddress = intf.getInetAddresses(); enumInetAddress.hasMoreElements();) {
                    InetAddress inetAddress = enumInetAddress.nextElement();
                    if(!inetAddress.isLoopbackAddress() && InetAddressUtils.isIPv4Address(inetAddress.getHostAddress())) {
                        return Formatter.formatIpAddress(byteArrayToInt(inetAddress.getAddress(), 0));
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        return result;
    }

    // Reads four bytes as a little-endian int; -1 if fewer than four bytes remain.
    public static int byteArrayToInt( byte bytes[], int offset){
        int result = -1;

        if( bytes != null && (bytes.length - offset >= 4) ){
            result = ((bytes[3+offset] & 0xFF) << 24) + ((bytes[2+offset] & 0xFF) << 16) + ((bytes[1+offset] & 0xFF) << 8) + (bytes[0+offset] & 0xFF);
        }
        
        return result;
    }
    
    public void setUSER_AGENT_EXT() {
        String user_agent = USER_AGENT;
        String ipAddress = getLocalIpAddress();
        
        boolean dlnaConnected = HuDlna.getInstance().isConnected();
        boolean woonConnected = HuWoon.getInstance().isLogin();
        String wifi_3g = "none",dlna_woon;
        
        // Type 1 maps to "3g", type 2 to "wifi", anything else to "none".
        switch(HuSystemMonitor.getType(HuActivity.getCurrentHuActivity())) {
        case 1:
            wifi_3g =  "3g";
            break;
        case 2:
            wifi_3g = "wifi";
            break;
        default:
            wifi_3g =  "none";
            break;
        }
        
        // DLNA wins when both connections are up, so "woon" appears only when DLNA is
        // disconnected.
        if (dlnaConnected)
            dlna_woon = "dlna";
        else if(woonConnected)
            dlna_woon = "woon";
        else
            dlna_woon = "none";
        
        USER_AGENT_EXT = String.format("%s;%s;%s;%s", ipAddress, user_agent, wifi_3g, dlna_woon);
        
        Log.d(null, "USER_AGENT_EXT:"+USER_AGENT_EXT);
    }
    
    
    /**
     * Returns the class-load template until setUSER_AGENT_EXT has been called at least once.
     */
    public String getUSER_AGENT_EXT() {
        Log.d(null, "USER_AGENT_EXT:"+USER_AGENT_EXT);
        return USER_AGENT_EXT;
    }
    
    /**
     * A null tag or value is logged and nothing is stored. The file is rewritten only when the
     * value changes: setting DMS_IP to its current value stores it again in memory but writes
     * nothing.
     */
    public void setValue(String tag, String value) {
        String getVal = null;
        if((tag != null) && (value != null)) {
            getVal = getValue(tag);

            if(getVal == null) {
                mLiveTvSettingsSaveFlag = true;
            } else if (!getVal.equals(value)) {
                mLiveTvSettingsSaveFlag = true;   
            }
            mLiveTvProperty.setProperty(tag, value);
            if (mLiveTvSettingsSaveFlag) {
                saveToFile();
                mLiveTvSettingsSaveFlag = false;
            }
        }else {
            Log.e(null, "value or key can't be null !!");
        }
    }
    
    /**
     * Stores "true" or "false". Because the comparison is exact text, a stored "TRUE" still
     * differs from "true" and causes a rewrite.
     */
    public void setValue(String tag, boolean value) {
        String getVal = null;
        
        getVal = getValue(tag);
        
        if(getVal == null) {
            mLiveTvSettingsSaveFlag = true;
        } else if (!getVal.equals(String.valueOf(value))) {
            mLiveTvSettingsSaveFlag = true;   
        }
        mLiveTvProperty.setProperty(tag, Boolean.toString(value));
        if (mLiveTvSettingsSaveFlag) {
            saveToFile();
            mLiveTvSettingsSaveFlag = false;
        }
    }
    
    /**
     * Returns null for a key that was never loaded or set.
     */
    public String getValue(String tag) {
        return mLiveTvProperty.getProperty(tag);        
    }
    
    /**
     * Deleting and recreating the file makes store write into an empty file, because the output
     * stream appends. The header comment is the current time as yyyyMMddHHmmss. If anything fails
     * after the delete, the file may be empty or missing while the in-memory map keeps all values.
     */
    public void saveToFile() {
        try {
            Date date = new Date();
            SimpleDateFormat sdfCurTime = new SimpleDateFormat("yyyyMMddHHmmss");
            String strCurTime = sdfCurTime.format(date.getTime());
            
            mLiveTvPropertyFile.delete();
            mLiveTvPropertyFile.createNewFile();
            mLiveTvFis = new FileInputStream(mLiveTvPropertyFile);
            mLiveTvFos = new FileOutputStream(mLiveTvPropertyFile, true);
            mLiveTvProperty.store(mLiveTvFos, strCurTime);
        }catch(Exception e) {
            e.printStackTrace();
            Log.e(null, "fail to save settings: "+e.getMessage());
        } finally {
            closeStreams();
        }
    }

    /**
     * Each close has its own try, so a failure closing the input stream still lets the output
     * stream close.
     */
    private static void closeStreams() {
        try {
            if (mLiveTvFis != null) mLiveTvFis.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mLiveTvFos != null) mLiveTvFos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * True only when the capability string names exactly one tuner; without a tuner entry the
     * count defaults to 4, giving false.
     */
    public boolean isWatchbleButtonAble() {
        return ((tunerCount()==1)?true:false);
    }
    public boolean isRefreshButtonAble() {
        return ((tunerCount()==1)?true:false);
    }
    public int tunerCount() {
        return getItemNumberInCap(ITEM_TUNER_IN_CAP, 4);
    }
    public int clNumber() {
        return getItemNumberInCap(ITEM_CL_IN_CAP, 5);
    }

    /**
     * Splits the cap on commas. Each token containing the name (after uppercasing) is parsed from
     * the text after its first colon, with spaces removed, and the last matching token wins.
     * Example: "HX_TUNER: 2,HX_CL:3" gives tunerCount 2 and clNumber 3. A null cap, a token with
     * no colon or a non-numeric count is logged, and the result keeps the default or any value
     * parsed before the failure.
     */
    private int getItemNumberInCap(String stringInCap, int defaultNumber) {
        int resultNumber = defaultNumber;
        try {
            String userCap = getInstance().getValue(ITEM_NAME_USER_CAP);
            StringTokenizer st = new StringTokenizer(userCap, ","); 
            String tmpString = "";
            while(st.hasMoreElements()) {
                tmpString = st.nextToken();
                if(tmpString.toUpperCase().contains(stringInCap)) {
                    resultNumber = Integer.parseInt(tmpString.split(":")[1].replace(" ", "")); 
                }
            }
        }catch(Exception e) {
            Log.e(null, "Can't get Item("+stringInCap+") Number In Cap, User Cap == " +getInstance().getValue(ITEM_NAME_USER_CAP));
        }
        
        return resultNumber;
    }

    public HuServiceItemData getLiveSvcData() {
        return mLiveSvcData;
    }

    public void setLiveSvcData(HuServiceItemData mLiveSvcData) {
        this.mLiveSvcData = mLiveSvcData;
    }    
    
    /**
     * Only URIs containing ".ts" or ".hjm", ignoring case, are checked; any other URI, or a null
     * one, counts as supported. A listed product model rejects such URIs at once; otherwise fewer
     * than four CPU cores also rejects them.
     */
    public boolean isSupportedHdChannel(String uri){         
        boolean supported = true;
        
         if(uri != null 
            && (uri.toLowerCase().contains(".ts") || uri.toLowerCase().contains(".hjm"))){
            
            String productModel = getInstance().getValue(ITEM_NAME_PRODUCT_NAME);                        
            for(String model:notSupportedHdchannelModel){              
                if (model.toLowerCase().equals(productModel.toLowerCase())) {
                    return false;
                }
            }
         
            int processors = getNumCores();          
            Log.d("HuLiveTvSettings", "processors : " +processors); 
            if(processors < 4){
                supported = false;
            }
         }
        
        return supported;
    }
    
    /**
     * Counts sysfs entries named "cpu" followed only by digits, so cpu0 to cpu3 give 4 while names
     * like "cpufreq" are skipped. Any exception, including listFiles returning null, leaves the
     * count at 1.
     */
    private int getNumCores(){
        int cores = 1;
        try{
        class CpuFilter implements FileFilter{
            @Override
            public boolean accept(File pathname){
                if(Pattern.matches("cpu[0-9]+", pathname.getName())){
                    return true;
                }
                return false;
            }
        }
            
            File dir = new File("/sys/devices/system/cpu/");          
            File[] files = dir.listFiles(new CpuFilter());            
            cores = files.length;
        }catch(Exception e){
            // fall back to a single core
        }
        return cores;
    }    
    
    /**
     * False only when the stored product name equals a listed model ignoring case; every other
     * product supports seek and pause on recordings.
     */
    public boolean isSupportedRecordingsSeekPause(){
        
        boolean supported = false;
        
        String productModel = getInstance().getValue(ITEM_NAME_PRODUCT_NAME);           
        for(String model:notSupportedRecordingsSeekPauseModel){              
            if (model.toLowerCase().equals(productModel.toLowerCase())) {
                return supported;
            }
        }        
        supported = true;
        
        return supported;
    }
    
}
