/*
 * Starts and stops the inherited push server and builds strings for registered files.
 */
package com.caltelix.dlna;

import com.pelvezo.mxlib.dlna.Push;

public class PushServer extends Push {

	public PushServer()
	{
	}

	public void start()
	{
		startServer();
	}

	public void stop()
	{
		stopServer();
	}

	public String createString(String path, String mime_val, String upnp_val){
		// Appends a dot and upnp_val to whatever registerFile returns; for example, "x" and "mp4"
		// give "x.mp4".
		String temp=registerFile(path, mime_val, null, null);
		temp+=".";
		temp+=upnp_val;
		return temp;
	}
}
