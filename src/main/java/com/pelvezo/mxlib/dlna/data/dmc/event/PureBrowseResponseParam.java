/*
 * Parcelable browse response that keeps the result as a single string, together with CP, UDN,
 * errorCode, the two counts, updataID and an optional BROWSEARGS. The eight-argument constructor
 * copies everything except browseArgs, which it wraps only for a non-zero reference. writeToParcel
 * and CREATOR move all eight fields in one fixed order.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvezo.mxlib.dlna.data.dmc.BROWSEARGS;

public class PureBrowseResponseParam implements Parcelable{
	public int CP;
    public String UDN;
    public int errorCode;
    public BROWSEARGS browseArgs;
    public String result;
    public int numberReturned;
    public int totalNumber;
    public int updataID;


	public PureBrowseResponseParam() {

		CP = 0;
		UDN = null;
		errorCode = 0;
		browseArgs = null;
		result = null;
		numberReturned = 0;
		totalNumber = 0;
		updataID = 0;

	}

	public PureBrowseResponseParam(
			int CP ,
			String UDN ,
			int errorCode ,
			int browseArgs ,
			String result ,
			int numberReturned,
			int totalNumber,
			int updataID)
	{
		this.CP = CP;
		this.UDN = UDN;
		this.errorCode = errorCode;
		// A zero reference leaves browseArgs null rather than building a BROWSEARGS from 0. The
		// parcel code handles that null through writeValue and readValue.
		if (browseArgs != 0) {
			this.browseArgs = new BROWSEARGS(browseArgs);
		}
		this.result = result;
		this.numberReturned = numberReturned;
		this.totalNumber = totalNumber;
		this.updataID = updataID;

	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CP);
		dest.writeString(UDN);
		dest.writeInt(errorCode);
		dest.writeValue(browseArgs);
		// result is written after browseArgs, so createFromParcel must read the value before the
		// string. Swapping the order on either side shifts every later field.
		dest.writeString(result);
		dest.writeInt(numberReturned);
		dest.writeInt(totalNumber);
		dest.writeInt(updataID);
	}

	public static final Parcelable.Creator<PureBrowseResponseParam> CREATOR = new Parcelable.Creator<PureBrowseResponseParam>() {
		@Override
		public PureBrowseResponseParam createFromParcel(Parcel source) {
			PureBrowseResponseParam m = new PureBrowseResponseParam();

			m.CP = source.readInt();
			m.UDN = source.readString();
			m.errorCode = source.readInt();
			m.browseArgs = (BROWSEARGS) source.readValue(BROWSEARGS.class.getClassLoader());
			m.result = source.readString();
			m.numberReturned = source.readInt();
			m.totalNumber = source.readInt();
			m.updataID = source.readInt();


			return m;
		}
		@Override
		public PureBrowseResponseParam[] newArray(int size) {
			return new PureBrowseResponseParam[size];
		}
	};
}
