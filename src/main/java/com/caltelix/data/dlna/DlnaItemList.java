/*
 * Presents one DLNA server's directory as a list whose entries are built on demand from the shared
 * DMC service. The ID constructor binds the list to a server, makes it the service's current
 * server and registers it for browse responses. getList then opens a directory handle and
 * publishes the item count, and getItem turns the CDS entry at each position into a DlnaItem. The
 * open handle is the state these calls share; it is closed before any new one is opened, and in
 * destoryList, which also unregisters the listener.
 */
package com.caltelix.data.dlna;

import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.CDS_DATA;
import com.pelvezo.mxlib.dlna.data.dmc.event.BrowseResponseParam;
import com.caltelix.App;
import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseList;
import com.caltelix.data.BaseObject;
import com.caltelix.dlna.DmcService;

public class DlnaItemList extends BaseItemList implements DMC.EventBrowseResponse{

    protected DmcService dmcService;
    /**
     * Zero means no directory handle is open, and closeHandle relies on this.
     */
    protected int handle = 0;
    protected String serverID;
    public DlnaItemList()
    {
        super(BaseList.listTypeItemDLNA);
    }

    public DlnaItemList( String ID)
    {
        super(BaseList.listTypeItemDLNA);
        serverID = ID;
        dmcService = App.common.dmcService;
        dmcService.setCurrentServer(ID);
        addHandlerByDlnaService();
    }

    @Override
    public String getRootID() {
        return "0";
    }

    @Override
    public BaseObject getItem(int position) {
        CDS_DATA cdsItem = null;
        DlnaItem item = null;
        cdsItem = dmcService.getItem(handle, position);
        if(cdsItem != null) {
            item = new DlnaItem();

            item.ID = cdsItem.ID;
            item.name = cdsItem.Title;
            item.serverType = 2;

            item.size = cdsItem.Size;
            item.extension = cdsItem.extension;

            // An isAvailable value other than 1 or 0 leaves playable at the BaseItem default.
            if(cdsItem.isAvailable == 1) {
                item.playable = true;
                if( ! App.common.dlnaStatus.isLocalPlay)
                {
                }
            } else if(cdsItem.isAvailable == 0) {
                item.playable = false;
            }

            // Containers get type 16 and are always playable so they can be opened, overriding the
            // availability result; they carry no media or thumbnail URL.
            if(cdsItem.FolderType > 0) {
                item.itemType = 16;
                item.playable = true;
            } else {
                item.mediaUrl = cdsItem.media_uri;
                item.thumbnailUrl = cdsItem.media_thumbnail;
                if (cdsItem.MediaClass == 6) {
                    item.itemType = 18;
                    item.duration = cdsItem.duration;
                    item.artist = cdsItem.Artist;
                    item.album = cdsItem.AlbumTitle;
                } else if (cdsItem.MediaClass == 5) {
                    item.itemType = 17;
                    item.duration = cdsItem.duration;
                    item.resolution = cdsItem.resolution;
                } else if (cdsItem.MediaClass == 7) {
                    item.itemType = 19;
                    item.resolution = cdsItem.resolution;
                } else {
                    item.itemType = 31;
                }
            }
        }
        return item;
    }

    @Override
    protected void getList(String ID) {
        closeHandle();
        handle = dmcService.openDirectoryHandle(ID);
        mCount = dmcService.getItemCount(handle);
        // A non-negative count is announced at once with error code 0; a negative count leaves the
        // announcement to onBrowseResponse.
        if (mCount >= 0) {
            invokeEventListChanged(0);
        }
    }

    @Override
    public void destoryList() {

        closeHandle();
        removeHandlerByDlnaService();
    }

    private void closeHandle() {
        if(handle != 0) {
            dmcService.closeHandle(handle);
            handle = 0;
        }
    }
    public void openContainer(String ID)
    {
        // Unlike getList, this opens the handle without reading the count or notifying listeners.
        closeHandle();
        handle = dmcService.openDirectoryHandle(ID);
    }

    @Override
    public boolean setPlayable(String extension) {
        return false;
    }

    @Override
    public void onBrowseResponse(BrowseResponseParam param) {
        mCount = param.TotalNumber;
        invokeEventListChanged(param.errorCode);
    }

    private void addHandlerByDlnaService()
    {
        DmcService.addEventBrowseResponse(this);
    }

    private void removeHandlerByDlnaService()
    {
        DmcService.removeEventBrowseResponse(this);
    }
}
