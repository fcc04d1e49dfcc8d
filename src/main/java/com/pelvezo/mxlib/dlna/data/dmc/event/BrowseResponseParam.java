/*
 * Carries the six integer fields of a browse response as an Android Parcelable so they can be
 * passed through a Parcel. Instances are built either empty or from six ints. writeToParcel writes
 * them out, and CREATOR rebuilds them by reading the ints back in the same order they were
 * written.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

public class BrowseResponseParam implements Parcelable{

	public int cp;
	public int obejct;
	public int userObject;
	public int errorCode;
	public int NumberReturned;
	public int TotalNumber;

	public BrowseResponseParam() {

		cp = 0;
		obejct = 0;
		userObject = 0;
		errorCode = 0;
		NumberReturned = 0;
		TotalNumber = 0;

	}

	/**
	 * Copies each argument into the field of the same name, with no checks or conversion.
	 */
	public BrowseResponseParam(
			int cp ,
			int obejct ,
			int userObject,
			int errorCode ,
			int NumberReturned,
			int TotalNumber)
	{
		this.cp = cp;
		this.obejct = obejct;
		this.userObject = userObject;
		this.errorCode = errorCode;
		this.NumberReturned = NumberReturned;
		this.TotalNumber = TotalNumber;

	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order is the parcel layout; createFromParcel must read the fields in exactly
		// this sequence, or values land in the wrong fields.
		dest.writeInt(cp);
		dest.writeInt(obejct);
		dest.writeInt(userObject);
		dest.writeInt(errorCode);
		dest.writeInt(NumberReturned);
		dest.writeInt(TotalNumber);
	}

	public static final Parcelable.Creator<BrowseResponseParam> CREATOR = new Parcelable.Creator<BrowseResponseParam>() {
		@Override
		public BrowseResponseParam createFromParcel(Parcel source) {
			// Starts from the zeroed no-argument instance, then overwrites every field from the
			// parcel.
			BrowseResponseParam m = new BrowseResponseParam();

			m.cp = source.readInt();
			m.obejct = source.readInt();
			m.userObject = source.readInt();
			m.errorCode = source.readInt();
			m.NumberReturned = source.readInt();
			m.TotalNumber = source.readInt();

			return m;
		}
		@Override
		public BrowseResponseParam[] newArray(int size) {
			return new BrowseResponseParam[size];
		}
	};

}
