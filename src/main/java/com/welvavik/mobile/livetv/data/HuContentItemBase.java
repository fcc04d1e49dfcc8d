/*
 * Holds the fields shared by channel and content items: number, name, ids, service and video type,
 * a thumbnail and two stream addresses. setResource sorts each incoming resource entry, by its
 * protocol info and value text, into the thumbnail, the HLS playlist address or the
 * transport-stream address, and flags DTCP protection. getContentUri then picks one of the two
 * stream addresses, depending on whether the player library is present and on a settings
 * preference.
 */
package com.welvavik.mobile.livetv.data;

import com.welvavik.ffmpegplayer.FFMpegLibMgr;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.dvbsi.type.HuVideoType;
import com.welvavik.hlib.log.Log;
import com.welvavik.mobile.livetv.settings.HuLiveTvSettings;

import java.io.Serializable;

public class HuContentItemBase extends HuDataItemBaseObject implements Serializable {

	/**
	 * These codes say whether an item can be played and, if not, why; 0 means playable.
	 */
	public static final int PLAYABLE 						= 0;
	public static final int NOT_PLAYABLE_REASON_BY_USER_LOCK 		= 1;
	public static final int NOT_PLAYABLE_REASON_BY_CAS 	 			= 2;
	public static final int NOT_PLAYABLE_REASON_BY_SERVICE_TYPE		= 3;
	public static final int NOT_PLAYABLE_REASON_BY_TUNING_CONFLICT		= 4;
	public static final int NOT_PLAYABLE_REASON_BY_HD_CHANNEL		= 5;
	
	public static final String INVALID_SVC_HANDLE = "-1";
	
	protected int 	 			channelNo;
	protected String 			channelName; 
	protected String			contentURI; 
	protected String			contentURIM3U8; 
	protected String 			itemId;
	protected String 			dlnaObjectID;
	protected HuServiceType		mSvcType;
	protected HuVideoType		mVideoType;
	protected String			mServiceContentThumbnail;
	protected boolean			isDTCP = false;
	
	public HuContentItemBase() {
		
	}

	public boolean isDTCP() {
		return isDTCP;
	}

	public void setDTCP(boolean isDTCP) {
		this.isDTCP = isDTCP;
	}

	public HuVideoType getVideoType() {
		return mVideoType;
	}

	public void setVideoType(HuVideoType videoType) {
		this.mVideoType = videoType;
	}

	public String getDlnaObjectID() {
		return dlnaObjectID;
	}

	public void setDlnaObjectID(String dlnaObjectID) {
		this.dlnaObjectID = dlnaObjectID;
	}
	
	public int getChannelNo() {
		return channelNo;
	}
	
	/**
	 * Pads a non-negative number to four digits, so 7 gives "0007" while 12345 stays "12345"; any
	 * negative number gives an empty string.
	 */
	public String getChannelNo_String() {
		String resStr = "";
		if( channelNo < 0 ) {
			resStr = "";
		} else {
			resStr = String.format("%04d", channelNo);	
		}
		return resStr;
		
	}
	
	public void setChannelNo(int channelNo) {
		this.channelNo = channelNo;
	}
	
	public String getChannelName () {
		return channelName;
	}
	
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	public String getItemId() {
		return itemId;
	}
	
	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
		
	public void setContentURI(String contentURI) {
		this.contentURI = contentURI;
	}
	public void setContentURIM3U8(String contentsURIM3U8) {
		this.contentURIM3U8 = contentsURIM3U8;
	}

	public HuServiceType getSvcType() {
		return mSvcType;
	}
	public void setSvcType(HuServiceType svcType) {
		this.mSvcType = svcType;
	}
	
	public String getmServiceContentThumbnail() {
		return mServiceContentThumbnail;
	}

	public void setmServiceContentThumbnail(String mServiceContentThumbnail) {
		this.mServiceContentThumbnail = mServiceContentThumbnail;
	}
	
	public void setResource(String res_protocolInfo, String res_value) {
		if(res_protocolInfo == null) {
			Log.e(null, "res_protocolInfo is null");
			return;
		}
		// The DTCP flag is set apart from the branches below, so one entry can be both protected
		// and a stream; nothing here clears it again.
		if(res_protocolInfo.toLowerCase().contains("x-dtcp1")) {
			isDTCP = true;
		}
		// Image entries are checked first and their value is stored unchecked; every other entry
		// needs a non-null res_value, because its text is lower-cased for the extension checks.
		if(res_protocolInfo.toLowerCase().contains("image")) {
			mServiceContentThumbnail = res_value;
		}
		else if(res_value.toLowerCase().contains(".m3u8")) {
			// Matching is by substring, so ".m3u8" anywhere in the value selects the playlist
			// slot, and a later matching entry overwrites an earlier one.
			contentURIM3U8 = res_value;	
		}
		else if(res_value.toLowerCase().contains(".ts") ||
				res_value.toLowerCase().contains(".hjm"))
		{
			contentURI = res_value;	
		}
		else {
			Log.e("HuServiceItemData", "Not matched item res");
			Log.e("HuServiceItemData", "res_protocolInfo : " + res_protocolInfo);
			Log.e("HuServiceItemData", "res_value : " + res_value);
			
		}
	}
	
	public String getContentUri() {
		// With the FFmpeg library present and TS preferred, the TS address is returned even if it
		// is null. Otherwise the M3U8 address is used only if it contains ".M3U8" or ".m3u8"; a
		// mixed case such as ".M3u8" falls back to the TS address.
		if(FFMpegLibMgr.getInstance().isExistFFMpegLib() &&
	   		 HuLiveTvSettings.getInstance().isPriorityMimeType_TS()) {
			return this.contentURI;
		}
		else {
			if(this.contentURIM3U8 != null &&
			  (this.contentURIM3U8.contains(".M3U8") 
				||this.contentURIM3U8.contains(".m3u8")))
				return this.contentURIM3U8;
			else
				return this.contentURI;
		}
	}
}
