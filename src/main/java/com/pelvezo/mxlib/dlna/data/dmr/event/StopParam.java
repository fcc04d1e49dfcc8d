/*
 * Carries the dmr and instanceid integers of a stop request across an Android Parcel.
 * writeToParcel writes the two ints, and CREATOR reads them back in the same order into a new
 * object.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

public class StopParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	
	public StopParam() { dmr=0; instanceid=0; }
	
	public StopParam(int dmr, int instanceid)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;		
	}
	
	// implement Parcelable
	public static final Creator<StopParam> CREATOR = 
			new Creator<StopParam>()  
	{
		public StopParam createFromParcel(Parcel source) 
		{
			StopParam m = new StopParam();
			m.dmr = source.readInt();
			// Read order mirrors writeToParcel. Reversing either side would swap dmr and
			// instanceid without any error.
			m.instanceid = source.readInt();
			return m;
		}

		@Override
		public StopParam[] newArray(int size) {
			return new StopParam[size];
		}		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dmr);
		dest.writeInt(instanceid);
	}	
}
