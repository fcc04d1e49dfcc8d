/*
 * Holds the list JsonParser.reservationlist builds. Each _Reservation keeps its ids, its start and
 * end as longs, several codes narrowed to short, and the URL of the first image wider than 136.
 * Reservationlist is null when Status is "false".
 */
package com.welvavik.meta.rp.tvportal.humaxrc.server;

import java.util.List;

public class ReservationlistVO {
	  public String Status;
	  public List<_Reservation> Reservationlist ;
  
	  public static class _Reservation {
		  public int RPIndex;
		  public String MACAddress;
		  public short PID;
		  public int SID;
		  public int BID;
		  public int SeriesID;
		  public long StartDate;
		  public long EndDate;
		  public short RsvType;
		  public short RPRepeat;
		  public short RPResult;
		  public String LastUpdateDate;
		  public short RPAction;
		  public int HSVC;
		  public String Title;
		  public String StationName;
		  public String ImageURL;
	  }

	  public static class _Thumbnail {
		  public String URLType;
		  public String ImageURL;
		  public String URLSize;
	  }
}
