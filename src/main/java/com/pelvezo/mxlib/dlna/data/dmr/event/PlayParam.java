/*
 * Carries a play request's dmr, instanceid and playspeed string through an Android Parcel.
 * writeToParcel writes two ints and then the string, and CREATOR reads them back in that same
 * order to rebuild the object.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

public class PlayParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	public String playspeed;
	
	/**
	 * The default playspeed of "" is replaced by whatever createFromParcel reads, so it only lasts
	 * on objects built here directly.
	 */
	public PlayParam() { dmr = 0; instanceid = 0; playspeed = ""; }
	
	public PlayParam(int dmr, int instanceid, String playspeed)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;
		this.playspeed = playspeed;		
	}
	
	// implement Parcelable
	public static final Creator<PlayParam> CREATOR = 
			new Creator<PlayParam>()  
	{
		public PlayParam createFromParcel(Parcel source) 
		{
			PlayParam m = new PlayParam();
			m.dmr = source.readInt();
			m.instanceid = source.readInt();
			m.playspeed = source.readString();
			return m;
		}

		@Override
		public PlayParam[] newArray(int size) {
			return new PlayParam[size];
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
		// writeString accepts null, and readString then returns null, so a null playspeed comes
		// back as null rather than "".
		dest.writeString(playspeed);
	}	
}
