/*
 * Holds one tuner channel entry from a DLNA content directory. It adds actor, date, genre and the
 * pelvezoCDS_ channel fields to the fields inherited from DlnaItem, and toString prints all of
 * them for logging.
 */
package com.welvavik.meta.dlna.tuner;

import com.caltelix.data.dlna.DlnaItem;

public class DlnaTunerItem extends DlnaItem {

	public String Actor;
	public String Date;

	public String Genre;
	
	public String pelvezoCDS_uniqValue;
	public String pelvezoCDS_channelId;
	public String pelvezoCDS_channelType;
	public String pelvezoCDS_channelDistriNetworkID;
	public String pelvezoCDS_channelDistriNetworkName;
	public String pelvezoCDS_channelGroupName;
	public String pelvezoCDS_channelName;
	/**
	 * Unlike the String fields, which stay null when not filled, the channel number is a primitive
	 * and reads 0 when never assigned.
	 */
	public int pelvezoCDS_channelNumber;

	@Override
	public String toString() {
		// Builds one bracketed line with the inherited item fields first and the tuner-specific
		// ones after; null strings appear as the text "null".
		return "DlnaChannelItem [name=" + name + ", ID=" + ID
				+ ", thumbnailUrl=" + thumbnailUrl + ", serverType="
				+ serverType + ", itemType=" + itemType + ", playable="
				+ playable + ", mediaUrl=" + mediaUrl + ", extension="
				+ extension + ", mimetype=" + mimetype + ", size=" + size
				+ ", duration=" + duration + ", artist=" + artist + ", album="
				+ album + ", resolution=" + resolution + ", Genre=" + Genre
				+ ", Actor=" + Actor + ", Date=" + Date
				+ ", pelvezoCDS_uniqValue=" + pelvezoCDS_uniqValue
				+ ", pelvezoCDS_channelId=" + pelvezoCDS_channelId
				+ ", pelvezoCDS_channelType=" + pelvezoCDS_channelType
				+ ", pelvezoCDS_channelDistriNetworkID="
				+ pelvezoCDS_channelDistriNetworkID
				+ ", pelvezoCDS_channelDistriNetworkName="
				+ pelvezoCDS_channelDistriNetworkName
				+ ", pelvezoCDS_channelGroupName=" + pelvezoCDS_channelGroupName
				+ ", pelvezoCDS_channelName=" + pelvezoCDS_channelName
				+ ", pelvezoCDS_channelNumber=" + pelvezoCDS_channelNumber + "]";
	}

}
