/*
 * Carries a set-URI request through an Android Parcel: dmr, instanceid, the uri string, an
 * optional CDSOBJECT and an opaque userData. Both value constructors build the CDSOBJECT from an
 * int reference and then fill its res_list by following the chain of CDSRESOURCE references.
 * writeToParcel writes the five fields in order, and CREATOR reads them back in the same order.
 */
package com.pelvezo.mxlib.dlna.data.dmr.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvezo.mxlib.common.data.core.CDSOBJECT;
import com.pelvezo.mxlib.common.data.core.CDSRESOURCE;

import java.util.ArrayList;

public class SetUriParam implements Parcelable
{
	public int dmr;
	public int instanceid;
	public String uri;
	public CDSOBJECT cdsData;
	/**
	 * Sent with writeValue, so it must be a type Parcel.writeValue can encode, such as a String, a
	 * boxed primitive or a Parcelable; other types make writeValue throw.
	 */
	public Object userData;
	
	public SetUriParam() { dmr = 0; instanceid = 0; uri = ""; cdsData = null; userData = null; }
	
	public SetUriParam(int dmr, int instanceid, String uri, int p_data)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;
		this.uri = uri;
		
		// A p_data of 0 means there is no object, and cdsData keeps its field default of null.
		if(p_data != 0)
		{
			cdsData = new CDSOBJECT(p_data);
			if( cdsData!=null )
			{
				// The list is rebuilt from scratch and replaces any res_list the CDSOBJECT
				// constructor may have set.
				cdsData.res_list = new ArrayList<CDSRESOURCE>();
							
				if( cdsData.res_ref != 0 )
				{				
					CDSRESOURCE res = new CDSRESOURCE(cdsData.res_ref);
					
					// Walks the resource chain: each CDSRESOURCE is built from the previous one's
					// Next_ref, and the loop ends at the first one whose isNull() is true. That
					// last one is not added, so a chain of three live resources yields a list of
					// three.
					while (!res.isNull())
					{
						cdsData.res_list.add(res);
						res = new CDSRESOURCE(res.Next_ref);
					}
				}	
			}
		}
	}

	/**
	 * Does the same resource-list building as the four-argument constructor and also stores
	 * userData, so a change to that logic has to be made in both places.
	 */
	public SetUriParam(int dmr, int instanceid, String uri, int p_data, Object userData)
	{
		this.dmr = dmr;
		this.instanceid = instanceid;
		this.uri = uri;
		this.userData = userData;
		
		if(p_data != 0)
		{
			cdsData = new CDSOBJECT(p_data);
			if( cdsData!=null )
			{
				cdsData.res_list = new ArrayList<CDSRESOURCE>();
							
				if( cdsData.res_ref != 0 )
				{				
					CDSRESOURCE res = new CDSRESOURCE(cdsData.res_ref);
					
					while (!res.isNull())
					{
						cdsData.res_list.add(res);
						res = new CDSRESOURCE(res.Next_ref);
					}
				}	
			}
		}
	}

	// implement Parcelable
	public static final Creator<SetUriParam> CREATOR = 
			new Creator<SetUriParam>()  
	{
		public SetUriParam createFromParcel(Parcel source) 
		{
			SetUriParam m = new SetUriParam();
			m.dmr = source.readInt();
			m.instanceid = source.readInt();
			m.uri = source.readString();	
			// cdsData is read with CDSOBJECT's class loader so readValue can resolve that class.
			// userData on the next line is read with this class's loader.
			m.cdsData = (CDSOBJECT)source.readValue(CDSOBJECT.class.getClassLoader());
			m.userData = source.readValue(SetUriParam.class.getClassLoader());
			return m;
		}

		@Override
		public SetUriParam[] newArray(int size) {
			return new SetUriParam[size];
		}		
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The order int, int, string, value, value has to match createFromParcel exactly.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dmr);
		dest.writeInt(instanceid);	
		dest.writeString(uri);
		dest.writeValue(cdsData);
		dest.writeValue(userData);
	}
}
