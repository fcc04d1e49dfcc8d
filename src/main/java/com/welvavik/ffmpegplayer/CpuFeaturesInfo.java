/*
 * Loads the cpufeaturesinfo native library at most once while the static flag is set, and asks it
 * whether the CPU supports NEON. The constructor throws FFException when the library cannot be
 * loaded, so any constructed instance can call isNeonEnable.
 */
package com.welvavik.ffmpegplayer;

import android.util.Log;

public class CpuFeaturesInfo {
    @SuppressWarnings("unused")
    private static boolean mIsLoaded = false;
    
    public CpuFeaturesInfo()  throws FFException{

        if( !loadLibs() )
            throw new FFException(-1, "Couldn't load native libs");
    }
    
    private static boolean loadLibs() {
        if( !mIsLoaded ) {
            boolean err = false;
            try {
                System.loadLibrary("cpufeaturesinfo");
            } catch (UnsatisfiedLinkError e) {
                Log.e("CpuFeaturesInfo", "Couldn't load lib: cpufeaturesinfo - " + e.getMessage());
                err = true;
            }
            if( !err )
                mIsLoaded = true;
        }
        
        return mIsLoaded;
    }
    
    public boolean isNeonEnable(){
    	return nativeIsCpuFeatureNeon() != 0;
    }
    
    @Override
    protected void finalize() throws Throwable {
        Log.d("CpuFeaturesInfo", "finalizing CpuFeaturesInfo main class");
        // Clearing the static flag makes the next constructor call System.loadLibrary again.
        mIsLoaded = false;
    }
    
    private native int nativeIsCpuFeatureNeon() throws RuntimeException;
}
