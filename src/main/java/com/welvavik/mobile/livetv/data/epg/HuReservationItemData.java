/*
 * Wraps one record from the reservation list response as a list item that sorts by start time. The
 * constructor copies each field of the record through its setter and keeps the record itself.
 * Status, LCN string, main genre and sub genre are not filled by the constructor and change only
 * through their own setters. The sub genre string is worked out from whatever main genre is set at
 * that moment, so setMainGenre has to run before setSubGenre.
 */
package com.welvavik.mobile.livetv.data.epg;

import android.support.annotation.NonNull;

import com.welvavik.hlib.dvbsi.type.HuMainGenreType;
import com.welvavik.hlib.dvbsi.type.HuSubGenreType;
import com.welvavik.meta.rp.tvportal.humaxrc.server.ReservationlistVO;
import com.welvavik.mobile.livetv.data.HuDataItemBaseObject;

/**
 * Orders reservations by start time, earliest first. Two items with equal start times compare as
 * equal.
 */
public class HuReservationItemData extends HuDataItemBaseObject implements
		Comparable<HuReservationItemData> {
	private int rpIndex;
	private String status;
	private String macAddress;
	private short PID;
	private int SID;
	private int BID;
	private int HSVC;
	private int seriesId;
	private long startDate;
	private long endDate;
	private short rsvType;
	private short rpRepeat;
	private short rpResult;
	private short rpAction;
	private String lastUpdateDate;
	private String stationName;
	private String title;
	private String thumbnailUrl;
	private String LCN;
	private HuMainGenreType mainGenre;
	private String subGenre;
	/**
	 * The record the fields were copied from, returned unchanged by getReservationData.
	 */
	private ReservationlistVO._Reservation rsvData;
	/**
	 * Starts false and is switched on only by the constructor.
	 */
	private boolean localOffset = false;
	final String TAG = HuReservationItemData.class.getSimpleName();
	public HuReservationItemData(ReservationlistVO._Reservation data) {
		setBID(data.BID);
		setEndDate(data.EndDate);
		setHsvc(data.HSVC);
		setLastUpdateDate(data.LastUpdateDate);
		setMAC_Address(data.MACAddress);
		setPID(data.PID);
		setRpAction(data.RPAction);

		// Only an RPAction of 0 turns localOffset on; any other value, for example 1, leaves it
		// false.
		if (data.RPAction == 0) {
			localOffset = true;
		}

		setRpindex(data.RPIndex);
		setRpRepeat(data.RPRepeat);
		setRpResult(data.RPResult);
		setRsvtype(data.RsvType);
		setSeries_ID(data.SeriesID);
		setSID(data.SID);
		setStartDate(data.StartDate);
		setStationName(data.StationName);
		setTitle(data.Title);

		setThumbnailUrl(data.ImageURL);
		// Keeps the source record, so the original response fields stay reachable after the copy.
		setReservationData(data);
	}

	/**
	 * Comparing with < and == instead of subtracting keeps the result right for long start dates
	 * whose difference would not fit in an int.
	 */
	@Override
	public int compareTo(@NonNull HuReservationItemData huReservationItemData) {
		// An earlier start sorts first, a later start sorts last, and an equal start returns 0.
		return getStartDate() < huReservationItemData.getStartDate() ? -1
				: (getStartDate() == huReservationItemData.getStartDate() ? 0 : 1);
	}

	public int getRpindex() {
		return rpIndex;
	}

	public void setRpindex(int rpindex) {
		this.rpIndex = rpindex;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMAC_Address() {
		return macAddress;
	}

	public void setMAC_Address(String mAC_Address) {
		macAddress = mAC_Address;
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
		return seriesId;
	}

	public void setSeries_ID(int series_ID) {
		this.seriesId = series_ID;
	}

	public long getStartDate() {
		return startDate;
	}

	public void setStartDate(long startDate) {
		this.startDate = startDate;
	}

	public long getEndDate() {
		return endDate;
	}

	public void setEndDate(long endDate) {
		this.endDate = endDate;
	}

	public short getRsvType() {
		return rsvType;
	}

	public void setRsvtype(short rsvtype) {
		this.rsvType = rsvtype;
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
		return lastUpdateDate;
	}

	public void setLastUpdateDate(String lastUpdateDate) {
		this.lastUpdateDate = lastUpdateDate;
	}

	public short getRpAction() {
		return rpAction;
	}

	public void setRpAction(short rpAction) {
		this.rpAction = rpAction;
	}

	public int getHsvc() {
		return HSVC;
	}

	/**
	 * HuReservationMgr looks up the channel service with this string, so HSVC 42 becomes the
	 * handle "42".
	 */
	public String getHsvcStr() {
		return String.valueOf(HSVC);
	}

	public void setHsvc(int hsvc) {
		this.HSVC = hsvc;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public void setReservationData(ReservationlistVO._Reservation rsvData)
	{
		this.rsvData = rsvData;
	}

	public ReservationlistVO._Reservation getReservationData()
	{
		return rsvData;
	}

	public void setThumbnailUrl(String url)
	{
		thumbnailUrl = url;
	}

	public String getThumbnailUrl()
	{
		return thumbnailUrl;
	}

	/**
	 * HuReservationMgr sets this from the matching service's LCN string; an item with no matching
	 * service keeps null.
	 */
	public void setLcnString(String lcn) {
		this.LCN = lcn;
	}

	public String getLcn() {
		return LCN;
	}

	/**
	 * The number is used as an index into HuMainGenreType.values(). Any value at or past the
	 * number of constants maps to eMainGenreType_UNKNOWN instead.
	 */
	public void setMainGenre(int genre)
	{
		if(genre < HuMainGenreType.values().length) {
			mainGenre = HuMainGenreType.values()[genre];
		}
		else
		{
			mainGenre = HuMainGenreType.eMainGenreType_UNKNOWN;
		}
	}

	/**
	 * mainGenre starts null, so this needs setMainGenre to have been called first.
	 */
	public String getMainGenre(){
		return mainGenre.getTypeValue();
	}

	/**
	 * The result depends on the current mainGenre, so the main genre must be set before this is
	 * called.
	 */
	public void setSubGenre(int genre){
		subGenre = HuSubGenreType.getSubGenreString(mainGenre, genre);
	}

	/**
	 * subGenre starts null, so this needs setSubGenre to have been called first.
	 */
	public String getSubGenre(){
		return subGenre.toString();
	}
}
