package com.welvavik.meta.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;

import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;
import com.welvavik.mobile.livetv.data.epg.HuEventHandle;

import java.net.URL;

/**
 * Holds one thumbnail: its source URL, requested size, decoded bitmap and load state, plus the
 * handler that should hear about it.
 */
public class HuThumbnailData extends HuDataItemBaseObject {

	/**
	 * States go from LOADING to either NOT_EXIST or RECEIVED. Every new instance starts as
	 * LOADING.
	 */
	public static final int THUMBNAIL_STATE_LOADING = 1;
	public static final int THUMBNAIL_STATE_NOT_EXIST = 2;
	public static final int THUMBNAIL_STATE_RECEIVED = 3;	
	
	private int mStatus = THUMBNAIL_STATE_LOADING;
	private HuEventHandle mEventHandle = null;
	private URL mUrl = null;
	private int mWidth = 0;
	private int mHeight = 0;

	private Bitmap mBitmap = null;
	
	private Handler mReceiverHandler = null;

	protected HuThumbnailData() {
		
	}

	/**
	 * The bitmap may be null here; the state stays LOADING whatever is passed in.
	 */
	protected HuThumbnailData(Handler receiverHandler, HuEventHandle hEvt, URL url, int w, int h, Bitmap bitmap) {
		mEventHandle = hEvt;
		mUrl = url;
		mWidth = w;
		mHeight = h;
		mBitmap = bitmap;
		mReceiverHandler = receiverHandler;
	}
	
	public HuEventHandle getEventHandle() {
		return mEventHandle;
	}

	public void setEventHandle(HuEventHandle hEvt) {
		mEventHandle = hEvt;
	}

	public URL getUrl() {
		return mUrl;
	}
	
	/**
	 * Returns null rather than an empty string when no URL is set.
	 */
	public String getUrlString() {
		String urlStr = null;
		if(mUrl != null) {
			urlStr = mUrl.toString();
		}
		return urlStr;
	}
	
	public void setUrl(URL url) {
		mUrl = url;
	}

	public int getWidth() {
		return mWidth;
	}
	
	public void setWidth(int w) {
		mWidth = w;
	}
	
	public int getHeight() {
		return mHeight;
	}
	
	public void setHeight(int h) {
		mHeight = h;
	}
	
	public Bitmap getBitmap() {
		return mBitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Handler getReceiverHandler() {
		return mReceiverHandler;
	}

	public void setReceiverHandler(Handler receiverHandler) {
		mReceiverHandler = receiverHandler;
	}
	
	public int getStatus() {
		return mStatus;
	}
	
	public void setStatus(int status) {
		mStatus = status;
	}

	@Override
	public String toString() {
		return "HuThumbnailData [mEventHandle=" + mEventHandle + ", mUrl=" + mUrl + ", mWidth=" + mWidth + ", mHeight=" + mHeight
				+ ", mBitmap=" + mBitmap + ", mReceiverHandler=" + mReceiverHandler + ", mStatus=" + mStatus + "]";
	}

}
