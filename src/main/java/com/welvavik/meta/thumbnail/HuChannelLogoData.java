/*
 * Holds the state of one channel logo request: the service triple id that keys it, the logo URL,
 * the target size, the decoded bitmap, a load state and the Handler to notify. The manager creates
 * these items and pools them by triple id. It reads the status to decide whether a pooled bitmap
 * can be returned. The download thread fills in the bitmap and status and then messages the
 * handler.
 */
package com.welvavik.meta.thumbnail;

import android.graphics.Bitmap;
import android.os.Handler;

import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;
import com.welvavik.hlib.dvbsi.HuServiceTripleId;

/**
 * Holds one channel logo: its service triple id, source URL, requested size, decoded bitmap and
 * load state, plus the handler that should hear about it.
 */
public class HuChannelLogoData extends HuDataItemBaseObject {

	/**
	 * The manager compares status against the literals 3 and 2 rather than these names, so these
	 * values must stay as they are.
	 */
	public static final int THUMBNAIL_STATE_LOADING = 1;
	public static final int THUMBNAIL_STATE_NOT_EXIST = 2;
	public static final int THUMBNAIL_STATE_RECEIVED = 3;	
	
	/**
	 * New items start as loading; only a successful download moves an item to received.
	 */
	private int mStatus = THUMBNAIL_STATE_LOADING;
	private HuServiceTripleId mTripleId = null;
	private String mUrl = null;
	private int mWidth = 0;
	private int mHeight = 0;

	private Bitmap mBitmap = null;
	
	private Handler mReceiverHandler = null;

	protected HuChannelLogoData() {
		
	}

	protected HuChannelLogoData(Handler receiverHandler, HuServiceTripleId tripleId, String url, int w, int h, Bitmap bitmap) {
		mTripleId = tripleId;
		mUrl = url;
		mWidth = w;
		mHeight = h;
		mBitmap = bitmap;
		mReceiverHandler = receiverHandler;
	}
	
	public HuServiceTripleId getTripleid() {
		return mTripleId;
	}

	public void setTripleid(HuServiceTripleId tripleId) {
		mTripleId = tripleId;
	}

	public String getUrl() {
		return mUrl;
	}
	
	/**
	 * Returns the same text as getUrl, or null when no URL is set.
	 */
	public String getUrlString() {
		String urlStr = null;
		if(mUrl != null) {
			urlStr = mUrl.toString();
		}
		return urlStr;
	}
	
	public void setUrl(String url) {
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
		return "HuChannelLogoData [mTripleId=" + mTripleId + ", mUrl=" + mUrl + ", mWidth=" + mWidth + ", mHeight=" + mHeight
				+ ", mBitmap=" + mBitmap + ", mReceiverHandler=" + mReceiverHandler + ", mStatus=" + mStatus + "]";
	}

}
