/*
 * Holds the process-wide meta-layer object. setHuMeta stores an instance and runs init, which
 * brings up DLNA when the config enables it and then signals the caller's handler. isSameNetwork
 * reports whether the phone shares a network with the server, refreshed from the DLNA connection
 * flag on each call.
 */
package com.welvavik.meta;

import android.app.Activity;
import android.os.Handler;

import com.welvavik.config.HuConfig;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.dlna.HuDlna;
import com.welvavik.meta.error.HuMetaError;
import com.welvavik.meta.rp.HuRp;
import com.welvavik.meta.woon.HuWoon;

public class HuMeta {
    public static final int SAME_NETWORK_WITH_HMS = 1;
    public static final int DIFFERENT_NETWORK_WITH_HMS = 2;
    
    private static HuMeta mHuMeta = null;
    private boolean mIsSameNetwork = false;

    public HuMeta() {
        Log.i(null, "(+)");

        Log.i(null, "(-)");
    }
    
    /**
     * A DLNA init error is only logged. This method still returns ERR_META_OK and still sends the
     * completion message, so the handler hears back either way.
     */
    public HuMetaError init(Activity activity, Handler init_handler) {
        Log.i(null, "(+)");
        HuMetaError err = HuMetaError.ERR_META_OK;
        
        if( HuConfig.getHuConfig().getBoolean("CONFIG_DLNA")) {
            err = HuDlna.init(activity);

            if( err != HuMetaError.ERR_META_OK ) {
                Log.e(null, "HuDlna init error!");
            }
        }
        init_handler.sendEmptyMessage(553648160);
        
        Log.i(null, "(-)");
        return HuMetaError.ERR_META_OK;
    }

    public boolean isSameNetwork() {
        checkNetworkStatus();

        return mIsSameNetwork;
    }

    private void checkNetworkStatus() {
        boolean isDlnaConnected = HuDlna.getInstance().isConnected();
        HuWoon.getInstance().isLogin();
        HuRp.getInstance().isLogin();

        // only the DLNA connection decides whether we share the network
        if( isDlnaConnected ) {
        	mIsSameNetwork = true;
        } else {
        	mIsSameNetwork = false;
        }

    }
    /**
     * Null until setHuMeta has run.
     */
    public static HuMeta getHuMeta() {
        return mHuMeta;
    }

    public static void setHuMeta(Activity activity, Handler init_handler, HuMeta huLib ) {
        Log.i(null, "(+)");
        // The instance is stored before init runs, so getHuMeta already returns it while init is
        // working.
        mHuMeta = huLib;
        mHuMeta.init(activity, init_handler);
        Log.i(null, "(-)");
    }
}
