/*
 * Five byte constants, 10 through 14, each one a device type code.
 */
package com.welvavik.meta.rp.tvportal.mobile.etc;

public interface IDeviceType {
	byte DEVICE_A = 10;
	byte DEVICE_B = 11;
	byte DEVICE_C = 12;
	byte DEVICE_D = 13;
	byte DEVICE_E = 14;
}
