/*
 * Describes one DLNA media server, with server type 2, and opens its content through a
 * DlnaItemList bound to its ID.
 */
package com.caltelix.data.dlna;

import com.caltelix.data.BaseItemList;
import com.caltelix.data.BaseServer;

public class DlnaServer extends BaseServer {

    public String ip;
    public String modelName; // DLNA Server Model Name
    public String manufacturer; // DLNA Server ManufacturerName

    public DlnaServer() {
        super(2);
    }

    @Override
    public BaseItemList createItemList() {
        return new DlnaItemList(ID);
    }
}
