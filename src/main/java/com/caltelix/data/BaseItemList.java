/*
 * Adds folder navigation and playback stepping to a list of items. openFolder pushes the current
 * ID and name onto a history stack before switching, openParentFolder pops them back, and
 * openRootFolder clears the stack; the constructor calls openRootFolder, so ID starts at the root.
 * refreshData hands the current ID to the subclass's getList, which fills the list. The prev/next
 * methods walk from mCurrentIndex, waiting for entries that are still loading, and set
 * mCurrentIndex and mCurrentObject when they reach a playable or transcoding item of the list's
 * media type.
 */
package com.caltelix.data;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

public abstract class BaseItemList extends BaseList {
	public static final int ACTION_SUCCESS = 0;
	public static final int ACTION_PROGRESS = 1;
	public static final int ACTION_FAILURE = -1;


    /**
     * Root folder ID returned by getRootID, which isRoot compares against.
     */
    public static String ROOT_ID = "/";
	
	public static int PLAY_MODE_ALL_REPEAT = 0;
	public static int PLAY_MODE_ALL = 1;
	public static int PLAY_MODE_ONE_REPEAT = 2;
	public static int PLAY_MODE_ONE = 3;
	
	/**
	 * Retry budget for a null item: the countdown allows five one-second sleeps, on the calling
	 * thread, before giving up.
	 */
	private final int MaxWaitTime = 5;
	
	private ArrayList<HistoryData> historyData = new ArrayList<HistoryData>();
	
	public BaseItemList(int _type) {
		super(_type);
		openRootFolder();
	}

	public void openRootFolder() {
		clearHistory();
		ID = getRootID();
	}
	/**
	 * With an empty history, ID and name stay unchanged, so calling this at the root changes
	 * nothing.
	 */
	public void openParentFolder() {
		HistoryData data = popHistory();
		if (data != null) {
			ID = data.ID;
			name = data.name;
		}
	}
	/**
	 * Saves the folder being left so that openParentFolder can restore both its ID and its name.
	 */
	public void openFolder(String _ID, String _name) {
        String prev;
		prev = ID;
		
		HistoryData data = new HistoryData();
		data.ID = ID;
		data.name = name;
		pushHistory(data);
		
        ID = _ID;
        name = _name;
	}
	
	/**
	 * These base versions always fail; subclasses override them and may return ACTION_PROGRESS
	 * while the result arrives later.
	 */
	public int deleteItem(String id) {
		return ACTION_FAILURE;
	}
	public int renameItem(String srcId, String destId) {
		return ACTION_FAILURE;
	}
	
	public boolean isRoot() {
		return ID.equals(getRootID());
	}

	public String getRootID() {
		return ROOT_ID;
	}

	protected abstract void getList(String ID);
	public abstract boolean setPlayable(String mime);
	
	@Override
	public void refreshData() {
		getList(ID);
	}
	
	@Override
	public BaseObject getPrevItemByButton() {
		return getPrev(false);
	}

	@Override
	public BaseObject getNextItemByButton() {
		return getNext(false);
	}

	@Override
	public BaseObject getAutoPrevPlayItem() {
		return getPrev(true);
	}

	@Override
	public BaseObject getAutoNextPlayItem() {
		return getNext(true);
	}

	/**
	 * Steps backward looking for an item of mListMediaType that is playable or transcoding. When
	 * isAuto is false, passing index 0 sets eof and returns null. When isAuto is true, the search
	 * wraps to mCount - 1 and stops after mCount steps: with mCount 3 and mCurrentIndex 0 it
	 * checks 2, 1, 0. An item that is still null after the retries sets eof and returns null.
	 */
	private BaseObject getPrev(boolean isAuto) {

		boolean exit = false;
        BaseItem item;
        int count = 0;
		int searchIndex = mCurrentIndex;
		int steps = 0;
		// steps is incremented only in auto mode, because || short-circuits; a button search ends
		// only at an edge, at a match or on a null item.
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
            item = (BaseItem)getItem(searchIndex);
            count = MaxWaitTime;
			// the item may not be loaded yet, wait for it a few seconds
			while(item == null){
                count--;
                if (count >= 0) {
					Log.v("Playlist", "getPrev() is null " + searchIndex + "/" + mCount);
					SystemClock.sleep(1000);
				} else {
					break;
				}
                item = (BaseItem)getItem(searchIndex);				
			}
			
			if (item != null) {
				if (item.getType() == mListMediaType && item.playable) {
					mCurrentIndex = searchIndex;
					mCurrentObject = item;
					return mCurrentObject;
				} else if (item.getType() == mListMediaType && item.isTransCoding) {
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
	 * Forward counterpart of getPrev. A button search sets eof past mCount - 1, while auto mode
	 * wraps to 0. With mCount 4 and mCurrentIndex 3 in auto mode, it checks 0, 1, 2, 3.
	 */
	private BaseObject getNext(boolean isAuto) {
		
		int count = 0;
		boolean exit = false;
		BaseItem item;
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
            item = (BaseItem)getItem(searchIndex);
            count = MaxWaitTime;
			// the item may not be loaded yet, wait for it a few seconds
			while(item == null){
                count--;
                if (count >= 0) {
					SystemClock.sleep(1000);
				} else {
                    break;
				}
                item = (BaseItem)getItem(searchIndex);				
			}
			
			if (item != null) {
				if (item.getType() == mListMediaType && item.playable) {
					mCurrentIndex = searchIndex;
					mCurrentObject = item;
					return mCurrentObject;
				} else if (item.getType() == mListMediaType && item.isTransCoding) {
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
	 * Returns null when no folder has been opened since the last root reset.
	 */
	HistoryData popHistory() {
		HistoryData ret = null;
		if (historyData.size() > 0) {
			ret = historyData.remove(historyData.size() - 1);
		}
		return ret;
	}
	
	void pushHistory(HistoryData hd) {
		historyData.add(hd);
	}
	
	void clearHistory() {
		historyData.clear();
	}

	class HistoryData {
		String ID;
		String name;
	}
}
