/*
 * Parcelable event record holding cp, a UDN string, CMID, service and flag, plus at most one
 * decoded payload chosen by service. The six-argument constructor turns userData into either a
 * USER_RCS_EVENT_DATA or a USER_AVT_EVENT_DATA. writeToParcel and CREATOR then move all seven
 * fields in one fixed order.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvezo.mxlib.dlna.data.dmc.USER_AVT_EVENT_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.USER_RCS_EVENT_DATA;

public class DeviceEventParam implements Parcelable{

	public int cp;
	public String UDN;
	public int CMID;
	public int service;
	public int flag;
	public USER_RCS_EVENT_DATA rcsData;
	public USER_AVT_EVENT_DATA avtData;


	public DeviceEventParam()
	{
		cp = 0;
		UDN = null;
		CMID = 0;
		service = 0;
		flag = 0;
		rcsData = null;

	}

	public DeviceEventParam (
			int cp ,
			String UDN ,
			int CMID ,
			int service,
			int flag,
			int userData)
	{
		this.cp = cp;
		this.UDN = UDN;
		this.CMID = CMID;
		this.service = service;
		this.flag = flag;
		// Only service 16 with a non-zero userData fills rcsData. For example, service 8 with
		// userData 5 leaves rcsData null and fills avtData instead.
		if(userData != 0 && service == 16)
		{
			this.rcsData = new USER_RCS_EVENT_DATA(userData);
		}
		else
		{
	    	this.rcsData = null;
		}

		// The two checks test different service values, so after construction at most one of
		// rcsData and avtData is non-null.
		if(userData != 0 && service == 8)
		{
	    	this.avtData = new USER_AVT_EVENT_DATA(userData);
		}
		else
		{
			this.avtData = null;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cp);
		dest.writeString(UDN);
		dest.writeInt(CMID);
		dest.writeInt(service);
		dest.writeInt(flag);
		// Either payload may be null here; createFromParcel reads them back with readValue in this
		// same order.
		dest.writeValue(rcsData);
		dest.writeValue(avtData);

	}

	public static final Parcelable.Creator<DeviceEventParam> CREATOR = new Parcelable.Creator<DeviceEventParam>() {
		@Override
		public DeviceEventParam createFromParcel(Parcel source) {
			DeviceEventParam m = new DeviceEventParam();

			m.cp = source.readInt();
			m.UDN = source.readString();
			m.CMID = source.readInt();
			m.service = source.readInt();
			m.flag = source.readInt();
			m.rcsData = (USER_RCS_EVENT_DATA) source.readValue(USER_RCS_EVENT_DATA.class.getClassLoader());
			m.avtData = (USER_AVT_EVENT_DATA) source.readValue(USER_AVT_EVENT_DATA.class.getClassLoader());

			return m;
		}
		@Override
		public DeviceEventParam[] newArray(int size) {
			return new DeviceEventParam[size];
		}
	};
}
