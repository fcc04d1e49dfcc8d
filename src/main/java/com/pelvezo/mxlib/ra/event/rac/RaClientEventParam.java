/*
 * Turns one native client callback into a Parcelable event. The five-int constructor keeps handle,
 * type, error and user as given, and it turns the data int into a WID_CONNECTION_DATA only for WID
 * query events. writeToParcel and CREATOR move the four ints and the wrapper in a fixed order.
 */
package com.pelvezo.mxlib.ra.event.rac;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvezo.mxlib.ra.RA;
import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;

public class RaClientEventParam implements Parcelable{
	public int handle;
	public int type;
	public int error;
	public int user;
	public WID_CONNECTION_DATA wcd_data;

	public RaClientEventParam() {
		handle = 0;
		type = 0;
		error = 0;
		user = 0;
		wcd_data = null;
	}

	public RaClientEventParam(int handle, int type, int error, int data, int user) {
		this.handle = handle;
		this.type = type;
		this.error = error;
		
		// Only a nonzero data value is wrapped, and only when type is MXRA_EVENT_WID_QUERY. For
		// example, type 0 with data 5 gives a wrapper, while type 1 with data 5 leaves wcd_data at
		// its default of null.
		if(data != 0) {
			if(type == RA.MXRA_EVENT_WID_QUERY) {
				this.wcd_data = new WID_CONNECTION_DATA(data);
			}
				
		} else {
			this.wcd_data = null;
		}
		
		this.user = user;
	}
	
	public static final Parcelable.Creator<RaClientEventParam> CREATOR = new Parcelable.Creator<RaClientEventParam>() {
		public RaClientEventParam createFromParcel(Parcel source) {
			RaClientEventParam m = new RaClientEventParam();
			
			m.handle = source.readInt();
			m.type = source.readInt();
			m.error = source.readInt();
			m.user = source.readInt();
			m.wcd_data = (WID_CONNECTION_DATA) source.readValue(WID_CONNECTION_DATA.class.getClassLoader()); //Type of wcd_data is struct "WID_CONNECTION_DATA" 
			
			return m;
		}
		public RaClientEventParam[] newArray(int size) {
			return new RaClientEventParam[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The raw data int is never written; only wcd_data is, after the four ints and in the
		// order createFromParcel reads them.
		dest.writeInt(handle);
		dest.writeInt(type);
		dest.writeInt(error);
		dest.writeInt(user);
		dest.writeValue(wcd_data);		
	}

}
