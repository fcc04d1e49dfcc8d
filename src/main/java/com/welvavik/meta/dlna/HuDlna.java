/*
 * Owns a single DLNA helper that keeps the server and renderer lists and the paired server's UDN,
 * and finds the paired devices in the background. updatePairedDeviceInfo polls the server list for
 * the saved server UDN, stores that server's IP and name in the live TV settings, then starts
 * updateRendererUdn. updateRendererUdn polls the renderer list for a renderer on that same IP.
 * Both threads report to the caller's handler with the same message code and tell the outcomes
 * apart by arg1, using the SAME_DEVICE constants. The connected flag set here is what HuMeta reads
 * as being on the same network.
 */
package com.welvavik.meta.dlna;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.widget.Toast;

import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.iputil.HuIpUtil;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.error.HuMetaError;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;
import com.caltelix.App;
import com.caltelix.data.dlna.DlnaRendererList;
import com.caltelix.data.dlna.DlnaServer;
import com.caltelix.data.dlna.DlnaServerList;

public class HuDlna {
    public static final int SAME_DEVICE_FOUND_DMS = 1;
    public static final int SAME_DEVICE_NOT_FOUND_DMS = 2;
    public static final int SAME_DEVICE_FOUND_DMR = 3;
    public static final int SAME_DEVICE_NOT_FOUND_DMR = 4;

    private final int WAITING_TIME_FOR_PAIRING_DEVICE = 5000;

    private static HuDlna mHuDlna = null;
    private String mSelectedDmsUdn = null;
    private DlnaServerList mDlnaServerList = null;
    private DlnaRendererList mDlnaRendererList = null;
    private boolean mIsConnected = false;

    public HuDlna() {
    }

    /**
     * The shared App is created only once. On every call, though, the current activity is updated
     * and a fresh HuDlna with newly loaded lists replaces the old one, which clears the connected
     * flag and the cached UDN.
     */
    public static HuMetaError init(Activity activity) {
        if( App.common  == null ) {
            App.common = new App();
            App.common.initialize(activity);
        }
        App.common.setCurrentActivity(activity);
        
        mHuDlna = new HuDlna();
        mHuDlna.initDlnaData();

        return HuMetaError.ERR_META_OK;
    }

    private void initDlnaData() {
        mDlnaServerList = new DlnaServerList();
    	mDlnaServerList.refreshData();

    	mDlnaRendererList = new DlnaRendererList();
        mDlnaRendererList.reload();
    }

    /**
     * Falls back to initializing with the current HuActivity, so the first call may load the lists
     * on the calling thread.
     */
    public static HuDlna getInstance() {
        if( mHuDlna == null ) {
            Log.e(null, "HuDlna is not initialized... CHECK INIT POINT");
            init(HuActivity.getCurrentHuActivity());
        }
        return mHuDlna;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    public void setIsConnected(boolean connected) {
    	mIsConnected = connected;
    }

    public DlnaServerList getDlnaServerList() {
        return mDlnaServerList;
    }

    public DlnaRendererList getDlnaRendererList() {
        return mDlnaRendererList;
    }

    /**
     * Also persists the UDN under DMS_UDN so getSelectedDmsUdn can recover it later from settings.
     */
    public void setSelectedDmsUdn(String selectedDmsUdn) {
        mSelectedDmsUdn = selectedDmsUdn;
        
        HuLiveTvSettings.getInstance().setValue("DMS_UDN", selectedDmsUdn);
    }

    /**
     * Reads the saved setting lazily and caches it; while the setting is absent, each call reads
     * it again.
     */
    public String getSelectedDmsUdn() {
        if( mSelectedDmsUdn == null ) {
        	mSelectedDmsUdn = HuLiveTvSettings.getInstance().getValue("DMS_UDN");
        }

        return mSelectedDmsUdn;
    }

    /**
     * The loop makes up to ten tries, at 0 to 4500 ms in steps of 500, and reloads the list
     * between them, so the result arrives within about five seconds. A found UDN is saved as
     * DMR_UDN before the handler is told.
     */
    public void updateRendererUdn(final Context context, final Handler resultHandler) {
		Thread updateRendererUdnThread = new Thread(new Runnable() {
			@Override
			public void run() {
				String dmrUdn = null;

				// poll the renderer list every 500 ms until the paired renderer shows up
				for ( int i = 0; i < WAITING_TIME_FOR_PAIRING_DEVICE; i += 500 ) {
		            dmrUdn = getRendererUdn();
		            if( dmrUdn != null ) {
		            	HuLiveTvSettings.getInstance().setValue("DMR_UDN", dmrUdn);
		            	break;
		            }
		            mDlnaRendererList.reload();
		            SystemClock.sleep(500);
				}

	            Log.d(null, "updateRendererUdn dmrUdn:" + dmrUdn);

	            if( resultHandler != null ) {
	                Message msg = resultHandler.obtainMessage();

	            	msg.what = 956301314;
	                if( dmrUdn != null ) {
	                	msg.arg1 = SAME_DEVICE_FOUND_DMR;
	                } else {
	                	msg.arg1 = SAME_DEVICE_NOT_FOUND_DMR;
	                }

	                resultHandler.sendMessage(msg);
	            }
			}
		});
		updateRendererUdnThread.start();
	}

    /**
     * Needs DMS_IP to be set, which renewLastDmsIp does first; without it the result is null. Both
     * addresses are reduced by HuIpUtil.getPureIPAddress before comparing, and the first renderer
     * whose location URL matches wins.
     */
    private String getRendererUdn() {
        String dmsIp = HuLiveTvSettings.getInstance().getValue("DMS_IP");
        String dmsPureIp = null;
        String dmrPureIp = null;
        DEVICE_TINY devinfo = null;
        String deviceUdn = null;

        if( dmsIp == null ) {
        	return null;
        }

        dmsPureIp = HuIpUtil.getPureIPAddress(dmsIp);
        // the renderer on the same host as the selected server is the paired one
        for( int i = 0; i < mDlnaRendererList.getCount(); i ++ ) {
            devinfo = mDlnaRendererList.getDevice(i);

            if( devinfo != null && devinfo.szLocationURL != null ) {
                dmrPureIp = HuIpUtil.getPureIPAddress(devinfo.szLocationURL);
                if( true == dmsPureIp.equals(dmrPureIp) ) {
                    deviceUdn = devinfo.szUDN;
                    break;
                }
            }                      
        }

        return deviceUdn;
    }

    public void updatePairedDeviceInfo(final Context context, final Handler resultHandler) {

    	Thread updatePairedDeviceInfoThread = new Thread(new Runnable() {
    		// Skips entries lacking an ip or ID. On a match it saves the server's IP and name as
    		// settings, and getRendererUdn needs that IP before it can find the renderer.
    		private boolean renewLastDmsIp(String selectedDmsUdn) {
    			for (int j = 0; j < mDlnaServerList.getCount(); j++) {
                    DlnaServer item = (DlnaServer) mDlnaServerList.getItem(j);
                    if (item == null || item.ip == null || item.ID == null) continue;

                	String deviceUdn = item.ID;

                	if( true == deviceUdn.equals(selectedDmsUdn) ) {
                		HuLiveTvSettings.getInstance().setValue("DMS_IP", item.ip);
                        HuLiveTvSettings.getInstance().setValue("SETTINGS_MYPROFILE_REGISTERED_DEVICE_NAME", item.name);
                        return true;
                	}
                }
    			return false;
    		}

    		@Override
    		public void run() {
    			String selectedDmsUdn = null;

    			if( mDlnaServerList != null ) {
    				// Makes up to twenty tries, about ten seconds, and refreshes the server list
    				// between them. A missing saved UDN stops the search at once and falls through
    				// to the not-found message.
    				for ( int i = 0; i < 10000; i += 500 ) {
	    				selectedDmsUdn = getSelectedDmsUdn();
	                    if( selectedDmsUdn == null ) {
	                        Log.e(null, "can't find last dms udn");
	                        break;
	                    }

	                    if( true == renewLastDmsIp(selectedDmsUdn) )  {
	                        // The renderer search runs on its own thread and sends its own
	                        // message, so a successful pairing gives the handler two messages with
	                        // the same code.
	                        updateRendererUdn(context, resultHandler);

	                        mIsConnected = true;

	                        if( resultHandler != null ) {
	                            Message msg = resultHandler.obtainMessage();

	                            msg.what = 956301314;
	                            msg.arg1 = SAME_DEVICE_FOUND_DMS;

	                            resultHandler.sendMessage(msg);
	                        }

	                		// Returning here skips the not-found message below, which the loop
	                		// reaches only after it breaks or runs out of tries.
	                		return;
	                	}

	                    mDlnaServerList.refreshData();
	                    SystemClock.sleep(500);
    				}
    			} else {
                    Toast.makeText(context, "ERR: can't find dlna servers", Toast.LENGTH_SHORT).show();
                }

    			if( resultHandler != null ) {
            		Message msg = resultHandler.obtainMessage();

            		msg.what = 956301314;
            		msg.arg1 = SAME_DEVICE_NOT_FOUND_DMS;

            		resultHandler.sendMessage(msg);
            	}
    		}
    	});

    	updatePairedDeviceInfoThread.start();
    }
}
