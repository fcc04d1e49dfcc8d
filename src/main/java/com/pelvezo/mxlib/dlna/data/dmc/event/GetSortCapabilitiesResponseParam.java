/*
 * Parcelable result of a sort-capabilities request, made of three ints (upnpServiceRef, errorCode,
 * userDataRef) and the sortCapabilities string. The four-argument constructor copies its arguments
 * into these fields, and writeToParcel and CREATOR carry them in the same fixed order.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

public class GetSortCapabilitiesResponseParam implements Parcelable{

	public int upnpServiceRef;
	public int errorCode;
	public int userDataRef;
	public String sortCapabilities;


	public GetSortCapabilitiesResponseParam() {

		upnpServiceRef = 0;
		errorCode = 0;
		userDataRef = 0;
		// The no-argument constructor starts sortCapabilities as a non-null string. The
		// four-argument constructor stores whatever it is given, null included.
		sortCapabilities = "";

	}

	public GetSortCapabilitiesResponseParam(
			int UpnpService,
			int ErrorCode,
			int UserData,
			String SortCaps)
	{
		upnpServiceRef = UpnpService;
		errorCode = ErrorCode;
		userDataRef = UserData;
		sortCapabilities = SortCaps;

	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(upnpServiceRef);
		dest.writeInt(errorCode);
		dest.writeInt(userDataRef);
		// This string is written last, so createFromParcel must read it last, after the three
		// ints.
		dest.writeString(sortCapabilities);
	}

	public static final Parcelable.Creator<GetSortCapabilitiesResponseParam> CREATOR = new Parcelable.Creator<GetSortCapabilitiesResponseParam>() {
		@Override
		public GetSortCapabilitiesResponseParam createFromParcel(Parcel source) {
			GetSortCapabilitiesResponseParam m = new GetSortCapabilitiesResponseParam();

			m.upnpServiceRef = source.readInt();
			m.errorCode = source.readInt();
			m.userDataRef = source.readInt();
			m.sortCapabilities = source.readString();

			return m;
		}
		@Override
		public GetSortCapabilitiesResponseParam[] newArray(int size) {
			return new GetSortCapabilitiesResponseParam[size];
		}
	};
}
