/*
 * Holds server settings as public fields: four port numbers, naming and manufacturer strings,
 * capability strings and upload paths. The two constructors defer to the base class, and the four
 * native overrides move the fields between Java and native code through int references.
 */
package com.pelvezo.mxlib.dlna.data.dms;

import com.pelvezo.mxlib.common.data.MxBase;

public class SERVER_INFO extends MxBase
{  
	
  public int					upnp_port;
  public int					upnp_dtcp_port;
  public int					webserver_port;
  public int					uploadserver_port;
    
  public String				FriendlyName;
  
  public String				Corporation;
  public String				UDN;
  
  public String				SourceProtocolInfo;
  public String				SortCapabilities;
  public String				SearchCapabilities;
  public String				thumbnailPath;
  public String				defaultCreator;
  public String				defaultSortCapabilities;
  
  public String				manufacturer;
  public String				manufacturerURL;
  
  public String				ModelURL;
  public String				ModelNumber;
  
  public String				SerialNumber;
  
  public String 				FeatureList;
  
  public String 				uploadPath;
  public String 				tmpUploadPath;
  
  public String 				ModelName;
  public String				ModelDescription;
  public String				productCode;
  
	/**
	 * The port assignments run after super(), so any value the base constructor put in those four
	 * fields is replaced by 0. The string fields are not touched and stay as the base constructor
	 * left them.
	 */
	public SERVER_INFO()
	{
		super();
		this.upnp_port=0;
		this.upnp_dtcp_port=0;
		this.webserver_port=0;
		this.uploadserver_port=0;
	}
	
	/**
	 * Unlike the no-argument constructor, this one leaves the ports as the superclass constructor
	 * sets them.
	 */
	public SERVER_INFO(int _ref)
	{
		super(_ref);
	}


	@Override
	protected native int nativeMalloc();

	@Override
	protected native int nativeFree( int _ref );

	@Override
	protected native int nativeGet( int _ref );

	@Override
	protected native int nativeSet( int _ref );
};
