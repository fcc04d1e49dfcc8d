/*
 * The kinds of data that select collector tasks, each paired with a short label.
 */
package com.welvavik.mobile.livetv.data;

public enum HuDataType {
	eDataType_Event("Event"),
	eDataType_ServerList("ServerList"),
	eDataType_Service("Service"),

	eDataType_Max("Max");

	private String mType = null;
	
	HuDataType(String _type) {
		this.mType = _type;
	}
}
