/*
 * Parcelable response record for a device action, holding cp, code, error, an optional INVOKE for
 * the action handle and optional payloads decoded from one data int. The five-argument constructor
 * uses code to choose which payload, if any, data becomes, and the others stay null. writeToParcel
 * and CREATOR then move all eight fields in a fixed order that both must share.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvezo.mxlib.common.Common;
import com.pelvezo.mxlib.common.data.core.INVOKE;
import com.pelvezo.mxlib.dlna.data.dmc.USER_POSITION;
import com.pelvezo.mxlib.dlna.data.dmc.USER_RENDERER_INFO;
import com.pelvezo.mxlib.dlna.data.dmc.USER_SETURI_DATA;

public class DeviceResponseParam implements Parcelable {

	public int cp;
	public INVOKE actionData;
	public USER_POSITION ps_data;
	public USER_RENDERER_INFO ri_data;
	public USER_SETURI_DATA su_data;
	public int code;
	public int error;
	public String x_on_command;


	public  DeviceResponseParam(){

		cp = 0;
		actionData = null;
		ps_data = null;
		ri_data = null;
		su_data = null;
		code = 0;
		error = 0;
		x_on_command = null;
	}


	public DeviceResponseParam(
			int cp,
			int hAction,
			int code,
			int error,
			int data) {

		this.cp = cp;
		// A zero handle means there is no action, so actionData stays null instead of wrapping 0.
		if(hAction != 0)
		{
		this.actionData = new INVOKE(hAction);
		}
		else
		{
	    this.actionData = null;
		}


		this.code = code;
		this.error = error;

		// the meaning of data depends on the response code
		if (code == 2015) {
			this.ps_data = new USER_POSITION(data);
		} else {
			this.ps_data = null;
		}

		// Codes 1000 and 2012 both decode data the same way, as USER_RENDERER_INFO.
		if (code == 1000) {
			this.ri_data = new USER_RENDERER_INFO(data);
		} else if (code == 2012) {
			this.ri_data = new USER_RENDERER_INFO(data);
		} else {
			this.ri_data = null;
		}

		// For any other code, x_on_command and su_data keep their default null. Because each
		// branch tests a distinct code, at most one payload field is set for a given code.
		if (code == 3038) {
			this.x_on_command = Common.getRefString(data);
		}

		if (code == 3039) {
			this.su_data = new USER_SETURI_DATA(data);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cp);
		// The write order (cp, actionData, code, error, then the payloads) differs from the
		// declaration order, and createFromParcel mirrors it exactly.
		dest.writeValue(actionData);
		dest.writeInt(code);
		dest.writeInt(error);
		dest.writeValue(ps_data);
		dest.writeValue(ri_data);
		dest.writeValue(su_data);
		dest.writeString(x_on_command);
	}

	public static final Parcelable.Creator<DeviceResponseParam> CREATOR = new Parcelable.Creator<DeviceResponseParam>() {
		@Override
		public DeviceResponseParam createFromParcel(Parcel source) {
			DeviceResponseParam m = new DeviceResponseParam();

			m.cp = source.readInt();
			m.actionData = (INVOKE) source.readValue(INVOKE.class.getClassLoader());
			m.code = source.readInt();
			m.error = source.readInt();
			m.ps_data = (USER_POSITION) source.readValue(USER_POSITION.class.getClassLoader());
			m.ri_data = (USER_RENDERER_INFO) source.readValue(USER_RENDERER_INFO.class.getClassLoader());
			m.su_data = (USER_SETURI_DATA) source.readValue(USER_SETURI_DATA.class.getClassLoader());
			m.x_on_command = source.readString();

			return m;
		}

		@Override
		public DeviceResponseParam[] newArray(int size) {
			return new DeviceResponseParam[size];
		}
	};
}
