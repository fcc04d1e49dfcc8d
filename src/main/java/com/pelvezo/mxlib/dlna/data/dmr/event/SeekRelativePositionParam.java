/*
 * Carries a relative-seek request's dmr, instanceid and long position through an Android Parcel.
 * The layout is the same int, int, long sequence as SeekAbsolutePositionParam, so only the Creator
 * used on the reading side decides which of the two classes comes back.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SeekRelativePositionParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	/**
	 * Kept as a long and written with writeLong, so values outside the int range are not truncated
	 * on the way through the Parcel.
	 */
	public long position;

	public SeekRelativePositionParam() { dmr=0; instanceid=0; position=0; }
	
	public SeekRelativePositionParam(int dmr, int instanceid, long position)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;
		this.position = position;
	}
	
	// implement Parcelable
	public static final Creator<SeekRelativePositionParam> CREATOR = 
			new Creator<SeekRelativePositionParam>()  
	{
		public SeekRelativePositionParam createFromParcel(Parcel source) 
		{
			SeekRelativePositionParam m = new SeekRelativePositionParam();
			m.dmr = source.readInt();
			m.instanceid = source.readInt();
			m.position = source.readLong();			
			return m;
		}

		@Override
		public SeekRelativePositionParam[] newArray(int size) {
			return new SeekRelativePositionParam[size];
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
		// Must stay last and stay a long to line up with readLong in createFromParcel.
		dest.writeLong(position);
	}	
}
