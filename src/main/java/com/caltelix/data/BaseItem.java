/*
 * Media item that splits a path around its last dot into a name and an extension.
 * getDynamicMediaUrl returns the base URL unchanged, and subclasses resolve it.
 */
package com.caltelix.data;

public class BaseItem extends BaseObject {
	/**
	 * mediaUrl
	 * dropFile://pathName
	 */
	public String mediaUrl;
	public String extension;
	public String size;
	public String mimetype;
	public boolean isTransCoding = false;

	
	public BaseItem(int _type) {
		super(_type);
		
	}
	
	public String getDynamicMediaUrl(String baseUrl, String playMethod) {
		return baseUrl;
	}
	
	public String getName(String path) {
		int lastIndex = path.lastIndexOf(".");
		String ret;
		if (lastIndex >= 0) {
			ret = path.substring(0, lastIndex);
		} else {
			ret = path;
		}
		
		return ret;
	}
	
	/**
	 * For "clip.mp4" this returns "mp4". A path with no dot, or one that ends in a dot, gives an
	 * empty string.
	 */
	public String getExtension(String path) {
		int lastIndex  = path.lastIndexOf(".");
		String ret;
		if (lastIndex >= 0) {
			ret = path.substring(lastIndex + 1);
		} else {
			ret = "";
		}
		
		return ret;
	}
}
