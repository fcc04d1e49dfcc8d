/*
 * Abstract base for a data source: run loads its contents and returns a HuError, and the loaded
 * data is then read as a list or item by index; an optional update listener is stored.
 */
package com.welvavik.mobile.livetv.data;

import com.welvavik.hlib.error.HuError;

import java.util.ArrayList;

public abstract class HuDataBase {

	public interface onDataUpdateListener {
		public boolean onDataUpdate();
	}

	private onDataUpdateListener mOnDataUpdateListener;

	public onDataUpdateListener getOnDataUpdateListener() {
		return mOnDataUpdateListener;
	}
	public void setOnDataUpdateListener(onDataUpdateListener onDataUpdateListener) {
		mOnDataUpdateListener = onDataUpdateListener;
	}

	public abstract HuError run();

	public abstract HuDataItemBaseObject getItemByIndex(int index);

	public abstract ArrayList<?> getList();

}
