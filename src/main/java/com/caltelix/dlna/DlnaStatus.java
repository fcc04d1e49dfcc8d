/*
 * Holds the currently selected media server and renderer, and passes each choice on to the shared
 * DMC service in App.common. Choosing a renderer also sets local or remote playback. For a remote
 * renderer it reopens the current DLNA directory when the current list's server type is 2. It then
 * reads the renderer's protocol info so that media MIME types can be updated.
 */
package com.caltelix.dlna;

import com.pelvezo.mxlib.common.data.core.DEVICE_PROTOCOL_INFO;
import com.caltelix.App;
import com.caltelix.data.dlna.DlnaItemList;

public class DlnaStatus {
	
	// selected server, renderer
	public String szServerName = "";
	public String szServerUdn = "";

	public String szRendererName = "";
	/**
	 * Unlike the other fields, this starts as null rather than empty, so reading it before a
	 * renderer is set yields null.
	 */
	public String szRendererUdn = null;
	
	public boolean isLocalPlay = true;

	public void setCurrentServer( String name, String udn )
	{
		szServerName = name;
		szServerUdn = udn;
		App.common.dmcService.setCurrentServer(szServerUdn);
	}
	
	public void setCurrentRenderer( String name, String udn )
	{
		szRendererName = name;
		szRendererUdn = udn;
		App.common.dmcService.setCurrentRenderer(szRendererUdn);

		// Only a renderer named exactly "renderer" counts as local playback; any other name
		// switches to remote.
		if ( szRendererName.equals("renderer") ) {
			isLocalPlay = true;
		} else {
			isLocalPlay = false;
			
			// reopen the current DLNA directory for the remote renderer
			{
				// Clears the object cache before reopening, so the directory listing is fetched
				// again for the new renderer.
				if ( App.common.mCurrentList.serverType == 2 ) {
					App.common.dmcService.deleteObjectCache();
					DlnaItemList list = (DlnaItemList)App.common.mCurrentList;
					App.common.dmcService.openDirectoryHandle(list.ID);
				}
					
			}
			
			// The int result is passed to DEVICE_PROTOCOL_INFO, whose reference and length fields
			// are then turned into a string array.
			int nDeviceInfo = App.common.dmcService.getRendererProtocolInfo();
			DEVICE_PROTOCOL_INFO deviceInfo = new DEVICE_PROTOCOL_INFO( nDeviceInfo );
			// get mimetype		
			String protocolInfoArray[] = DlnaService.getRefStringArray( deviceInfo.protocolInfo_ref, deviceInfo.protocolInfoLength );
			
			if ( protocolInfoArray != null ) {
				App.common.itemMediaType.getMimeTypeByProtocolInfo(protocolInfoArray);
			}

		}
	}

}
