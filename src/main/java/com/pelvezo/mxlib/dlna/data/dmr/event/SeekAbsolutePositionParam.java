/*
 * Carries an absolute-seek request's dmr, instanceid and long position through an Android Parcel.
 * writeToParcel writes int, int, long, and CREATOR reads the same three values in the same order
 * into a fresh object.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SeekAbsolutePositionParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	/**
	 * Held as a long and written with writeLong, so values beyond the int range survive the round
	 * trip.
	 */
	public long position;

	public SeekAbsolutePositionParam() { dmr=0; instanceid=0; position=0; }
	
	public SeekAbsolutePositionParam(int dmr, int instanceid, long position)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;		
		this.position = position;
	}
	
	// implement Parcelable
	public static final Creator<SeekAbsolutePositionParam> CREATOR = 
			new Creator<SeekAbsolutePositionParam>()  
	{
		public SeekAbsolutePositionParam createFromParcel(Parcel source) 
		{
			SeekAbsolutePositionParam m = new SeekAbsolutePositionParam();
			m.dmr = source.readInt();
			m.instanceid = source.readInt();
			// Must be readLong to match the writeLong in writeToParcel; reading an int here would
			// misalign the data and lose the high bits of the position.
			m.position = source.readLong();			
			return m;
		}

		@Override
		public SeekAbsolutePositionParam[] newArray(int size) {
			return new SeekAbsolutePositionParam[size];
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
		dest.writeLong(position);
	}	
}
