package com.caltelix.data.cloud;

import com.caltelix.data.BaseItem;
import com.caltelix.worker.DropboxWorker;

public class CloudItem extends BaseItem {
	
	public CloudItem() {
		super(TypeItemUnknown);
	}

	/**
	 * Returns null for any method not listed. matches is a full regular-expression match, so the
	 * method must be exactly one of these names.
	 */
	public static String getUrl(String method, String path) {
		String url = null;
		
		DropboxWorker dropboxWorker = DropboxWorker.getSharedDropboxWorker();
		
		if (method.matches("dropFile")) {
			url = dropboxWorker.getUrlFile(path);
		} else if (method.matches("dropStream")) {
			url = dropboxWorker.getUrlStream(path);
		} else if (method.matches("dropThumb")) {
			url = dropboxWorker.getUrlThumbnail(path, "");
		} else if (method.matches("dropAudio")) {
			url = dropboxWorker.getUrlFile(path);
		} else if (method.matches("dropIamge")) {
			url = dropboxWorker.getUrlThumbnail(path, "iphone_bestfit");
		}
		return url;
	}
	
	@Override
	public String getDynamicMediaUrl(String baseUrl, String playMethod) {
		String dynamicUrl;
		int headerIndex = baseUrl.indexOf("://");
		if (headerIndex > 0) {
			String method = baseUrl.substring(0, headerIndex);
			String path = baseUrl.substring(headerIndex + 3);
			dynamicUrl = getUrl(method, path);
		} else {
			dynamicUrl = null;
		}
		return dynamicUrl;
	}
	
	public static String getDynamicThumbnailUrl(String baseUrl, String playMethod) {
		String dynamicUrl = null;
		int headerIndex = baseUrl.indexOf("://");
		if (headerIndex > 0) {
			String method = baseUrl.substring(0, headerIndex);
			String path = baseUrl.substring(headerIndex + 3);
			dynamicUrl = getUrl(method, path);
		} else {
			dynamicUrl = null;
		}
		return dynamicUrl;
	}

}
