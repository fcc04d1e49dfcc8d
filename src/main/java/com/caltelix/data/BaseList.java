/*
 * Holds an ordered list of BaseObject entries with a current position, and notifies an
 * EventListener when the list changes or an action finishes. setArrayList stores the list, updates
 * mCount and fires onListChanged. The upper four bits of the list type decide whether it is a
 * server list, and a server list gets serverType 32. Prev/next stepping searches from
 * mCurrentIndex for a playable entry whose itemType matches mListMediaType.
 */
package com.caltelix.data;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

/**
 * Item Class Hierachy
 * - THE TYPE IS ZERO IS A SERVER
 *   0x00 DROPBOX
 *   0x01 WiFi storage
 *   0x02 DLNA Device
 *   0x03 Internal storage
 *   0x04 TV
 *
 * - The Type is 16 is a ITEM 
 *   0x10 DROPBOX File
 *   0x11 Media File Search
 *   0x12 DLNA file
 *   0x13 Internal File
 *   0x14 TV File
 *   
 */

abstract public class BaseList extends BaseObject {

	/**
	 * Server list codes are 0–4 and item list codes are 16–20, which isServerList separates with
	 * the mask 0xf0.
	 */
	public static int listTypeServerCloud = 0;
	public static int listTypeServerWoon = 1;
	public static int listTypeServerDLNA = 2;
	public static int listTypeServerLocal = 3;
	public static int listTypeServerTV = 4;
	public static int listTypeItemCloud = 16;
	public static int listTypeItemWoon = 17;
	public static int listTypeItemDLNA = 18;
	public static int listTypeItemLocal = 19;
	public static int listTypeItemTv = 20;
    
	
    public static int ListCmdDelete = 0;
    public static int ListCmdRename = 1;
    
    
	public static interface EventListener {
		public void onListChanged(int nItem, int error);
		public void onListActionResult (int type, int error);
	}

	
	protected ArrayList<BaseObject> list = null;

	/**
	 * Position that getPrev and getNext search from; they move it to the entry they select.
	 */
	public int mCurrentIndex;
	
	private int MaxWaitTime = 5;
	
	public BaseObject mCurrentObject;
	
	/**
	 * Entry count, set by setArrayList or by subclasses. The stepping loops bound their search and
	 * wrap by this count, not by list.size().
	 */
	protected int mCount;
	protected int mListType;
	protected int mListMediaType;
	/**
	 * Set when stepping runs off an end or an entry never loads, and read by isEndItem; this class
	 * never resets it.
	 */
	protected boolean eof;
	
	EventListener mEventListener;

	public BaseList(int _type) {
		super(TypeItemList);
		mListType = _type;
		// setServerType(32) runs only for types 0–15: listTypeServerDLNA (2) gets it, but
		// listTypeItemDLNA (18) does not.
		if (isServerList()) {
			setServerType(32);
		}
	}
	
    public void setListMediaType(int _type) {
        mListMediaType = _type;
    }
    
	public int getListType() {
		return mListType;
	}
	
	public int getListMediaType(){
		return mListMediaType;
	}
	
	public int getCount() {
		return mCount;
	}
	
	public boolean isRoot() {
		return true;
	}
	
	/**
	 * Keeps the caller's list by reference, so later changes to it are seen by getItem, but mCount
	 * stays as counted here until the next call.
	 */
	public void setArrayList(ArrayList<BaseObject> l) {
		list = l;
		mCount = list.size();
		invokeEventListChanged(0);
	}
	
	/**
	 * Returns null only when no list is set. A position at or past the end is logged, and any
	 * out-of-range position makes ArrayList.get throw.
	 */
	public BaseObject getItem(int position) {
		if(list != null){
			if (position >= list.size()) {
				Log.e("error", "");
			}
			return list.get(position);
		}else 
			return null;
	} 

	
	public void setEventListener(EventListener listener) {
		mEventListener = listener;
	}

	/**
	 * For mListType 19 (0x13), 0x13 & 0xf0 is 0x10, so it is not a server list; for type 3 the
	 * result is 0, so it is.
	 */
	public boolean isServerList() {
		boolean ret = true;
		int typeMask = 0xf0;		// 0000 0000 1111 0000
		// upper 4 bits are not zero, this is not a server list = Item list
		if ((mListType & typeMask) != 0) {
			ret = false;
		}
		
		return ret;
	}


	abstract public void refreshData();
	public void destoryList() {}
	
	
	public BaseObject getItem() {
		return mCurrentObject;
	}
	
	public BaseObject getPrevItemByButton() {
		return getPrev(false);
	}

	public BaseObject getNextItemByButton() {
		return getNext(false);
	}

	public BaseObject getAutoPrevPlayItem() {
		return getPrev(true);
	}

	public BaseObject getAutoNextPlayItem() {
		return getNext(true);
	}
	
	/**
	 * Walks backward for an entry whose itemType equals mListMediaType and that is playable. A
	 * button search stops at index 0 with eof set; auto mode wraps to the end and stops after
	 * mCount steps. A null entry is retried up to five times, one second apart, then ends the
	 * search with eof set.
	 */
	private BaseObject getPrev(boolean isAuto) {
		boolean exit = false;
        BaseObject item;
        int count = 0;
		int searchIndex = mCurrentIndex;
		int steps = 0;
		while (!exit && (!isAuto || steps++ < mCount)) {
			searchIndex--;
			
			if (searchIndex < 0) {
				if (isAuto) {
					searchIndex = mCount - 1;
				} else {
					exit = true;
					eof = true;
					break;
				}
			} 
            item = getItem(searchIndex);
            count = MaxWaitTime;
			// the item may not be loaded yet, wait for it a few seconds
			while(item == null){
                count--;
                if (count >= 0) {
					Log.v("itemList", "getPrev() is null " + searchIndex + "/" + mCount);
					SystemClock.sleep(1000);
				} else {
					break;
				}
                item = getItem(searchIndex);				
			}
			
			if (item != null) {
				if (item.itemType == mListMediaType && item.playable) {
					mCurrentIndex = searchIndex;
					mCurrentObject = item;
					return mCurrentObject;
				}
			} else {
				exit = true;
				eof = true;
				return null;
			}
			
		}
		
		return null;
	}
	
	/**
	 * Moves forward; past mCount - 1 it either sets eof (button) or wraps to 0 (auto). Entries
	 * that do not match are skipped, so an auto search that finds nothing returns null without
	 * setting eof.
	 */
	private BaseObject getNext(boolean isAuto) {
		int count = 0;
		boolean exit = false;
		BaseObject item;
		int searchIndex = mCurrentIndex;
		int steps = 0;
		while (!exit && (!isAuto || steps++ < mCount)) {
			searchIndex++;
			
			if (searchIndex >= mCount) {
				if (isAuto) {
					searchIndex = 0;
				} else {
					exit = true;
					eof = true;
					break;
				}
			} 
			item = getItem(searchIndex);
            count = MaxWaitTime;
			// the item may not be loaded yet, wait for it a few seconds
			while(item == null){
                count--;
                if (count >= 0) {
					Log.v("itemList", "getNrev() is null " + searchIndex + "/" + mCount);
					SystemClock.sleep(1000);
				} else {
                    break;
				}
				item = getItem(searchIndex);				
			}
			
			if (item != null) {
				if (item.itemType == mListMediaType && item.playable) {
					mCurrentIndex = searchIndex;
					mCurrentObject = item;
					return mCurrentObject;
				}
			} else {
				exit = true;
				eof = true;
				return null;
			}
		}
		
		return null;
	}
	
	public boolean isEndItem() {
		return eof;
	}

	
	/**
	 * Reports the current mCount together with the error code; nothing happens when no listener is
	 * set.
	 */
	protected void invokeEventListChanged(int error) {
		if (mEventListener != null) {
			mEventListener.onListChanged(mCount, error);
		}
	}
	protected void invokeEventActionResult (int type, int error) {
		if (mEventListener != null) {
			mEventListener.onListActionResult(type, error);
		}
	}
}
