/*
 * Carries a mute request's dmr, instanceid, channel string and mute int through an Android Parcel.
 * writeToParcel writes int, int, string, int, and CREATOR reads them back in exactly that order
 * into an object made by the no-argument constructor.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SetMuteParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	public String channel;
	/**
	 * Held as a plain int. Nothing here limits it to 0 and 1, so any int value passes through
	 * unchanged.
	 */
	public int mute;

	public SetMuteParam() { dmr = 0; instanceid = 0; channel = ""; mute = 0; }
	
	public SetMuteParam(int dmr, int instanceid, String channel, int mute)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;		
		this.channel = channel;
		this.mute = mute;		
	}
	
	// implement Parcelable
	public static final Creator<SetMuteParam> CREATOR = 
			new Creator<SetMuteParam>()  
	{
		public SetMuteParam createFromParcel(Parcel source) 
		{
			SetMuteParam m = new SetMuteParam();
			m.dmr = source.readInt();
			m.instanceid = source.readInt();
			m.channel = source.readString();
			m.mute = source.readInt();
			return m;
		}

		@Override
		public SetMuteParam[] newArray(int size) {
			return new SetMuteParam[size];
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
		// Written with writeString, so a null channel comes back as null.
		dest.writeString(channel);
		// Stays after channel, matching the read order in createFromParcel.
		dest.writeInt(mute);
	}	
}
