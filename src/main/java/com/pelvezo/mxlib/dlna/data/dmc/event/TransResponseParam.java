/*
 * Parcelable record of a transfer response holding a session and two error codes, one general and
 * one HTTP. The three-argument constructor copies its arguments, and writeToParcel and CREATOR
 * move the three ints in the same fixed order.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

public class TransResponseParam implements Parcelable {

	public int session;
	public int error_code;
	public int http_error_code;


	public  TransResponseParam() {
		session = 0;
		error_code = 0;
		http_error_code = 0;
	}


	public TransResponseParam(
			int session,
			int error_code,
			int http_error_code) {

		this.session = session;
		this.error_code = error_code;
		this.http_error_code = http_error_code;

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(session); // 1
		dest.writeInt(error_code); // 2
		dest.writeInt(http_error_code); // 3
	}

	public static final Parcelable.Creator<TransResponseParam> CREATOR = new Parcelable.Creator<TransResponseParam>() {
		@Override
		public TransResponseParam createFromParcel(Parcel source) {
			TransResponseParam m = new TransResponseParam();

			// These reads mirror the numbered write order, so a change on one side must be made on
			// the other.
			m.session = source.readInt();
			m.error_code = source.readInt();
			m.http_error_code = source.readInt();

			return m;
		}

		@Override
		public TransResponseParam[] newArray(int size) {
			return new TransResponseParam[size];
		}
	};
}
