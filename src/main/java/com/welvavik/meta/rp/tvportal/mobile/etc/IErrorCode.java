/*
 * Integer result codes: zero for success, negative values for general and login failures.
 */
package com.welvavik.meta.rp.tvportal.mobile.etc;

public interface IErrorCode {
	int PELVEZO_MOBILE_FAIL			= -1;
	int PELVEZO_MOBILE_SUCCESS		= 0x00;
	int PELVEZO_MOBILE_LOGIN_ERROR	= -100;
}
