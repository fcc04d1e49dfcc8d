/*
 * Holds one record's fields (title, numeric ids, start and end dates, last update, station name
 * and the short codes rsvtype, rpRepeat, rpResult and rpAction) behind plain getters and setters,
 * with no logic or checks.
 */
package com.welvavik.mobile.livetv.data.epg;

import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;

public class HuResItemData extends HuDataItemBaseObject {
    private int Rpindex;
    private String Title;
    private String MAC_Address;
    /**
     * Stored as a short, so a value above 32767 cast in by a caller reads back negative.
     */
    private short PID;
    private int SID;
    private int BID;
    private int Series_ID;
    /**
     * Start and end dates are longs while LastUpdateDate is a string, so the two kinds of date
     * cannot be compared directly without conversion.
     */
    private long StartDate;
    private long EndDate;
    /**
     * These four shorts match HuEventItemData's mRsvType, mRpRepeat, mRpResult and mRpAction in
     * type, but the accessor names differ, such as getRsvtype against getRsvType and getRpAction
     * against getRpActionType.
     */
    private short rsvtype;
    private short rpRepeat;
    private short rpResult;
    private String LastUpdateDate;
    private short rpAction;
    private int hsvc;
    private String StationName;
    /**
     * Accessors keep the fields' mixed capitalization and underscores, for example getMAC_Address
     * and getSeries_ID.
     */
    public int getRpindex() {
        return Rpindex;
    }

    public void setRpindex(int rpindex) {
        Rpindex = rpindex;
    }

    public String getMAC_Address() {
        return MAC_Address;
    }

    public void setMAC_Address(String mAC_Address) {
        MAC_Address = mAC_Address;
    }

    public short getPID() {
        return PID;
    }

    public void setPID(short pID) {
        PID = pID;
    }

    public int getSID() {
        return SID;
    }

    public void setSID(int sID) {
        SID = sID;
    }

    public int getBID() {
        return BID;
    }

    public void setBID(int bID) {
        BID = bID;
    }

    public int getSeries_ID() {
        return Series_ID;
    }

    public void setSeries_ID(int series_ID) {
        Series_ID = series_ID;
    }

    public long getStartDate() {
        return StartDate;
    }

    public void setStartDate(long startDate) {
        StartDate = startDate;
    }

    public long getEndDate() {
        return EndDate;
    }

    public void setEndDate(long endDate) {
        EndDate = endDate;
    }

    public short getRsvtype() {
        return rsvtype;
    }

    public void setRsvtype(short rsvtype) {
        this.rsvtype = rsvtype;
    }

    public short getRpRepeat() {
        return rpRepeat;
    }

    public void setRpRepeat(short rpRepeat) {
        this.rpRepeat = rpRepeat;
    }

    public short getRpResult() {
        return rpResult;
    }

    public void setRpResult(short rpResult) {
        this.rpResult = rpResult;
    }

    public String getLastUpdateDate() {
        return LastUpdateDate;
    }

    public void setLastUpdateDate(String lastUpdateDate) {
        LastUpdateDate = lastUpdateDate;
    }

    public short getRpAction() {
        return rpAction;
    }

    public void setRpAction(short rpAction) {
        this.rpAction = rpAction;
    }


    public int getHsvc() {
        return hsvc;
    }

    public void setHsvc(int hsvc) {
        this.hsvc = hsvc;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getStationName() {
        return StationName;
    }

    public void setStationName(String stationName) {
        StationName = stationName;
    }
}
