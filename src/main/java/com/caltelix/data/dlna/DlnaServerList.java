/*
 * Keeps the list of DLNA media servers in step with the shared DMC service. The constructor
 * subscribes to device add and remove events. Each event for a device of type 5 triggers
 * refreshData, which rebuilds the whole list from the service's current server list. destoryList
 * must be called to drop the subscription.
 */
package com.caltelix.data.dlna;

import com.pelvezo.mxlib.common.data.core.DEVICE;
import com.pelvezo.mxlib.common.data.core.DEVICE_TINY;
import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.event.DeviceAddRemoveParam;
import com.caltelix.App;
import com.caltelix.data.BaseObject;
import com.caltelix.data.BaseServerList;
import com.caltelix.dlna.DmcService;

import java.util.ArrayList;

public class DlnaServerList extends BaseServerList implements DMC.EventDeviceAddRemove {
    public DlnaServerList() {
        super(listTypeServerDLNA);
        addHandlerByDlnaService();
        ID = "$DLNA$";
    }

    private void addHandlerByDlnaService() {
        DmcService.addEventDeviceAddRemove(this);
    }

    private void removeHandlerByDlnaService() {
        DmcService.removeEventDeviceAddRemove(this);
    }

    @Override
    public void refreshData() {

        ArrayList<BaseObject> arrayList = new ArrayList<BaseObject>();

        ArrayList<DEVICE_TINY> devices = App.common.dmcService.getServerList();

        if (devices != null)
            for (int i = 0; i < devices.size(); ++i) {
                DEVICE_TINY d = devices.get(i);

                DlnaServer item = new DlnaServer();
                item.name = d.szName;
                item.ID = d.szUDN;

                // Only devices whose detailed info is available and has type 5 enter the list;
                // others are skipped without error.
                DEVICE device = App.common.dmcService.getDeviceInfo(d);
                if (device != null) {
                    if (device.nDeviceType == 5) {
                        item.ip = getIPAddress(device.LocationURL);
                        item.modelName = device.ModelName;
                        item.manufacturer = device.ManufacturerName;

                        item.serverType = 2;
                        item.itemType = 2;

                        arrayList.add(item);
                    }
                }
            }

        // The list is replaced even when the service returns no devices, which leaves it empty.
        setArrayList(arrayList);
    }

    @Override
    public void destoryList() {
        removeHandlerByDlnaService();
    }

    @Override
    public void onDeviceAddRemove(DeviceAddRemoveParam param) {
        if (param.device.nDeviceType == 5) {
            refreshData();
        }
    }

    // Cuts the location URL after the host and optional port (scheme, host and port)
    private String getIPAddress(String srcURL) {
        int start = 7;
        int end_index = srcURL.indexOf("/", start);
        if (end_index < 0)
            end_index = srcURL.length();
        String devname = srcURL.substring(0, end_index);

        return devname;
    }
}
