/*
 * Reads the entries of a DLNA browse result one index at a time from dmcService, using the list's
 * handle. Each CDS_DATA record becomes a DlnaTunerItem: the channel fields are copied first, then
 * the record's MediaClass decides item type, playability and which media fields are filled.
 * getItem returns null when the service gives no record for the index, and getServerID exposes the
 * inherited serverID.
 */
package com.welvavik.meta.dlna.tuner;

import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.caltelix.App;
import com.caltelix.data.BaseObject;
import com.caltelix.data.dlna.DlnaItemList;

public class DlnaTunerItemList extends DlnaItemList {

    public DlnaTunerItemList() {}

    public DlnaTunerItemList(String ID) {
        super(ID);

    }

    @Override
    public BaseObject getItem(int idx) {
        BaseObject out = null;

        CDS_DATA m_item = null;

        // A null record from the service leaves out as null, so callers must handle a null result
        // for that index.
        m_item = dmcService.getItem(handle, idx);

        if (m_item != null) {
            DlnaTunerItem item = new DlnaTunerItem();

            // Channel fields are copied for every record, whatever its media class.
            item.pelvezoCDS_channelNumber = m_item.channelNumber;
            item.pelvezoCDS_channelName = m_item.channelName;
            item.pelvezoCDS_channelGroupName = m_item.channelGroupName;
            item.pelvezoCDS_channelId = m_item.channelId;
            item.pelvezoCDS_channelType = m_item.channelType;
            item.pelvezoCDS_channelDistriNetworkID = m_item.channelDistriNetworkID;
            item.pelvezoCDS_channelDistriNetworkName = m_item.channelDistriNetworkName;

            item.ID = m_item.ID;
            item.name = m_item.Title;
            item.serverType = 2;
            item.size = m_item.Size;
            item.extension = m_item.extension;
            // isAvailable 1 makes the item playable and 0 makes it unplayable; any other value
            // leaves playable as it was.
            if(m_item.isAvailable == 1) {
                item.playable = true;
                if(!App.common.dlnaStatus.isLocalPlay) {}
            } else if(m_item.isAvailable == 0) {
                item.playable = false;
            }

            item.size = m_item.Size;
            item.duration = m_item.duration;

            // Media classes 0..3 are container nodes
            if (m_item.MediaClass == 2
                    || m_item.MediaClass == 3
					|| m_item.MediaClass == 1
					|| m_item.MediaClass == 0) {
                // Containers get itemType 16 and are forced playable, overriding isAvailable; for
                // example MediaClass 2 with isAvailable 0 still ends playable. They get no media
                // URL or thumbnail.
                item.itemType = 16;
                item.playable = true;
            } else {
                // Every non-container record gets its media URI and thumbnail before the
                // class-specific fields are set.
                item.mediaUrl = m_item.media_uri;
                item.thumbnailUrl = m_item.media_thumbnail;

                // Class 6 adds artist and album, class 5 adds resolution, and class 7 adds only
                // resolution while keeping the duration copied above.
                if (m_item.MediaClass == 6) {
                    item.itemType = 18;
                    item.duration = m_item.duration;
                    item.artist = m_item.Artist;
                    item.album = m_item.AlbumTitle;
                } else if (m_item.MediaClass == 5) {
                    item.itemType = 17;
                    item.duration = m_item.duration;
                    item.resolution = m_item.resolution;
                } else if (m_item.MediaClass == 7) {
                    item.itemType = 19;
                    item.resolution = m_item.resolution;
                } else {
                    // Any other class, for example 4 or 8, gets type 31 with only the common
                    // fields.
                    item.itemType = 31;
                }
            }

            out = item;
        }

        return out;

    }

    public String getServerID() {
        return serverID;
    }

}
