/*
 * Serializable copy of a connection entry. The constructor takes its wid as pin_code, along with
 * the description and remaining expiry, while password stays null until set.
 */
package com.caltelix.save;

import com.pelvezo.mxlib.ra.data.rac.WID_CONNECTION_DATA;

import java.io.Serializable;

public class SaveWoonData implements Serializable {

	public String pin_code;
	public String desc;
	public String password;
	public int  expired_remaining_date;
	
	public SaveWoonData(WID_CONNECTION_DATA data) {

		pin_code = data.wid;
		desc = data.desc;
		expired_remaining_date=data.expired_remaining_date;
	}

}
