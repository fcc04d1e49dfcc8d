package com.welvavik.mobile.livetv.widget.dialog.devicelist;

import com.caltelix.data.dlna.DlnaServer;
import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;

/**
 * A row of the device-list dialogs: a DLNA server, or a renderer taken from its tiny device record.
 * The IP is kept in DlnaServer's form, the location URL cut after the 4-digit port, so a renderer
 * and a server on one IP share a key.
 */
public class HuDMSRItem extends DlnaServer {

	public HuDMSRItem(DlnaServer server) {
		name = server.name;
		ID = server.ID;
		ip = server.ip;
		modelName = server.modelName;
		manufacturer = server.manufacturer;
	}

	public HuDMSRItem(DEVICE_TINY device) {
		name = device.szName;
		ID = device.szUDN;
		String url = device.szLocationURL;
		int end = url.indexOf("/", 7);
		ip = end < 0 ? url : url.substring(0, end);
		manufacturer = device.szManufacturerName;
	}

	public String getName() {
		return name;
	}

	public String getIp() {
		return ip;
	}

	public String getUdn() {
		return ID;
	}

	public String getManufacturer() {
		return manufacturer;
	}

	public String getModelname() {
		return modelName;
	}
}
