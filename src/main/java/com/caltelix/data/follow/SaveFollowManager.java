/*
 * Keeps resume positions in memory, keyed by server type and media ID, and answers whether a media
 * item should resume. push stores a position and replaces any earlier entry for the same key, so
 * each key appears once. peek and pop look an entry up, and pop also removes it. isFollow combines
 * peek with the configured mode.
 */
package com.caltelix.data.follow;

import android.util.Log;

import java.util.Vector;

public class SaveFollowManager {
	
	/** @brief 콜백을 나타내는 클래스 */
	public interface FollowEvent {
		public void onFollowEvnet(boolean fg);
	}

	private FollowEvent mFollowEvent;
	private Vector<SaveFollowData> mFollowStack;
	public int mTotalCnt = 10;
	public int FLAG_YES = 0;
	public int FLAG_NO = 1;
	public int FLAG_QUESTION = 2;
	public int mType = FLAG_QUESTION;
	public boolean mFlag = true;
	public String mFilePath;


	/**
	 * Modes FLAG_YES and FLAG_QUESTION set mFlag to true; any other value sets it to false.
	 */
	public SaveFollowManager(String fpath, int fg, int cnt) {
		mFilePath = fpath;
		mFollowStack = new Vector<SaveFollowData>();
		if(fg == FLAG_YES || fg == FLAG_QUESTION)
			mFlag = true;
		else
			mFlag = false;
		mType = fg;
		mTotalCnt = cnt;
	}

	public synchronized SaveFollowData push(String id, int type, int pos) {
		SaveFollowData data = new SaveFollowData(id, type, pos);
		removeData(type, id);
		mFollowStack.add(data);
		return data;
	}
	public synchronized SaveFollowData peek(int type, String id) {
		for (int i = 0; i < mFollowStack.size(); i++) {
			SaveFollowData relayData = mFollowStack.get(i);
			if (relayData.serverType == type && relayData.mediaID.equals(id)) {
				return relayData;
			}
		}
		return null;
	}
	public synchronized SaveFollowData pop(int type, String id) {
		for (int i = 0; i < mFollowStack.size(); i++) {
			SaveFollowData relayData = mFollowStack.get(i);
			if (relayData.serverType == type && relayData.mediaID.equals(id)) {
				mFollowStack.remove(i);
				return relayData;
			}
		}
		return null;
	}
	public void removeData(int type, String id) {
		for (int i = 0; i < mFollowStack.size(); i++) {
			SaveFollowData relayData = mFollowStack.get(i);
			if (relayData.mediaID != null && relayData.mediaID.equals(id) && relayData.serverType == type) {
				mFollowStack.remove(i);
				break;
			}
		}
	}
	public void Print() {

		int len = mFollowStack.size();
		for (int i = 0; i < len; i++) {
			SaveFollowData relayData = mFollowStack.get(i);
			Log.i("Debug : ", "relayData " + relayData.mediaID);
		}
	}
	/**
	 * Positions within 5 units of either end are not worth saving. With duration 100, positions 6
	 * through 94 return true, while 5 or 95 return false; a duration of 0 or less checks only the
	 * start.
	 */
	public boolean canSavePosition(long position, long duration) {
		int div = 5;

		if (position <= div)
			return false;

		if (duration > 0 && position >= (duration - div))
			return false;

		return true;
	}
	public int isFollow(int type, String id)
	{
		// With no stored entry the answer is FLAG_NO; otherwise it is the configured mode.
		int tRet = FLAG_NO;
		SaveFollowData tSave = peek(type, id);
		if(tSave != null)
			tRet = mType == FLAG_QUESTION ? FLAG_QUESTION : mType;

		return tRet;
	}
	
	public void FollowDialog() {
	}
	
	public void setFollowEvent(FollowEvent eventListener) {
		mFollowEvent = eventListener;
	}

}
