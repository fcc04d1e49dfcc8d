/*
 * Callback that reports a device-list update together with a device count.
 */
package com.welvavik.mobile.livetv.widget.dialog.devicelist;

public interface HuOnDeviceListUpdatedListener {
	void onUpdated(int updatedDeviceCount);
}
