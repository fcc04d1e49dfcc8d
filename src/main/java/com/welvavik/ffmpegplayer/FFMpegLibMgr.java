/*
 * Decides whether the FFmpeg native library can be used, and caches that decision in a lazily
 * created singleton. The check first picks a library file name by CPU feature, NEON or ARMv7, and
 * tests whether that file exists under the app's data directory. It then requires the USER_CAP
 * setting to allow it. isSupportCodec separately whitelists a fixed set of codec ids.
 */
package com.welvavik.ffmpegplayer;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.io.File;

public class FFMpegLibMgr {
	public static FFMpegLibMgr mInstance =null;
	
	private final String SDCARD_PATH = Environment.getExternalStorageDirectory().toString() + "/Download";
	
	private static final String FFMPEG_LIB_NAME_NEON		= "libffmpeg.neon.so";
	private static final String FFMPEG_LIB_NAME_ARMV7	= "libffmpeg.armv7.so";
	
	private final int STATUS_UNKNOWN 		= -1;
	private final int STATUS_FFMPEG_USE 	= 1;
	
	public int mStatus = STATUS_UNKNOWN;
	private String mInternalLibPath = null;
	
	private final String TAG = "FFMpegLibMgr";
	
	FFMpegLibMgr() {
	}
	
	public static FFMpegLibMgr getInstance(){
		if( mInstance == null )
			mInstance = new FFMpegLibMgr();
		
		return mInstance;
	}
	
	/**
	 * decide whether ffmpeg-lib will use or not considering cpu or user capability 
	 */
	public boolean isExistFFMpegLib(Context context){
		if( mStatus == STATUS_UNKNOWN ){
			// If either check fails, mStatus ends as STATUS_UNKNOWN again, so the next call with a
			// Context repeats both checks. Only a positive result is cached.
			mStatus = analyzeFFmpegOnSystem(context);
			// USER_CAP is checked only when the library file exists, so both are required.
			// analyzeFFmpegOnSystem still sets mInternalLibPath.
			if( mStatus == STATUS_FFMPEG_USE )
				mStatus = analyzeModelUserCapability();
		}
		
		return (mStatus == STATUS_FFMPEG_USE)? true : false;
	}
	
	public boolean isExistFFMpegLib(){
		// Reads only the cached result. It is false until the Context overload has once succeeded.
		return (mStatus != STATUS_UNKNOWN && mStatus == STATUS_FFMPEG_USE) ? true : false;
	}	

	private int analyzeFFmpegOnSystem(Context context) {
		int status = STATUS_UNKNOWN;
		
		mInternalLibPath = getInternalLibPath_lib(context);
		if( mInternalLibPath != null && new File(mInternalLibPath).exists() ){
			status = STATUS_FFMPEG_USE;
		}
		return status;
	}	
	
	private String getFFMpegLibNameByCpuFeautures() {
		String lib_name = null;
		CpuFeaturesInfo cpu_info = null;
		try {
			cpu_info = new CpuFeaturesInfo();
		} catch (FFException e) {
			e.printStackTrace();
			Log.e(TAG, "Not found cpufeaturesinfo");
			// A failed library load yields a null name. getInternalLibPath_lib then returns a null
			// path, and the status stays unknown.
			return lib_name;
		}
		
		if( cpu_info.isNeonEnable() )
			lib_name = FFMPEG_LIB_NAME_NEON;
		else
			lib_name = FFMPEG_LIB_NAME_ARMV7;
					
		return lib_name;
	}
	
	private int analyzeModelUserCapability() {
		int status = STATUS_UNKNOWN;
		
		String userCap = HuLiveTvSettings.getInstance().getValue("USER_CAP");
		
		// This is a substring test. "HX_N_TRANS" alone enables FFmpeg, "HX_N_TRANS,HX_N_NTLS"
		// disables it, and a null or absent value leaves the status unknown.
		if(userCap != null &&  userCap.contains("HX_N_TRANS")){
			if(userCap.contains("HX_N_NTLS"))
				status = STATUS_UNKNOWN;
			else
				status = STATUS_FFMPEG_USE;
		}
		
		return status;
	}
	
	public boolean isSupportCodec(int codecId){
		boolean ret = false;
		// The cases fall through to one shared ret=true, so exactly these six ids are supported
		// and every other id returns false.
		switch(codecId){
			case 40:
			case 2:
				
			case 86016:
			case 86018:
				
			case 131073:
			case 86083:
			ret=true;
			break;	
			
			default:
				ret = false;
			break;			
			
		}
			
		return ret;
	}
	
	public String getInternalLibPath(){
		return mInternalLibPath;
	}
	
	private String getInternalLibPath_lib(Context context) {
		String LIB_NAME = getFFMpegLibNameByCpuFeautures();
		String ret;
		if (LIB_NAME == null) {
			ret = null;
		}
		else {
			// Example: on a NEON-capable CPU this gives "<dataDir>/lib/libffmpeg.neon.so".
			ret = context.getApplicationInfo().dataDir + "/lib/" + LIB_NAME;
		}
		return ret;
	}
}
