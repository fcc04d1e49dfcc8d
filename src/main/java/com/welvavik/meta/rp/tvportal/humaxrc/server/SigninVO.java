/*
 * Holds a sign-in result; JsonParser.signin adds at most one _Device, while deviceListModel uses
 * _Device for every listed device. Status starts as "false", so it keeps that value when the
 * Status key is missing.
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import java.util.List;

public class SigninVO {

		public String Status = JsonParser.STR_FALSE;
	    public String EMail;
	    public String CustName;
	    public String CreateDate;
	    public String LastLoginTime;
	    public String DefaultDID;
	    public List<_Device> Devices;
	    
		public static class _Device implements Cloneable {
		    public String DID;
		    public String MACAddress;
		    public String SystemID;
		    public String SWVer;
		    public String ModelName;
		    public String ConnectDomain;
		    public int    TimeZone;
		    /**
		     * JsonParser never sets these flags, so parsed devices start with both false.
		     */
		    public boolean mIsRegistered = false;
			public boolean mIsConnected = false;

			/**
			 * Object.clone makes a shallow copy; every field is a String or a primitive.
			 */
			@Override
			public Object clone() throws CloneNotSupportedException {
				return super.clone();
			}
		}
}
