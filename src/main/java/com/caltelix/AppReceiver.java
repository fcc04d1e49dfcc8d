/*
 * Listens for Wi-Fi state broadcasts and refreshes the network flags kept in App.common. For each
 * broadcast it clears is3g and, when the Wi-Fi manager and connection info are available,
 * recomputes isWifi. The system services come from App.common.mContext, which tracks the current
 * activity.
 */
package com.caltelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

public class AppReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		String strAction = intent.getAction();
		Log.w("AppReceiver", "onReceive :" + strAction);

		// Broadcasts that arrive before App.common is set are only logged.
		if (App.common != null)
		{
			// App.initialize registers this receiver only for WIFI_STATE_CHANGED_ACTION; any other
			// action is logged and ignored.
			if (strAction.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
				ConnectivityManager CM = (ConnectivityManager) App.common.mContext
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				App.common.is3g = false;

				WifiManager wifiMgr = (WifiManager) App.common.mContext
						.getSystemService(Context.WIFI_SERVICE);

				if (wifiMgr == null)
				{
					Log.w("AppReceiver", "wifiMgr is null in onReceive");
				}
				else
				{
					WifiInfo wInfo = wifiMgr.getConnectionInfo();

					if (wInfo == null)
					{
						Log.w("AppReceiver", "wInfo is null in onReceive");
					}
					else
					{
						// isWifi needs the radio enabled, a non-null SSID and a connected network. If the manager
						// or the connection info is null, the previous value is kept.
						App.common.isWifi = wifiMgr.isWifiEnabled()
								&& wInfo.getSSID() != null
								&& wInfo.getNetworkId() != -1;

						Log.w("AppReceiver", "onReceive : " + strAction
								+ " is3g( " + App.common.is3g + " ) "
								+ "isWifi( " + App.common.isWifi + " )");
					}
				}
			}
		}
	}
}
