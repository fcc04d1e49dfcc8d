/*
 * Reduces a URL-like string to its bare host; null yields an empty string, and the port, the
 * scheme and the path are then cut away in turn.
 */
package com.welvavik.hlib.iputil;

import com.welvavik.hlib.error.HuError;

public class HuIpUtil {
	
	// get pure IP address (scheme and port stripped).
	public static String getPureIPAddress(String _path) {
		String auth_ip ="";
			
		if (_path == null)
			return auth_ip; 
		
		int index = _path.indexOf(":", 7);
		if (index == -1) {
			auth_ip = _path;
		} else {
			auth_ip = _path.substring(0, Math.min(index + 5, _path.length()));
		}
			
		if (auth_ip.indexOf("http://") >= 0) {
			auth_ip = auth_ip.substring("http://".length());
		}
		
		if (auth_ip.indexOf("https://") >= 0) {
			auth_ip = auth_ip.substring("https://".length());
		}
		
		if(auth_ip.indexOf(":") >= 0) {
			auth_ip = auth_ip.substring(0, auth_ip.indexOf(":"));
		}

		if(auth_ip.indexOf("/") >= 0) {
			auth_ip = auth_ip.substring(0, auth_ip.indexOf("/"));
		}

		return auth_ip;
	}
	
	// init
	public static HuError init(){
		return HuError.ERR_OK;
	}
}
