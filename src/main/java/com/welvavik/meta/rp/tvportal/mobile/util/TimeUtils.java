/*
 * Builds time windows from the current clock, formats epoch milliseconds as date and time text,
 * and compares instants with the present. getStartTime and getEndTime pick an hour of the current
 * day in the JVM's default zone, plus one hour, and the getSdtEdt methods turn that start into a
 * window returned as a TimeModel. Formatting and the day check use UTC unless a zone is passed in.
 */
package com.welvavik.meta.rp.tvportal.mobile.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeUtils {
	public static final byte TYPE_TAG_1 = 1;
	public static final byte TYPE_TAG_2 = 2;
	
	/**
	 * Computed in int arithmetic before widening; the largest, ONE_DAY at 86,400,000, still fits
	 * in an int.
	 */
	public static final int ONE_MINUTE = 60 * 1000;
	public static final long ONE_HOUR = 60 * 60 * 1000;
	public static final long ONE_DAY = 24 * 60 * 60 * 1000;
	public static final int START_HOUR = 14;
	
	/**
     * Get Start TimeModel
     * @param day
     * @return tModel Start, End
     */
	public static TimeModel getSdtEdt(int day) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		// The argument reaches getStartTime as an hour of the day, so getSdtEdt(20) starts at
		// 21:00 local time of the current day and ends two hours later, both formatted to the
		// second in UTC.
		long lStartTime = getStartTime(day);
		long lEndTime = lStartTime + ONE_HOUR * 2; //start time + 2 hour
		
		Date dStartTime = new Date(lStartTime);
		Date dEndTime = new Date(lEndTime);
	
		TimeModel tModel = new TimeModel(timeFormat.format(dStartTime), timeFormat.format(dEndTime));
	            
	    return tModel;
	}
	
	/**
     * Get Start TimeModel
     * @return tModel Start, End
     */
	public static TimeModel getSdtEdtToday() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		long sdt = getStartTime(START_HOUR);
		// One millisecond short of a full day, so if the start formats as 15:00:00 the end formats
		// as 14:59:59 of the next day, since the pattern drops milliseconds.
		long edt = sdt + ONE_DAY - 1;
		
		Date dStartTime = new Date(sdt);
		Date dEndTime = new Date(edt);
	
		TimeModel tModel = new TimeModel(timeFormat.format(dStartTime), timeFormat.format(dEndTime));
	            
	    return tModel;
	}
	
	/**
     * Get Start TimeModel
     * @param timeZone
     * @return tModel Start, End
     */
	public static TimeModel getSdtEdtToday(String timeZone) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		// Same instants as the no-argument overload, only rendered in the given zone;
		// TimeZone.getTimeZone falls back to GMT for an ID it does not recognise.
		timeFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
		
		long sdt = getStartTime(START_HOUR);
		long edt = sdt + ONE_DAY - 1;
		
		Date dStartTime = new Date(sdt);
		Date dEndTime = new Date(edt);
	
		TimeModel tModel = new TimeModel(timeFormat.format(dStartTime), timeFormat.format(dEndTime));
	            
	    return tModel;
	}
	
	/**
     * Get Start TimeModel
     * @param day
     * @return tModel Start, End
     */
	public static TimeModel getSdtEdtToday(int day) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		// day is added to the hour, so day 1 asks for hour 15 of the current day, not the next
		// day. The long constructor makes the model's text the raw millisecond digits rather than
		// yyyyMMddHHmmss.
		long sdt = getStartTime(START_HOUR + day);
		long edt = sdt + ONE_DAY - 1;
		
		TimeModel tModel = new TimeModel(sdt, edt);
	    return tModel;
	}
	
	/**
     * Get Start Time
     * @param day
     * @return startTime
     */
	public static long getStartTime(int day) {
		Date dTime = new Date();
		
		// Truncates now to the whole hour in epoch time, which also clears seconds and
		// milliseconds.
		long startTime = ((long)dTime.getTime() / ONE_HOUR) * ONE_HOUR;
		
		Date tDate = new Date(startTime);
		// Date.setHours works in the JVM's default zone, so the date part stays today's local
		// date.
		tDate.setHours(day);
		tDate.setMinutes(0);
		tDate.setSeconds(0);
		
		// The result is one hour after the requested hour: with 14 it is 15:00:00 local time.
		startTime = tDate.getTime() + ONE_HOUR;
		startTime = (startTime / 1000) * 1000;
		
		return startTime;
	}
	
	/**
     * Get End Time
     * @param day
     * @return end time
     */
	public static long getEndTime(int day) {
		Date dTime = new Date();
		
		long startTime = ((long)dTime.getTime() / ONE_HOUR) * ONE_HOUR;
		
		Date tDate = new Date(startTime);
		tDate.setHours(day);
		// Unlike getStartTime this lands at minute 5, second 59, so with 14 the result is 15:05:59
		// local time.
		tDate.setMinutes(5);
		tDate.setSeconds(59);
		
		startTime = tDate.getTime() + ONE_HOUR;
		startTime = (startTime / 1000) * 1000;
		
		return startTime;
	}
	
	/**
     * Get Program Time
     * @param start_time
     * @param end_time
     * @return program time 
     */
	public static String getProgramTime(long start_time, long end_time) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
					
		Date dStartTime = new Date(start_time);
		Date dEndTime = new Date(end_time);
		
		String startTime = timeFormat.format(dStartTime);
		String endTime = timeFormat.format(dEndTime);					

		// Both ends are shown as UTC hours and minutes; for example 0 and 5,400,000 give "00:00 ~
		// 01:30".
		return startTime + " ~ " + endTime;
	}
	
	/**
	 * Check the day passes time
	 * @param sDate
	 * @return boolean
	 */
	public static boolean isTimeOfDay(long sDate) {
		Calendar sCal = Calendar.getInstance();
		sCal.setTimeZone(TimeZone.getTimeZone("UTC"));
		sCal.setTimeInMillis(sDate);
		
		Calendar todayCal = Calendar.getInstance();
		todayCal.setTimeZone(TimeZone.getTimeZone("UTC"));
		todayCal.setTimeInMillis(System.currentTimeMillis());
		
		// True only when sDate falls on the same UTC calendar day as now, compared by year and day
		// of year; 23:59 UTC yesterday gives false.
		int sCompare = (sCal.get(Calendar.YEAR) == todayCal.get(Calendar.YEAR)
				&& sCal.get(Calendar.DAY_OF_YEAR) == todayCal.get(Calendar.DAY_OF_YEAR)) ? 0 : 1;
		
		if (sCompare == -1 || sCompare == 1) {
			return false;
		} else {
			return true;
		}
	}
	
	public static int checkTimeOfDay(long sDate) {
		Calendar sCal = Calendar.getInstance();
		sCal.setTimeZone(TimeZone.getTimeZone("UTC"));
		sCal.setTimeInMillis(sDate);
		
		Calendar todayCal = Calendar.getInstance();
		sCal.setTimeZone(TimeZone.getTimeZone("UTC"));
		todayCal.setTimeInMillis(System.currentTimeMillis());
		
		// Calendar.compareTo compares the instants, giving -1 when sDate is before now, 1 when
		// after and 0 only for the same millisecond; calendar days play no part.
		int sCompare = sCal.compareTo(todayCal);
		
		if(sCompare == -1) {
			return -1;
		} else if (sCompare == 1) {
			return 1;
		} else {
			return 0;
		}
	}
	
	/**
	 * Get date
	 * @param sDate
	 * @return Date
	 */
	public static String getDate(long sDate) {
		SimpleDateFormat formatter = new SimpleDateFormat( "dd/MM/yyyy" );
		formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		// Index 0 is blank because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday;
		// for example 0 gives "Thursday, 01/01/1970".
		String dayOfWeek[] = {"","Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
		Calendar sCal=Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		
		sCal.setTimeInMillis(sDate);
		return dayOfWeek[sCal.get(Calendar.DAY_OF_WEEK)] + ", " + formatter.format( sCal.getTime() );
	}
	
	/**
	 * Get date format
	 * @param sDate
	 * @return Date
	 */
	public static String getDateToFormat(long sDate, byte type) {
		String dayOfWeek[] = {"","Sun","Mon","Tue","Wed","Thu","Fri","Sat"};
		
		String month[] = {"Jan","Feb","Mar","Apr","May","June","Jul","Aug",
				"Sep","Oct","Nov","Dec"};
		
		SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		Calendar sCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		sCal.setTimeInMillis(sDate);
		
		Calendar todayCal = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		todayCal.setTimeInMillis(System.currentTimeMillis());
	
		// MONTH is zero-based and indexes month directly, while DAY_OF_WEEK is one-based; 0 gives
		// "Thu, 1 Jan", with no leading zero on the day.
		return dayOfWeek[sCal.get(Calendar.DAY_OF_WEEK)] + ", " 
				+ sCal.get(Calendar.DATE) + " " + month[sCal.get(Calendar.MONTH)];
	}
}
