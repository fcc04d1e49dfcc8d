/*
 * Serializable pair of channel name and URL, stored inside the Vector that SaveChannelManager
 * writes to disk.
 */
package com.caltelix.save;

import java.io.Serializable;

public class SaveChannelData implements Serializable {

	private static final long serialVersionUID = 1L;

	public String channelName;
	public String channelUrl;
	
	public SaveChannelData ( String name, String url )
	{
		channelName = name;
		channelUrl = url;
	}
	
}
