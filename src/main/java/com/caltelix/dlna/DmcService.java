/*
 * Thin wrapper over ServiceDMC in which most methods forward to a base-class call, fixing the
 * channel to "Master" or the index to 0. Besides transport, volume and directory calls, it pulls
 * an HLS URI out of protocol text or resource lists. It also decides which play events count as
 * available. The renderer UDN used for protocol info is read from App.common.dlnaStatus, so it
 * reflects whatever renderer was last set there.
 */
package com.caltelix.dlna;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_RESOURCE_DATA;
import com.pelvezo.mxlib.service.ServiceDMC;
import com.caltelix.App;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

public class DmcService extends ServiceDMC {

	/**
	 * Each event constant is a distinct power of two (1 to 32), so the values can be combined as
	 * bit flags.
	 */
	public static final int MXDLNA_MRCP_AVT_EVENT_LASTCHANGE = 8;
	public static final int MXDLNA_MRCP_CMS_EVENT_CURRENT_CONNETION_ID = 4;
	public static final int MXDLNA_MRCP_CMS_EVENT_SINKPROTOCOL_INFO = 2;
	public static final int MXDLNA_MRCP_CMS_EVENT_SOURCEPROTOCOL_INFO = 1;
	public static final int MXDLNA_MRCP_RCS_EVENT_LASTCHANGE = 16;
	public static final int MXDLNA_MSCP_CDS_EVENT_CONTAINERUPDATEID = 32;

	/**
	 * Fair semaphore with zero initial permits, so the first acquire blocks until some caller
	 * releases a permit.
	 */
	public final Semaphore available = new Semaphore(0, true);
	public String tag = "DmcService";

	public void searchDevice() {
		msearch();
	}

	public int openDirectoryHandle(String id) {
		return super.openDirectoryHandle(id, 0, 0);
	}

	@Override
	public int getItemCount(int handle) {
		return super.getContentObjectCount(handle);
	}

	public void closeHandle(int handle) {
		super.closeContentObjectHandle(handle);
	}

	public void setUri(CDS_DATA cds) {
		super.invokeSetUriWithCdsData(cds.media_uri, cds);
	}

	public void setUriWithMetaData(String url, String meta_data) {
		super.setUriWithMeta(url, meta_data);
	}

	public void setVolume(int volume) {
		super.invokeSetVolume("Master", volume);
	}

	public void setMute(boolean mute) {
		// Maps true to 1 and false to 0 for the base call on the Master channel.
		if (mute == true) {
			super.invokeSetMute("Master", 1);
		} else {
			super.invokeSetMute("Master", 0);
		}
	}

	public void playMedia() {
		super.invokePlay();
	}

	public void pauseMedia() {
		super.invokePause();
	}

	public void stopMedia() {
		super.invokeStop();
	}

	public void getCurrentPosition() {
		super.invokeGetPositionInfo();
	}

	public int getVolume() {
		return super.getVolume(0);
	}

	public boolean getMute() {
		// Only a base result of exactly 1 counts as muted; any other value gives false.
		if ( super.getMute(0) == 1 )
			return true;
		else
			return false;
	}

	public String getChannelName() {
		return super.getChannelName(0);
	}

	
	@Override
	public int getPlayStatus()
	{
		return super.getPlayStatus();
	}
	public void getTransportInfo() {
		super.invokeGetTransportInfo();
	}
	
	
	// CustomizeWoon VOD > s
	public String getUserCap( String name )
	{
		// The fixed namespace and capability name select which user device capability is looked up
		// by name.
		int type = 1;
		String ns = "urn:schemas-pelvezo-co-kr:metadata-1-0";
		String userDevCap = "X_HMXCAP";
		return super.get_UserDevCap(name, ns, userDevCap, type);
	}
	// CustomizeWoon VOD < e
	
	public String getM3U8Resource(String m3u8_protocolInfo)
	{
		String uri = null;

		// A null argument returns null without any parsing.
		if (m3u8_protocolInfo == null )
			return uri;

		// The text may span several lines and is scanned one line at a time.
		BufferedReader br = new BufferedReader(new StringReader(m3u8_protocolInfo));
		try {
			String sCurrentLine;

			// the last HLS resource line wins; its URI is the text between the tags
			while ((sCurrentLine = br.readLine()) != null) {
				if (sCurrentLine.contains("video/x-mpegURL") || sCurrentLine.contains("audio/x-mpegURL")) {
					int nStartIndex = sCurrentLine.indexOf(">")+1;
					int nLastIndex = sCurrentLine.lastIndexOf("<");
					uri = sCurrentLine.substring(nStartIndex, nLastIndex);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}	

		return uri;
	}
	
	public String getM3U8Resource( ArrayList<CDS_RESOURCE_DATA> itemResource )
	{
		String uri = null;
		
		if ( itemResource == null )
			return uri;
		
		// Matching is case-sensitive on "x-mpegURL", which covers both the video and audio types;
		// the last matching resource wins, and null means none matched.
		for ( int i = 0; i < itemResource.size(); i++ )
		{
			CDS_RESOURCE_DATA item = itemResource.get(i);
			if ( item.ProtocolInfo.contains("x-mpegURL") ) {
				uri = item.Value;
			}
		}
		
		return uri;
	}

	public CDS_DATA getContentObject_x( int handle, int idx )
	{
		return super.getItem(handle, idx);
	}

	public int getPlayState() {
		return getPlayStatus();
	}

	public int getRendererProtocolInfo() {
		// Asks for protocol info of device type 2, keyed by the renderer UDN stored in dlnaStatus.
		return getDeviceProtocolInfo(2, App.common.dlnaStatus.szRendererUdn);
	}

	// only these play event formats are reported as available
	@Override
	protected int isAvailablePlayEvent(int event, String evt_data) {
		// evt_data is ignored, so the result depends on the event code alone.
		switch (event) {
		case 320:
		case 528:
		case 544:
		case 784:
		case 816:
			return 1;
		default:
			return 0;
		}
	}

}
