/*
 * Listens for system broadcasts and turns Wi-Fi adapter and Wi-Fi connection changes into a single
 * int passed to one registered listener, while a locale change posts a finish message to the
 * HuActivity handler. Each received action first refreshes the shared 3G and Wi-Fi flags in
 * App.common through checkNetwork, which init also calls once. getType is a separate static query
 * that ranks the active network. The constructor caches the Wi-Fi and connectivity managers from
 * the given context. The listener must be set before broadcasts arrive, or their notifications are
 * dropped.
 */
package com.welvavik.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.welvavik.hlib.error.HuError;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.datatype.message.HuMessage;
import com.caltelix.App;

public class HuSystemMonitor extends BroadcastReceiver {

	/**
	 * Values returned by getType; TYPE_UNKNOWN is its result when no network is connected or no
	 * manager is available.
	 */
	public static final int TYPE_UNKNOWN 		= 4;
	public static final int TYPE_3G_OR_LTE 		= 1;
	public static final int TYPE_WIFI 			= 2;
	public static final int TYPE_ETHERNET 		= 3;

	/**
	 * Interface definition for callbacks to be invoked 
	 * when the wifi/network status has changed. 
	 */
	public static interface OnChangeNetworkStatusListener
	{
	    /** Called when the wifi/network status has changed */
	    void OnChanged(int status);
	}

	/**
	 * Listener codes for the Wi-Fi adapter state run from 0 to 4 and the connection codes below
	 * run from 5 to 10, so one OnChanged int tells the two kinds apart.
	 */
	public static final int WIFI_STATE_DISABLED = 0;
	public static final int WIFI_STATE_DISABLING = 1;
	public static final int WIFI_STATE_ENABLED = 2;
	public static final int WIFI_STATE_ENABLING = 3;
	public static final int WIFI_STATE_UNKNOWN = 4;

	public static final int NETWORK_STATE_CONNECTED = 5;
	public static final int NETWORK_STATE_CONNECTING = 6;
	public static final int NETWORK_STATE_DISCONNECTED = 7;
	public static final int NETWORK_STATE_DISCONNECTING = 8;
	public static final int NETWORK_STATE_SUSPENDED = 9; 
	public static final int NETWORK_STATE_UNKNOWN = 10;
	
	private WifiManager m_WifiManager = null;
	private ConnectivityManager m_ConnManager = null;
	
	private OnChangeNetworkStatusListener m_OnChangeNetworkStatusListener = null;
	
	public void setOnChangeNetworkStatusListener(OnChangeNetworkStatusListener onChangeNetworkStatusListener) { 
		m_OnChangeNetworkStatusListener = onChangeNetworkStatusListener;
	}
	
	public HuSystemMonitor(Context context) {
		m_WifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		m_ConnManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		
		if (strAction == null) 
		    return;

		Log.d(null, "this:" + this.toString() + " action = " + strAction);
		
		// Runs for every non-null action, including the locale change, before any listener call.
		checkNetwork();
		
		if(strAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) { 
			if (m_OnChangeNetworkStatusListener != null) 
			{
				// Maps the framework's adapter state onto this class's codes; a value outside the
				// five cases sends nothing.
				switch (m_WifiManager.getWifiState()) {
				case WifiManager.WIFI_STATE_DISABLED:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLED);
					break;
				case WifiManager.WIFI_STATE_DISABLING:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_DISABLING);
					break;
				case WifiManager.WIFI_STATE_ENABLING:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLING);
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_ENABLED);
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
					m_OnChangeNetworkStatusListener.OnChanged(WIFI_STATE_UNKNOWN);
					break;
				}
			}
		} else if(strAction.equals("android.net.wifi.STATE_CHANGE")) { 
			if (m_OnChangeNetworkStatusListener != null) 
			{
				// For the Wi-Fi connection broadcast the state is read back from
				// ConnectivityManager rather than from the intent; a missing or unavailable Wi-Fi
				// entry sends nothing, and for example CONNECTED sends 5.
				NetworkInfo netInfo = m_ConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (netInfo != null && netInfo.isAvailable()) {
					if(netInfo.getState() == NetworkInfo.State.CONNECTED){
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTED);	
					} else if(netInfo.getState() == NetworkInfo.State.CONNECTING){
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_CONNECTING);	
					} else if(netInfo.getState() == NetworkInfo.State.DISCONNECTED){
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTED);	
					} else if(netInfo.getState() == NetworkInfo.State.DISCONNECTING){
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_DISCONNECTING);	
					} else if(netInfo.getState() == NetworkInfo.State.SUSPENDED){
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_SUSPENDED);	
					} else if(netInfo.getState() == NetworkInfo.State.UNKNOWN){
						m_OnChangeNetworkStatusListener.OnChanged(NETWORK_STATE_UNKNOWN);		
					}
				}
			}
		} else if (strAction.equals(Intent.ACTION_LOCALE_CHANGED)) {
		    // when System Language is changed.
		    HuMessage.sendMessage(HuActivity.getHandler(), 0x12000001, 0, 0, "MSG_FINISH_ALL_ACTIVITIES");
		}
	}
	
	/**
	 * Checks the current network state.
	 */
	public HuError init() {
		// Always reports ERR_OK, even when checkNetwork finds no current HuActivity and changes
		// nothing.
		checkNetwork();
		
		return HuError.ERR_OK;
	}
	
	private void checkNetwork() {
		ConnectivityManager cm = null;
		// Flags in App.common are only written when a current HuActivity and App.common both
		// exist; otherwise they keep their earlier values.
		if(HuActivity.getCurrentHuActivity() != null) {
			if(App.common == null) {
				Log.e(null, "App.common is null");
			} else {
				cm = (ConnectivityManager) HuActivity.getCurrentHuActivity()
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if(cm == null) {
					App.common.is3g = false;
					App.common.isWifi = false;
				} else {
					// Indexes 0 and 1 are ConnectivityManager.TYPE_MOBILE and TYPE_WIFI; a missing
					// entry clears its flag, and connecting counts the same as connected.
					if(cm.getNetworkInfo(0) == null) {
						App.common.is3g = false;
					} else {
						App.common.is3g = cm.getNetworkInfo(0).isConnectedOrConnecting();
					}
					if(cm.getNetworkInfo(1) == null) { 
						App.common.isWifi = false;
					} else {
						App.common.isWifi = cm.getNetworkInfo(1).isConnectedOrConnecting();	
					}
				}
			}
		}
	}
	
	/**
	 * Checks Wi-Fi, then Ethernet, then mobile, and returns the first that is connected or
	 * connecting; with Wi-Fi connecting and mobile connected the result is TYPE_WIFI (2), and a
	 * null context or manager yields TYPE_UNKNOWN (4).
	 */
	public static int getType(Context context) {
	    int netType = TYPE_UNKNOWN;

	    if (context != null) {
            ConnectivityManager conn
                    = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (conn != null) {
                NetworkInfo networkInfo;

                networkInfo
                        = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                    netType = TYPE_WIFI;
                else
                {
                    networkInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
                    if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                        netType = TYPE_ETHERNET;
                    else
                    {
                        networkInfo
                                = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (networkInfo != null && networkInfo.isConnectedOrConnecting())
                            netType = TYPE_3G_OR_LTE;
                    }
                }
            }
        }

        return netType;

	}
}
