/*
 * Enumerates window-manager message kinds, each with a numeric code; init() gives the neutral
 * MSG_NONE starting value.
 */
package com.welvavik.hlib.wmmessage;

public enum HuWMMessage {
	MSG_NONE(0),
	MSG_SERVICE_SEARCH_START(1),
	MSG_SERVICE_SEARCH_END(2),
	MSG_WIZARD_START(16),
	MSG_WIZARD_END(17),
	
	MSG_MAX(-1);
	
	private int mError = 0;
	
	HuWMMessage(int _error) {
		mError = _error;
	}
	
	public static HuWMMessage init() {
		return MSG_NONE;
	}
}
