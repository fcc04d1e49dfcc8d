/*
 * Singleton that asks the selected DLNA media server for the direct children of a container and
 * passes each browse response to one registered HuDlnaReceivedResult. initInvokeBrowseForMedia
 * must run first, because it stores the callback and registers this object with DMC.
 * onPureBrowseResponse calls the stored callback directly. removeEventPureBrowseResponse
 * unregisters this object but keeps the callback.
 */
package com.welvavik.mobile.livetv.data.media;

import com.pelvezo.mxlib.dlna.DMC;
import com.pelvezo.mxlib.dlna.data.dmc.event.PureBrowseResponseParam;
import com.welvavik.hlib.error.HuError;
import com.welvavik.meta.dlna.HuDlna;
import com.caltelix.App;

public class HuInvokeBrowseForMedia implements
        DMC.EventPureBrowseResponse {
    private static volatile HuInvokeBrowseForMedia huInvokeBrowseForRecordings;

    private HuDlnaReceivedResult receivedResult = null;

    /**
     * Double-checked locking on a volatile field creates only one instance, even under concurrent
     * first calls.
     */
    public static HuInvokeBrowseForMedia getInstance() {

        if (huInvokeBrowseForRecordings == null) {
            synchronized (HuInvokeBrowseForMedia.class) {
                if (huInvokeBrowseForRecordings == null) {
                    huInvokeBrowseForRecordings = new HuInvokeBrowseForMedia();
                }
            }
        }
        return huInvokeBrowseForRecordings;
    }

    public void initInvokeBrowseForMedia(HuDlnaReceivedResult receivedResult) {
        this.receivedResult = receivedResult;
        DMC.addEventPureBrowseResponse(HuInvokeBrowseForMedia.this);
    }

    public void removeEventPureBrowseResponse() {
        DMC.removeEventPureBrowseResponse(HuInvokeBrowseForMedia.this);
    }

    /**
     * Browses from index 0. The value from invokePureBrowse is not passed on, so both overloads
     * return 0 in every case.
     */
    public int requestBrowsData(String  ObjectID) {
        invokePureMediaDataBrowse(ObjectID, 0);
        return 0;
    }

    public int requestBrowsData(String ObjectID, int startingIndex) {
        invokePureMediaDataBrowse(ObjectID, startingIndex);
        return 0;
    }

    private int invokePureMediaDataBrowse(String ObjectID, int startingIndex) {
        String UDN = HuDlna.getInstance().getSelectedDmsUdn();
        String browseFlag = "BrowseDirectChildren";
        String filter = "*";
        // Under UPnP ContentDirectory Browse, a count of 0 asks for all remaining entries, "*"
        // asks for all properties, and empty sort criteria leave the server's default order.
        int requestedCount = 0;
        String sortCriteria = "";

        return App.common.dmcService.invokePureBrowse(UDN, ObjectID, browseFlag, filter, startingIndex, requestedCount, sortCriteria);
    }

    @Override
    public void onPureBrowseResponse(PureBrowseResponseParam param) {
        // Reports ERR_OK for every response and passes the param's result field on as the data.
        receivedResult.onReveivedResult(HuError.ERR_OK, param.result);
    }
}
