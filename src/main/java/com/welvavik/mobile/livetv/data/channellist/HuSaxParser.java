/*
 * Parses a channel list with SAX and appends the items to the shared HuServiceData from
 * HuActivity, then reports completion through the Handler given to the constructor.
 * requestParseXML_SAXParser builds a reader with external entities disabled and feeds it the bytes
 * of the string. The inner DataHandler gathers the text between tags and applies it at each end
 * tag to the item being built. At endDocument it sends an empty message to that Handler.
 */
package com.welvavik.mobile.livetv.data.channellist;

import android.os.Handler;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.dvbsi.HuServiceTripleId;
import com.welvavik.hlib.log.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class HuSaxParser {

	public HuSaxParser(Handler resultHandler)
	{
		mResultHandler = resultHandler;
	}
	
	private Handler mResultHandler = null;
	
	public void requestParseXML_SAXParser(String data)
	{
		try {
			SAXParserFactory saxPF = SAXParserFactory.newInstance();
			SAXParser saxP = saxPF.newSAXParser();
			
			XMLReader xmlR = saxP.getXMLReader();
			// do not resolve external entities from the received document
			xmlR.setFeature("http://xml.org/sax/features/external-general-entities", false);
			xmlR.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			
			DataHandler myDataHandler = new DataHandler();
			
			xmlR.setContentHandler(myDataHandler);
			
			InputStream bai = new ByteArrayInputStream(data.getBytes());
			// Exceptions thrown by the handler callbacks, such as a bad channel number, leave
			// parse and are printed by the catch below.
			xmlR.parse(new InputSource(bai));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Field initialisers run when the handler is created, so each parse captures its own start
	 * time and target list.
	 */
	class DataHandler extends DefaultHandler{
		public DataHandler() {
			super();	
		}

		long startTime_parse = System.currentTimeMillis();
		
		/**
		 * Items are appended to this list without clearing it first.
		 */
		HuServiceData serviceDataList = HuActivity.getServiceData();
		
		HuServiceItemData data;
		
		String elementValue;
		boolean elementOn = false;
		
		String dlnaID;
		
		String title;
		String channelID_type;
		String channelID_distriNetworkID;
		String channelID_distriNetworkName;
		
		String res_protocolInfo;
		String res_resumeUpload;

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			
			// Arms the text capture: all characters() calls after a start tag are collected.
			elementOn = true;
			// The collected text restarts at every start tag, so a parent element ends up holding
			// only the text after its last child.
			elementValue = "";
			
			if (qName.equals("item")){
				data = new HuServiceItemData();
				dlnaID = attributes.getValue("id");
				
				data.setDlnaObjectID_ChannelHandle(dlnaID);
			}
			else if(qName.equals("upnp:channelID")){
				channelID_type = attributes.getValue("type");
				channelID_distriNetworkName = attributes.getValue("distriNetworkID");
				channelID_distriNetworkName = attributes.getValue("distriNetworkName");
			}
			else if(qName.equals("res")){
				res_protocolInfo = attributes.getValue("protocolInfo");
				res_resumeUpload = attributes.getValue("dlna:resumeUpload");
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Turning capture off stops text that follows a closing tag from being added to the
			// value just used.
			elementOn = false;

			if (qName.equalsIgnoreCase("dc:title")) {
				title = elementValue;
			} else if (qName.equalsIgnoreCase("upnp:class")) {
				data.setMediaClass(elementValue);
			} else if (qName.equalsIgnoreCase("upnp:channelName")) {
				data.setChannelName(elementValue);
			} else if (qName.equalsIgnoreCase("upnp:channelNr")) {
				// A non-numeric value throws NumberFormatException, which ends the parse.
				data.setLcn(Integer.parseInt(elementValue));
			} else if (qName.equalsIgnoreCase("upnp:channelID")) {
				data.setTripleId(
						new HuServiceTripleId(elementValue));
			}
			 else if (qName.equalsIgnoreCase("x_channel_additional_info")) {
				data.setXChannelAdditionalInfo(elementValue);				
			}else if (qName.equalsIgnoreCase("res")) {
				data.setResource(res_protocolInfo, elementValue);
			} else if (qName.equalsIgnoreCase("item")) {
				serviceDataList.putItem(data);
			}

		}

		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			if (elementOn) {
				// characters can deliver one element's text in several chunks, so chunks are
				// concatenated; "1" followed by "2" gives "12".
				elementValue = elementValue + new String(ch, start, length);
				if(elementValue.contains("WDR HD"))
					Log.d(null,"");
			}
		}

		@Override
		public void endDocument() throws SAXException {			
			Log.d(null,"pure parsing Xml time:"+ (System.currentTimeMillis() - startTime_parse)  );
			
			// This runs after the last element, so the list is complete when the Handler receives
			// the message.
			mResultHandler.sendEmptyMessage(553648640);
			
			super.endDocument();
		}		

	}
}
