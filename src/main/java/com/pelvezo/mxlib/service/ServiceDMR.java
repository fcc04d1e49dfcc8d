/*
 * Builds a DLNA media renderer on top of DMR with fallback values. The full constructor hands its
 * arguments to ServiceInit, which sets the device names, substitutes a default name and protocol
 * list for null ones, and then calls createDMR. The no-argument constructor creates no renderer at
 * all. finalized destroys the renderer before the base cleanup runs.
 */
package com.pelvezo.mxlib.service;

import com.pelvezo.mxlib.dlna.DMR;

public class ServiceDMR extends DMR {
	
	/**
	 * This default protocol list is passed to createDMR whenever the caller supplies a null list.
	 */
	private String[] BaseProtocolInfoList = { "http-get:*:video/mpeg:DLNA.ORG_PN=MPEG_PS_NTSC" ,
										      "http-get:*:video/vnd.dlna.mpeg-tts:DLNA.ORG_PN=MPEG_TS_SD_NA" ,
										      "http-get:*:video/vnd.dlna.mpeg-tts:DLNA.ORG_PN=MPEG_TS_SD_NA_T" ,
										      "http-get:*:video/mpeg:DLNA.ORG_PN=MPEG_TS_SD_NA_ISO" ,
										      "http-get:*:video/vnd.dlna.mpeg-tts:DLNA.ORG_PN=MPEG_TS_SD_KO" ,
										      "http-get:*:video/vnd.dlna.mpeg-tts:DLNA.ORG_PN=MPEG_TS_SD_KO_T" ,
										      "http-get:*:video/mpeg:DLNA.ORG_PN=MPEG_TS_SD_KO_ISO" ,
										      "http-get:*:image/jpeg:DLNA.ORG_PN=JPEG_SM" ,
										      "http-get:*:audio/mpeg:DLNA.ORG_PN=MP3",
				 							  "http-get:*:audio/L16:DLNA.ORG_PN=LPCM",
										      ""
										    };
	
	public ServiceDMR() {
		
	}
	
	public ServiceDMR(int port,
					  String Name,
					  String UDN,
					  String Manufacturer,
					  String ManufacturerURL,
					  String ModelName,
					  String ModelDescription,
					  String ModelNumber,
					  String ModelURL,
					  String[] ProtocolInfoList) {
		
		ServiceInit(port, 
					Name, 
					UDN, 
					Manufacturer, 
					ManufacturerURL, 
					ModelName, 
					ModelDescription, 
					ModelNumber, 
					ModelURL, 
					ProtocolInfoList);

	}	
	
	private void ServiceInit(int port,
						     String Name,
						     String UDN,
						     String Manufacturer,
						     String ManufacturerURL,
						     String ModelName,
						     String ModelDescription,
						     String ModelNumber,
						     String ModelURL,
						     String[] ProtocolInfoList) {
	
		// All six descriptive strings must be non-null for them to be used. If ModelURL alone is
		// null, for example, the other five are dropped too and the whole default set is applied.
		if ( Manufacturer != null 
		  && ManufacturerURL != null
		  && ModelName != null 
		  && ModelDescription != null 
		  && ModelNumber != null
		  && ModelURL != null ) {
			
				setNames(Manufacturer, 
						 ManufacturerURL, 
						 ModelName, 
						 ModelDescription, 
						 ModelNumber, 
						 ModelURL);	
				
		} else {
				setNames("examplevendor", 
						 "http://www.examplevendor.example", 
						 "examplevendor DMR", 
						 "Android Media Renderer", 
						 "1.0", 
						 "http://www.examplevendor.example");	
		}
					
		// Only Name gets a fallback here; UDN and port go to createDMR unchanged, even when UDN is
		// null.
		if ( Name == null ) {
			Name = "DMR";
		}
		
		// A caller's list is passed through unchanged, so an empty array still replaces the
		// defaults.
		if ( ProtocolInfoList != null ) {
			createDMR(port, UDN, Name, null, ProtocolInfoList);			
		} else {
			createDMR(port, UDN, Name, null, BaseProtocolInfoList);
		}
	}
	
	@Override
	public void finalized() throws Throwable {
		
		// The renderer is destroyed before super.finalized runs, so DMR's own cleanup comes after
		// this class's teardown.
		destroyDMR();
		super.finalized();
	}

}
