/*
 * Parses channel lists and media browse results from XML text with a pull parser, and loads
 * channel lists from a ChannellistVO object. Channel lists go into a HuServiceData, and media
 * results go into lists the caller supplies. Each public method is static and synchronized on the
 * class, so only one of them runs at a time. Both XML loops keep the latest TEXT event in a local
 * and apply it when the matching END_TAG arrives. The media parser also rebuilds each item as a
 * standalone DIDL-Lite fragment from the tags it recognises.
 */
package com.welvavik.mobile.livetv.data.channellist;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.HuServiceTripleId;
import com.welvavik.hlib.dvbsi.type.HuDeliveryType;
import com.welvavik.hlib.dvbsi.type.HuServiceType;
import com.welvavik.hlib.log.Log;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ChannellistVO;
import com.welvavik.mobile.livetv.data.media.HuMediaItem;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class HuPullParser {

	/**
	 * Fills the given service list, or the shared one from HuActivity when serviceData is null,
	 * with one HuServiceItemData per item element. Any exception is printed and ends the parse,
	 * keeping the items already added.
	 */
	public static synchronized void loadToServiceData(String xmldata, HuServiceData serviceData)
	{
		if (xmldata==null)return;

		try {
			XmlPullParserFactory parserCreator = XmlPullParserFactory.newInstance();

			XmlPullParser parser = parserCreator.newPullParser();
			
			InputStream bai = new ByteArrayInputStream(xmldata.getBytes());
			
			Log.d(HuPullParser.class.getSimpleName(), xmldata);
			
			parser.setInput(bai, null);

			String tagName = null;
			
			String dlnaID = null;
			HuServiceData serviceDataList = null;
			
			HuServiceItemData svcItemData = null;
			String res_protocolInfo = null;
			
			if(serviceData == null){
				serviceDataList = HuActivity.getServiceData();
			}else{
				serviceDataList = serviceData;
			}
			
			// The list is cleared before parsing starts, so a parse that fails midway leaves a
			// partial list rather than the previous contents.
			serviceDataList.clear();
			
			long startTimeToParse = System.currentTimeMillis();
			
			int parserEvent = parser.getEventType();
			while(parserEvent != XmlPullParser.END_DOCUMENT)
			{				
				 switch(parserEvent){					 
					case XmlPullParser.START_TAG:											
						String tag = parser.getName();
						
						if (tag.equals("item"))
						{
							svcItemData = new HuServiceItemData();
							dlnaID = parser.getAttributeValue(null, "id");
							svcItemData.setDlnaObjectID_ChannelHandle(dlnaID);
						}
						else if(tag.equals("upnp:channelID")){
							String channleID_type = parser.getAttributeValue(null, "type");
							String channleID_distriNetworkID = parser.getAttributeValue(null, "distriNetworkID");
							String channleID_distriNetworkName = parser.getAttributeValue(null, "distriNetworkName");
						}
						else if(tag.equals("res")){
							res_protocolInfo = parser.getAttributeValue(null, "protocolInfo");
							String res_resumeUpload = parser.getAttributeValue(null, "dlna:resumeUpload");
						}
						break;
					case XmlPullParser.TEXT:
						// Element text is read at the closing tag, so for
						// <upnp:channelNr>5</upnp:channelNr> tagName holds "5" when that END_TAG
						// is handled.
						tagName = parser.getText();
						break;
					case XmlPullParser.END_TAG:
						String tag2 = parser.getName();
						
						
						// End tags seen before the first item element has started are ignored.
						if (svcItemData==null) break;
						
						if (tag2.equalsIgnoreCase("dc:title"))
						{
							// the title is not kept for services
						}
						else if (tag2.equalsIgnoreCase("upnp:class"))
						{
							svcItemData.setMediaClass(tagName);
						}
						else if (tag2.equalsIgnoreCase("upnp:channelName"))
						{
							svcItemData.setChannelName(tagName);
						}
						else if (tag2.equalsIgnoreCase("upnp:channelNr"))
						{
							// A non-numeric channel number throws NumberFormatException, which the
							// outer catch turns into an aborted parse.
							svcItemData.setLcn(Integer.parseInt(tagName));
						}		
						else if (tag2.equalsIgnoreCase("upnp:channelID"))
						{
							svcItemData.setTripleId(new HuServiceTripleId(tagName));
						}
						else if (tag2.equalsIgnoreCase("x_channel_additional_info"))
						{
							svcItemData.setXChannelAdditionalInfo(tagName);
						}
						else if (tag2.equalsIgnoreCase("res"))
						{
							svcItemData.setResource(res_protocolInfo, tagName);
						}
						else if (tag2.equalsIgnoreCase("item"))
						{
							// The index is the list size before insertion, so the first item gets
							// 0 and the second gets 1.
							svcItemData.setServiceIndex(serviceDataList.size());
							serviceDataList.putItem(svcItemData);
						}						
						break;
				}
				parserEvent = parser.next();
			}			
			Log.d(null, "pure parsing Xml pull parser time:"	+ (System.currentTimeMillis() - startTimeToParse));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tag kinds the media parser reacts to; tagStringToTag maps element names onto them, and every
	 * other name maps to UNKOWN.
	 */
	private enum TAG {
		UNKOWN, DIDL_Lite, CONTAINER, ITEM, DC_TITLE, UPNP_CLASS, DC_CREATOR, X_CHANNEL_ADDITIONAL_INFO, RES
	};


	/**
	 * Containers whose dc:title exactly equals one of these strings have their id and childCount
	 * reported to the caller.
	 */
	private static String[] checkTitleArray = { "My Contents", "Recordings", "Detachable Recordings", "USB Recordings" };

	/**
	 * Appends the id and child count of each container whose title is in checkTitleArray, and one
	 * HuMediaItem per item element. The list sizes taken at entry let the catch block remove
	 * everything this call appended, so a failed parse returns the lists to their earlier length.
	 */
	static public synchronized void parserForMediaData(String xmlData, List<String> mediaIDList, List<Integer> mediaSizeList,
		List<HuMediaItem> recordingsList)
	{
		final int mediaIDStart = sizeOf(mediaIDList);
		final int mediaSizeStart = sizeOf(mediaSizeList);
		final int recordingsStart = sizeOf(recordingsList);
		try {
			XmlPullParserFactory parserCreator = null;
			XmlPullParser parser = null;
			parserCreator = XmlPullParserFactory.newInstance();
			parser = parserCreator.newPullParser();
			InputStream bai = new ByteArrayInputStream(xmlData.getBytes());
			Log.d(HuPullParser.class.getSimpleName(), xmlData);
			parser.setInput(bai, null);
			
			int parserEvent = parser.getEventType();
				
			String tagName = null;
			String tag = null;
			String mediaID = null;
			String didl_lite_tag = null;
			String itemMetadata = null;
			String res_protocolInfo = null;
			
			int childCount = 0;
	
			boolean isItem = false;
			HuMediaItem mediaItem = null;
			String duration = null;
			
			while(parserEvent != XmlPullParser.END_DOCUMENT)
			{
				
				switch (parserEvent) {
					case XmlPullParser.START_TAG:
						tag = parser.getName();
						switch (tagStringToTag(tag)) {
							case DIDL_Lite:
								didl_lite_tag = getTagString(parser) + "\n";
								break;	
							case CONTAINER:
								mediaID = parser.getAttributeValue(null, "id");
								// A missing or non-numeric childCount throws here, which aborts
								// the parse and rolls the lists back.
								childCount = Integer.valueOf(parser.getAttributeValue(null, "childCount"));
								break;
								
							case ITEM:
								isItem = true;
								// Each item's metadata starts with its rebuilt start tag. Each
								// recognised child appends its start tag here, and its escaped
								// text plus closing tag at END_TAG.
								itemMetadata = getTagString(parser) + "\n";
								mediaID = parser.getAttributeValue(null, "id");
								mediaItem = new HuMediaItem();
								break;
	
							case DC_TITLE:
								itemMetadata += getTagString(parser);
								break;
							case UPNP_CLASS:
							case DC_CREATOR:
							case X_CHANNEL_ADDITIONAL_INFO:
								itemMetadata += getTagString(parser);
								break;
							case RES:
								itemMetadata += getTagString(parser);
								res_protocolInfo = parser.getAttributeValue(null, "protocolInfo");
								duration = parser.getAttributeValue(null, "duration");
								break;
							case UNKOWN:
								Log.e("HuPullParser", "START_TAG : No Matched Tag");
								break;
								
							default:
								break;
						}
												
						break;
					case XmlPullParser.TEXT:
						tagName = parser.getText();
						break;
					case XmlPullParser.END_TAG:
						tag = parser.getName();
						switch (tagStringToTag(tag)) {
							case ITEM:
	
								mediaItem.setDlnaObjectID(mediaID);
								mediaItem.setItemId(mediaID);
								
								itemMetadata += elementValueAndClosingTag("", tag);
								// The fragment is wrapped in the stored DIDL-Lite start tag and a
								// closing root tag, for example <DIDL-Lite ...>, then <item
								// id="x">, then <dc:title>A</dc:title>, then </item>, then
								// </DIDL-Lite>.
								mediaItem.setMetaData(didl_lite_tag + itemMetadata + "</DIDL-Lite>");
								
								recordingsList.add(mediaItem);
								isItem = false;
								break;
	
							case DC_TITLE:
								// A title inside an item is the program title; a title outside an
								// item belongs to the container whose start tag was seen last.
								if(isItem){
									mediaItem.setProgramTitle(tagName);
									itemMetadata += elementValueAndClosingTag(tagName, tag);
								}else{
									// Both lists grow together, so entry i of mediaIDList pairs
									// with entry i of mediaSizeList.
									for(String title : checkTitleArray){
										if(title.equals(tagName)){
											mediaSizeList.add(childCount);
											mediaIDList.add(mediaID);
											break;
										}
									}
								}
								break;
								
							case UPNP_CLASS:
							case DC_CREATOR:
								itemMetadata += elementValueAndClosingTag(tagName, tag);
								break;
								
							case X_CHANNEL_ADDITIONAL_INFO:
								mediaItem.parseForAdditionalInfo(tagName);
								itemMetadata += elementValueAndClosingTag(tagName, tag);
								break;
								
							case RES:
								mediaItem.setResource(res_protocolInfo, tagName);
								itemMetadata += elementValueAndClosingTag(tagName, tag);
								// The duration attribute from the res start tag is applied only
								// when the item still reports a duration of 0.
								if (mediaItem.getDuration() == 0.0){
									mediaItem.addValueInMediaItem(duration);
								}
								break;
	
							case UNKOWN:
								Log.e("HuPullParser", "END_TAG : No Matched Tag");
								break;
							default:
								break;
						}
	
						break;
				}
				parserEvent = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Rollback removes only entries appended by this call; entries the lists held before
			// the call stay in place.
			truncate(mediaIDList, mediaIDStart);
			truncate(mediaSizeList, mediaSizeStart);
			truncate(recordingsList, recordingsStart);
		}
		
	}
	
	/**
	 * Text is escaped so that values containing & or < do not break the rebuilt metadata. A null
	 * value becomes the text "null" through string concatenation, giving "null</tag>".
	 */
	private static String elementValueAndClosingTag(String tagName, String tag)
	{
		return escapeXml(tagName) + "</" + tag + ">\n";
	}
	
	private static String escapeXml(String value)
	{
		if (value == null) return null;
		// & is replaced first so the ampersands added by the later replacements are not escaped
		// again; "a<b" becomes "a&lt;b", not "a&amp;lt;b".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	private static int sizeOf(List<?> list)
	{
		// A null list counts as empty, which lets callers pass null for a list they do not need.
		return list == null ? 0 : list.size();
	}
	
	/**
	 * Removes trailing entries until the list is back to the given size; a null or already shorter
	 * list is left alone.
	 */
	private static void truncate(List<?> list, int size)
	{
		while (list != null && list.size() > size) list.remove(list.size() - 1);
	}
	
	/**
	 * Rebuilds the current start tag, for example <res protocolInfo="a" duration="b">. Attribute
	 * values are written with XML special characters escaped. Prefixed names such as dc:title stay intact
	 * because namespace processing is not enabled on this parser.
	 */
	private static String getTagString(XmlPullParser parser)
	{
		// "<" + tag + " " + attribute key="value" ...
		
		String tagString = "";
		
		tagString += "<" + parser.getName();
		
		int count = parser.getAttributeCount();
		for(int i = 0; i < count; i++)
		{
			String attributeName = parser.getAttributeName(i);
			String attributeValue = parser.getAttributeValue(i);
			
			// Attribute names are written as the parser reports them, and only the values are
			// escaped.
			tagString += " " + attributeName + "=" + "\"" + escapeXml(attributeValue) + "\"";
		}
		
		tagString += ">";
		
		return tagString;
	}
	
	/**
	 * Names are compared case-insensitively and the first match wins. dc:creator yields
	 * UPNP_CLASS, which both switches handle in the same branch as DC_CREATOR. Names such as
	 * upnp:channelName yield UNKOWN.
	 */
	private static TAG tagStringToTag(String tagString)
	{
		TAG tag = TAG.UNKOWN;
		
		if("container".equalsIgnoreCase(tagString))
		{
			tag = TAG.CONTAINER;
		}
		else if("item".equalsIgnoreCase(tagString))
		{
			tag = TAG.ITEM;
		}
		else if("dc:title".equalsIgnoreCase(tagString))
		{
			tag = TAG.DC_TITLE;
		}
		else if("x_channel_additional_info".equalsIgnoreCase(tagString))
		{
			tag = TAG.X_CHANNEL_ADDITIONAL_INFO;
		}
		else if("res".equalsIgnoreCase(tagString))
		{
			tag = TAG.RES;
		}
		else if("DIDL-Lite".equalsIgnoreCase(tagString))
		{
			tag = TAG.DIDL_Lite;
		}
		else if("upnp:class".equalsIgnoreCase(tagString))
		{
			tag = TAG.UPNP_CLASS;
		}
		else if("dc:creator".equalsIgnoreCase(tagString))
		{
			tag = TAG.UPNP_CLASS;
		}
		
		return tag;
	}
	
	/**
	 * Replaces the target list, or the shared one when serviceData is null, with one entry per
	 * Channel in a ChannellistVO. Every entry is marked as satellite TV, and its service index is
	 * its position in Channel. Any other object type leaves the list cleared and empty.
	 */
	static public synchronized void loadToServiceDataByJson(Object jsondata, HuServiceData serviceData) 
	{
		if (jsondata ==null) return;
		
		try {
			HuServiceData serviceDataList = null;
			if(serviceData == null){
				serviceDataList = HuActivity.getServiceData();
			}else{
				serviceDataList = serviceData;
			}
			
			serviceDataList.clear();
			
			if ( jsondata instanceof ChannellistVO )
			{
				for ( int i = 0; i < ((ChannellistVO)jsondata).Channel.size(); ++i )
				{
					HuServiceItemData svcItemData = null;
					svcItemData = new HuServiceItemData();
					
					ChannellistVO._Channel chData = ((ChannellistVO)jsondata).Channel.get(i);
					
					svcItemData.setDeliveryType( HuDeliveryType.eChDeliveryType_SAT );
					svcItemData.setSvcType( HuServiceType.eSvcType_Tv );
					svcItemData.setServiceIndex(i);
					svcItemData.setChannelName(chData.Name);
					svcItemData.setOnId( chData.ONID );
					svcItemData.setSvcId( chData.SVCID );
					svcItemData.setTsId( chData.TSID );
					svcItemData.setSvcHandle( String.valueOf(chData.HSVC) );
					svcItemData.setLcn( chData.CHNum );
					
					serviceDataList.putItem(svcItemData);
				}	
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The logged size comes from the shared list, even when a different serviceData was
		// filled.
		Log.d("HuTvGuideActivity", "Size = "+HuActivity.getServiceData().size());
		
		return;
	}
	
}
