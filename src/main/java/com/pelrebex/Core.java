/*
 * Java side of a native pin manager client. Loading the class loads a JNI library; the native
 * methods initialize a client, set its server address, query pins, queue events and start or stop.
 * Subclasses must handle results through the PinmgrEvent callback. The int constants name the
 * event results, the response kinds and the pin states that these calls use.
 */
package com.pelrebex;

/*
* Native pin manager client; subclasses receive pin manager events
* */
public abstract class Core {

	static {
		// Runs once, at class initialization, so every native method below needs this library
		// loaded first; if it can't be loaded, an UnsatisfiedLinkError is thrown.
		System.loadLibrary("pelrebexJNI");
	}

	public native int mxWoonPinMgr_InitPinMgrClient(String server_ip);
	// * SetServerAddress
	public native int mxWoonPinMgr_SetPinMgrServerAddress(int handle, String server_ip, int serverPin_port);
	// * querypin
	public native int mxWoonPinMgr_QueryPin(int handle, String pin, Object user, int query_type);
	public native int mxWoonPinMgr_AddEventQueue(int pin_info_handle, int query_type);

	// Callback invoked by the native pin manager
	protected abstract void PinmgrEvent(int user_event_handle, int pin_info_handle, int b_succ, int send_inc, int share_num, int ref_count);


	public native int start(int port, String path);
	public native int stop();

	/**
	 * Values for the event result codes.
	 */
	public static final int PIN_EVENT_OK = 0;
	public static final int PIN_EVENT_ERROR = 1;
	public static final int PIN_EVENT_ERROR_CONNECTION_FAIL = 2;

	/**
	 * Values for the kinds of response.
	 */
	public static final int QUERY_RESPONSE = 0;
	public static final int REGISTER_RESPONSE = 1;
	public static final int UNREGISTER_RESPONSE = 2;
	public static final int GENERATE_RESPONSE = 3;


	/**
	 * Values for pin status, which run on through 8 and 9 below.
	 */
	public static final int MXWOON_PIN_UNKNOWN = 0;
	public static final int MXWOON_PIN_WATING_FOR_REPLY = 1;
	public static final int MXWOON_PIN_NOT_USED = 2;
	public static final int MXWOON_PIN_ALIVE_ONLINE = 3;
	public static final int MXWOON_PIN_ALIVE_OFFLINE = 4;
	public static final int MXWOON_PIN_NOT_ALLOWED = 5;
	public static final int MXWOON_PIN_EXPIRED = 6;
	public static final int MXWOON_PIN_GENERATED = 7;

    public static final int MXWOON_PIN_CONNECTION_ERROR = 8;
    public static final int MXWOON_PIN_ARG_ERROR = 9;
}
