/*
 * Holds the integer codes of the remote-access client as static final ints with no behavior: event
 * types, event results, return values, network statuses, network area, WID statuses and
 * reachability. Several groups reuse the same small numbers, so a code only has meaning together
 * with the field or call it comes from. RaClientEventParam reads the event-type group to decide
 * how to wrap event data.
 */
package com.pelvezo.mxlib.ra;

public class RA {
	//RA event
	public static final int MXRA_EVENT_WID_QUERY = 0;
	public static final int MXRA_EVENT_WID_REGISTER = 1;
	public static final int MXRA_EVENT_WID_UNREGISTER = 2;
	public static final int MXRA_EVENT_WID_GENERATE = 3;
	public static final int MXRA_EVENT_NETWORK_REVERSE_CONNECTION = 4;
	public static final int MXRA_EVENT_NETWORK_EXPIRED_WID_OCCURED = 5;
	public static final int MXRA_EVENT_NETWORK_CS_PUBLIC_IP = 6; //check & set
	public static final int MXRA_EVENT_NETWORK_LOCAL_IP = 7; //set local ip
	public static final int MXRA_EVENT_NETWORK_UPNP_PORT_FORWARDING = 8;
	public static final int MXRA_EVENT_NETWORK_INFO_IDX = 9;
	public static final int MXRA_EVENT_NETWORK_SETUP_IDX = 10;
	public static final int MXRA_EVENT_NETWORK_REVERSE_IDX = 11;
	public static final int MXRA_EVENT_WID_QUERY_PROGRASS = 12;
	public static final int MXRA_EVENT_WID_REGISTER_PROGRASS = 13;
	public static final int MXRA_EVENT_WID_UNREGISTER_PROGRASS = 14;
	public static final int MXRA_EVENT_WID_GENERATE_PROGRASS = 15;
	public static final int MXRA_EVENT_WID_LIST_IDX = 16;
	public static final int MXRA_EVENT_WID_SET_DESCRIPTION_IDX = 17;
	public static final int MXRA_EVENT_TOKEN = 18;
	public static final int MXRA_EVENT_ACCOUNT_INFO = 19;
	public static final int MXRA_EVENT_ACOUNT_IDX = 20;
	public static final int MXRA_EVENT_FILES = 21;
	public static final int MXRA_EVENT_METADATA = 22;
	public static final int MXRA_EVENT_THUMBNAILS = 23;
	public static final int MXRA_EVENT_FILEOPS_DELETE = 24;
	public static final int MXRA_EVENT_FILEOPS_RENAME = 25; 
	public static final int MXRA_EVENT_FILEOPS_TRANSCODE_CHK = 26;
	public static final int MXRA_EVENT_TRANSCODE = 27;
	public static final int MXRA_EVENT_SEARCH = 28;
	public static final int MXRA_EVENT_GROUP = 29;
	public static final int MXRA_EVENT_DEVICE_LIST = 30;
	public static final int MXRA_EVENT_DEVICE_SET = 31;
	public static final int MXRA_EVENT_DEVICE_RESET = 32;
	public static final int MXRA_EVENT_DEVICE_MSEARCH = 33;
	public static final int MXRA_EVENT_PAIRING_INIT = 34;
	public static final int MXRA_EVENT_PROGRAM_VERSION = 35;
	public static final int MXRA_EVENT_NOTIFICATION = 36;
	public static final int MXRA_EVENT_DEVICE_ADD = 37;
	public static final int MXRA_EVENT_DEVICE_REMOVE = 38; 
	public static final int MXRA_EVENT_SHARED_BROWSE = 39; 
	public static final int MXRA_EVENT_SHARED_SET = 40; 
	public static final int MXRA_EVENT_SHARED_RESET = 41;
	public static final int MXRA_EVENT_SHARED_GET_LIST = 42;

	//Common
	public static final int MXRA_EVENT_OK = 0;
	/**
	 * The result codes OK, ERROR and ERROR_CONNECTION_FAIL are 0, 1 and 2, the same numbers as the
	 * first three event types, so a value such as 1 can only be read once you know which field
	 * holds it.
	 */
	public static final int MXRA_EVENT_ERROR = 1;
	public static final int MXRA_EVENT_ERROR_CONNECTION_FAIL = 2;
	
	//return value
	public static final int MXRA_FALSE = -99;
	/**
	 * Return values put success at 0 and errors below it, while MXRA_FALSE (-99) stays apart from
	 * both, so a sign test alone treats it as an error.
	 */
	public static final int MXRA_OK = 0;
	public static final int MXRA_ERROR = -1;
	public static final int MXRA_ERROR_NOT_PERMITTED = -23;
	public static final int MXRA_FILE_NOT_FOUND = -24;
		
	//RA status
	public static final int MXRA_NETWORK_UNKNOWN = 100;
	/**
	 * Network statuses move in steps of 100; 601 falls inside the 600 error band as a narrower
	 * case of MXRA_NETWORK_ERROR.
	 */
	public static final int MXRA_NETWORK_SUCCESS = 200;
	public static final int MXRA_NETWORK_FAIL = 300;
	public static final int MXRA_NETWORK_FAIL_FIREWALL = 400;
	public static final int MXRA_NETWORK_FAIL_NEED_MANUAL_FORWARDING = 500;
	public static final int MXRA_NETWORK_ERROR = 600;
	public static final int MXRA_NETWORK_ERROR_PUBLIC_IP = 601;
	public static final int MXRA_NETWORK_CHECKING = 900;
	
	/**
	 * These match the 0 and 1 values documented on WID_CONNECTION_DATA.network_area.
	 */
	public static final int RA_NETWORK_INTERNAL = 0;
	public static final int RA_NETWORK_EXTERNAL = 1;
	
	/**
	 * WID status codes run from 0 to 10, with 0 reserved for the unknown state.
	 */
	public static final int MXRA_WID_STATUS_UNKNOWN = 0;
	public static final int MXRA_WID_STATUS_WATING_FOR_REPLY = 1;
	public static final int MXRA_WID_STATUS_NOT_USED = 2;
	public static final int MXRA_WID_STATUS_ALIVE_ONLINE = 3;
	public static final int MXRA_WID_STATUS_ALIVE_OFFLINE = 4;
	public static final int MXRA_WID_STATUS_NOT_ALLOWED = 5;
	public static final int MXRA_WID_STATUS_EXPIRED = 6;
	public static final int MXRA_WID_STATUS_GENERATED = 7;
	public static final int MXRA_WID_STATUS_CONNECTION_ERROR = 8;
	public static final int MXRA_WID_STATUS_ARG_ERROR = 9;
	public static final int MXRA_WID_STATUS_YOURS = 10;
	
	
	/**
	 * Success and failure have opposite signs around an unknown value of 0.
	 */
	public static final int MXRA_WID_REACHABLE_UNKNOWN = 0;
	public static final int MXRA_WID_REACHABLE_SUCCESS = 1;
	public static final int MXRA_WID_REACHABLE_FAIL = -1;
		
}
