/*
 * Carries a set-volume request's dmr, instanceid, channel string and volume int through an Android
 * Parcel. writeToParcel writes int, int, string, int, and CREATOR reads back the same sequence
 * into an object from the no-argument constructor.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

public class SetVolumeParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	public String channel;
	/**
	 * A plain int. This class applies no range check, so any value, including a negative one, is
	 * passed on as is.
	 */
	public int volume;
	
	public SetVolumeParam() { dmr = 0; instanceid = 0; channel = ""; volume = 0; }
	
	public SetVolumeParam(int dmr, int instanceid, String channel, int volume)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;
		this.channel = channel;
		this.volume = volume;
	}

	// implement Parcelable
	public static final Creator<SetVolumeParam> CREATOR = 
			new Creator<SetVolumeParam>()  
	{
		public SetVolumeParam createFromParcel(Parcel source) 
		{
			SetVolumeParam m = new SetVolumeParam();
			m.dmr = source.readInt();
			m.instanceid = source.readInt();
			// readString returns null when null was written, so channel can come back as null even
			// though the default constructor sets "".
			m.channel = source.readString();
			m.volume = source.readInt();
			return m;
		}

		@Override
		public SetVolumeParam[] newArray(int size) {
			return new SetVolumeParam[size];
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
		dest.writeString(channel);
		// Last in the sequence, matching the final readInt in createFromParcel.
		dest.writeInt(volume);
	}
}
