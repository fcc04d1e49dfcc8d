/*
 * Wraps a device add-or-remove notification as a Parcelable made of an int cp, a DEVICE built from
 * an int and an int added. writeToParcel writes cp, device and added in that order, and CREATOR
 * reads them back in the same order.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvezo.mxlib.common.data.core.DEVICE;

public class DeviceAddRemoveParam implements Parcelable{

	public int cp;
	public DEVICE	device;
	public int added;


	public DeviceAddRemoveParam() {

		cp = 0;
		device = null;
		added = 0;

	}

	public DeviceAddRemoveParam(
			int cp ,
			int device ,
			int added)
	{
		this.cp = cp;
		// A DEVICE is built here for every call, even when the device argument is 0.
		this.device = new DEVICE(device);
		this.added = added;

	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cp);
		// writeValue handles the null left by the no-argument constructor as well as a real
		// DEVICE. On the reading side it is matched by readValue with DEVICE's class loader.
		dest.writeValue(device);
		dest.writeInt(added);
	}

	public static final Parcelable.Creator<DeviceAddRemoveParam> CREATOR = new Parcelable.Creator<DeviceAddRemoveParam>() {
		@Override
		public DeviceAddRemoveParam createFromParcel(Parcel source) {
			DeviceAddRemoveParam m = new DeviceAddRemoveParam();

			m.cp = source.readInt();
			m.device = (DEVICE) source.readValue(DEVICE.class.getClassLoader());
			m.added = source.readInt();

			return m;
		}
		@Override
		public DeviceAddRemoveParam[] newArray(int size) {
			return new DeviceAddRemoveParam[size];
		}
	};
}
