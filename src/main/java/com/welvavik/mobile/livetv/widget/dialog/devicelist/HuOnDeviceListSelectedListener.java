/*
 * Callback for a chosen device-list entry, given as its position plus five descriptive strings.
 */
package com.welvavik.mobile.livetv.widget.dialog.devicelist;

public interface HuOnDeviceListSelectedListener {
	void onSelected(int position, String ssid, String aliasId, String friendlyName, String deviceUDN, String pushInfo);
}
