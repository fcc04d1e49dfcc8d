/*
 * Type codes carry their category in the upper four bits: 0x0_ for servers, 0x1_ for items and
 * 0x2_ for lists. isServer, isItem and isList mask itemType with 0xf0 to test that category.
 */
package com.caltelix.data;

/**
 *      Class Base Hierachy
 *
 *             BaseObject
 *          /             \
 *        server            list
 *        (0x0_)            (0x2_: ItemList, ServerList, RendererList)
 *                           /
 *                        ItemList
 *                         (items 0x1_)
 */
public class BaseObject {
    // Server Media Type
    public static final int TypeServerDropbox = 0x00;
	public static final int TypeServerWoon = 0x01;
	public static final int TypeServerDLNA = 0x02;
	public static final int TypeServerLocal = 0x03;
	public static final int TypeServerTV = 0x04;
	public static final int TypeServerSearch = 0x05;
	
	public static final int TypeItemVideo = 0x11;
	public static final int TypeItemAudio = 0x12;
	public static final int TypeItemImage = 0x13;
	public static final int TypeItemDoc = 0x14;
	
	public static final int TypeItemFolder = 0x10;
	public static final int TypeItemUnknown = 0x1F; 
	public static final int TypeItemBack = 0x1E;
	
	  
    public static final int TypeServerList = 0x20;
    public static final int TypeItemList = 0x22;
    public static final int TypeRendererList = 0x21;
    
    
	/**
	 * For item lists this holds the current folder ID; for cloud items it holds the entry path.
	 */
	public String ID;
	public String name;
	public String thumbnailUrl;
	/**
	 * Must be true for list stepping to select an entry.
	 */
	public boolean playable;
	
	public int itemType;
	public int serverType;
	
	/**
	 * The argument is ignored, so itemType and serverType stay 0 until they are set or assigned.
	 */
	public BaseObject(int _type) {
	}

	public void setServerType(int _type) {
		serverType = _type;
	}
	
	public void setItemType(int _type) {
		itemType = _type;
	}
    
    public int getType() {
        return itemType;
    }
    
	/**
	 * An itemType of 0, the default, counts as a server. TypeItemAudio 0x12 masks to 0x10, so it
	 * is an item.
	 */
	public boolean isServer() {
		int typeMask = 0xf0;		// 0000 0000 1111 0000;
		if ((itemType & typeMask) == 0) {
			return true;
		}
		return false;
	}
    
    public boolean isItem() {
        int typeMask = 0xf0;        // 0000 0000 1111 0000;
        if ((itemType & typeMask) == 0x10) {
            return true;
        }
        return false;
    }

    public boolean isList() {
        int typeMask = 0xf0;        // 0000 0000 1111 0000;
        if ((itemType & typeMask) == 0x20) {
            return true;
        }
        return false;
    }
    
	public int getIconImage(int _item) {
		return 0;
	}
	
	
}
