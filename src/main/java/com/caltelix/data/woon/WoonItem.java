package com.caltelix.data.woon;

import com.caltelix.data.BaseItem;
import com.caltelix.worker.WoonWorker;

public class WoonItem extends BaseItem {
	public boolean isEditable;
		
	public WoonItem() {
		super(31);
	}
	
	/**
	 * matches() needs the whole option to equal the pattern, except the transcode option, which
	 * carries the quality after its prefix; an unknown option returns the empty string.
	 */
	public static String getUrl(String option, String fullPath) {
		
		String ret = "";
		WoonWorker worker = WoonWorker.getSharedWoonWorker();
		if (option.matches("woonfile")) {
			ret = worker.getUrlFile(fullPath);
		}
		else if (option.matches("woonthumb")) {
			ret = worker.getUrlThumbnail(fullPath,"");
		}
		else if (option.matches("woonimage")) {
			ret = worker.getUrlThumbnail(fullPath,"iphone_bestfit");
		}
		else if (option.startsWith("woontranscode:")) {
			String quality = option.substring(14);
			ret = worker.getUrlStream(fullPath, quality);
		}
		
		return ret;
		
	}
	
	

	@Override
	public String getDynamicMediaUrl(String mediaUrl, String baseUrl) {
		
		String ret = null;
		
		int nPos = 0;
		if (! mediaUrl.isEmpty())
			nPos = mediaUrl.indexOf("://");
		
		if (nPos > 0)
		{
			String option = mediaUrl.substring(0, nPos);
			
			String fullPath = mediaUrl.substring(nPos+3);
			ret = getUrl(option, fullPath);
		}
		
		return ret;
	}
	
	public static String getDynamicThumbnailUrl(String mediaUrl, String baseUrl) {
		
		String ret = null;
		int nPos = mediaUrl.indexOf("://");
		// Also accepts an empty scheme (>= 0); whatever the scheme, a thumbnail URL is built.
		if (nPos >= 0)
		{
			String fullPath = mediaUrl.substring(nPos+3);
			ret = getUrl("woonthumb",fullPath);
		}
		
		return ret;
	}

	public String getDynamicMediaTranscodingUrl(String mediaUrl, String baseUrl) {
		String ret = null;
		int nPos = mediaUrl.indexOf("://");
		if(nPos > 0) {			
			String fullPath = mediaUrl.substring(nPos+3);			
			ret = getUrl("woontranscode:",fullPath);
		}		
		return ret;
	}
}
