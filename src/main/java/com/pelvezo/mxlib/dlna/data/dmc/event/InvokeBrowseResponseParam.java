/*
 * Builds a Parcelable browse result by walking linked chains reached through int references. The
 * constructor wraps args_ref as BROWSEARGS, then uses BrowseFlag to decide how to follow
 * result_ref: either as a chain of CDS_DATA items collected into user_data, or as a chain of
 * CDSOBJECT items collected into result. Each CDSOBJECT gets its own chain of CDSRESOURCE entries
 * in res_list. writeToParcel and CREATOR move the counts, args and both lists in one fixed order.
 */
package com.pelvezo.mxlib.dlna.data.dmc.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvezo.mxlib.common.data.core.CDSOBJECT;
import com.pelvezo.mxlib.common.data.core.CDSRESOURCE;
import com.pelvezo.mxlib.dlna.data.dmc.BROWSEARGS;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;

import java.util.ArrayList;
import java.util.List;

public class InvokeBrowseResponseParam implements Parcelable{

	public int CDSCP_ref;
	public int errorCode;
	public int NumberReturned;
	public int TotalNumber;
	public BROWSEARGS	args;
	public List<CDSOBJECT> result;
	public List<CDS_DATA> user_data;


	public InvokeBrowseResponseParam() {

		CDSCP_ref =0;
		errorCode = 0;
		NumberReturned = 0;
		TotalNumber = 0;
		args = null;
		result = null;
		user_data = null;

	}

	public InvokeBrowseResponseParam(
			int CDSCP_ref ,
			int args_ref ,
			int result_ref ,
			int errorCode ,
			int NumberReturned,
			int TotalNumber)
	{
		this.CDSCP_ref = CDSCP_ref;
		this.errorCode = errorCode;
		this.NumberReturned = NumberReturned;
		this.TotalNumber = TotalNumber;

		if (args_ref != 0) {
			args = new BROWSEARGS(args_ref);

			// with browse flag bit 2 set, the result is a list of CDS_DATA instead of CDSOBJECT
			if (result_ref != 0 && (args.BrowseFlag & 2) == 2) {
				CDS_DATA resultItem = new CDS_DATA(result_ref);
				user_data = new ArrayList<CDS_DATA>();
				// Each item supplies next_ref for the one after it. The walk stops at the first
				// item whose isNull() is true, and that item is not added.
				while(!resultItem.isNull()) {
					user_data.add(resultItem);
					resultItem = new CDS_DATA(resultItem.next_ref);
				}
				// Zeroing result_ref keeps the CDSOBJECT walk below from reading the same chain a
				// second time, so only one of result and user_data is filled.
				result_ref = 0;
			}
		}

		// With args_ref 0 the chain is always read as CDSOBJECT. With result_ref 0, both result
		// and user_data stay null.
		if (result_ref != 0) {
			CDSOBJECT resultItem = new CDSOBJECT(result_ref);

			result = new ArrayList<CDSOBJECT>() ;

			while(!resultItem.isNull()) {
				// Each object's resources are collected from res_ref into a fresh list before the
				// object itself is added.
				resultItem.res_list = new ArrayList<CDSRESOURCE>();
				CDSRESOURCE res = new CDSRESOURCE(resultItem.res_ref);
				while(!res.isNull())
				{
					resultItem.res_list.add(res);
					res = new CDSRESOURCE(res.Next_ref);
				}
				result.add(resultItem);
				resultItem = new CDSOBJECT(resultItem.next_ref);
			}
		}

	}

	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(CDSCP_ref);
		dest.writeInt(errorCode);
		dest.writeInt(NumberReturned);
		dest.writeInt(TotalNumber);
		dest.writeValue(args);
		dest.writeList(result);
		dest.writeList(user_data);
	}

	public static final Parcelable.Creator<InvokeBrowseResponseParam> CREATOR = new Parcelable.Creator<InvokeBrowseResponseParam>() {
		@SuppressWarnings("unchecked")
		@Override
		public InvokeBrowseResponseParam createFromParcel(Parcel source) {
			InvokeBrowseResponseParam m = new InvokeBrowseResponseParam();

			m.CDSCP_ref = source.readInt();
			m.errorCode = source.readInt();
			m.NumberReturned = source.readInt();
			m.TotalNumber = source.readInt();
			m.args = (BROWSEARGS) source.readValue(BROWSEARGS.class.getClassLoader());
			m.result = source.readArrayList(CDSOBJECT.class.getClassLoader());
			m.user_data = source.readArrayList(CDS_DATA.class.getClassLoader());

			return m;
		}
		@Override
		public InvokeBrowseResponseParam[] newArray(int size) {
			return new InvokeBrowseResponseParam[size];
		}
	};
}
