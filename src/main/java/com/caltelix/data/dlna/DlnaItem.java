package com.caltelix.data.dlna;

import com.caltelix.data.BaseItem;

public class DlnaItem extends BaseItem {

    public String artist; // DLNA Music Item
    public String album; // DLNA Music Item
    public int duration; // DLNA Music, Video Item (Play Time)

    public String resolution; // DLNA Video, Image Item (Resolution)
    public long size; // DLNA Service Item (FileSize)

    public DlnaItem() {
        // Starts with the same base type code as FileItem; DlnaItemList.getItem then sets itemType
        // for each entry.
        super(31);
    }
}
