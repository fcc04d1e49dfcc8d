/*
 * Carries the dmr and instanceid integers of a pause request across an Android Parcel.
 * writeToParcel writes the two ints, and CREATOR rebuilds an object by reading them back in the
 * same order.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

public class PauseParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	
	/**
	 * The no-argument form exists so createFromParcel has an empty object to fill field by field.
	 */
	public PauseParam() { dmr=0; instanceid=0; }
	
	public PauseParam(int dmr, int instanceid)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;		
	}
	
	// implement Parcelable
	public static final Creator<PauseParam> CREATOR = 
			new Creator<PauseParam>()  
	{
		public PauseParam createFromParcel(Parcel source) 
		{
			PauseParam m = new PauseParam();
			m.dmr = source.readInt();
			m.instanceid = source.readInt();
			return m;
		}

		@Override
		public PauseParam[] newArray(int size) {
			return new PauseParam[size];
		}		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in createFromParcel, or dmr and instanceid
		// come back swapped.
		dest.writeInt(dmr);
		dest.writeInt(instanceid);
	}	
}
