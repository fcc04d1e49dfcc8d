/*
 * Carries a long status and an int value between Android components as a Parcelable. writeToParcel
 * writes the long and then the int, and CREATOR reads them back in the same order, so the two must
 * change together. The no-argument constructor zeroes both fields so that CREATOR can fill them.
 */
package com.pelvezo.mxlib.dlna.data.dms.event;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusEventParam implements Parcelable{
	public long call_status;
	public int pValue;
	
	
	public StatusEventParam() {
		call_status = 0;
		pValue = 0;
	}
	
	public StatusEventParam(long call_status, int pValue) {
		this.call_status = call_status;
		this.pValue = pValue;
	}

	public static final Parcelable.Creator<StatusEventParam>CREATOR = new Parcelable.Creator<StatusEventParam>() {
		public StatusEventParam createFromParcel(Parcel source) {
			StatusEventParam m = new StatusEventParam();
			
			// The read order must match writeToParcel exactly: the long comes first, then the int.
			m.call_status = source.readLong();
			m.pValue = source.readInt();
			
			return m;
		}
		
		public StatusEventParam[] newArray(int size) {
			return new StatusEventParam[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(call_status);
		dest.writeInt(pValue);
	}
	
}
