/*
 * Formats timestamps as text for display. It builds compact yyyyMMddHHmmss strings for the current
 * time, a UTC instant or the device zone, and event ranges like "HH:mm-HH:mm, weekday date month"
 * from EPG items or from raw start and end seconds. Each call builds fresh HuDateTime objects and
 * reads fields from their Calendars.
 */
package com.welvavik.hlib.datetime;

import com.welvavik.mobile.livetv.data.epg.HuEventItemData;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class HuDateTimeUtil {

	public static String getCurrentTimeString()
	{
		HuDateTime hutime = new HuDateTime();
		
    	// SimpleDateFormat uses the device's default zone, so this gives local wall-clock time.
    	SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        
    	String curTime = dtFormat.format(hutime.getTime());
    	
    	return curTime;
	}
	
    public static String getTimeString(long msecTime)
    {
    	String curTime = "";
    	
    	// Zero means "now", which falls back to device-local time rather than UTC.
    	if( msecTime == 0 )
    	{
    		curTime = getCurrentTimeString();
    	}
    	else
    	{
			// Forcing UTC makes the fields read back in UTC whatever the device zone is; Locale.US
			// keeps the digits ASCII.
			HuDateTime hutime = new HuDateTime(msecTime, TimeZone.getTimeZone("UTC"));
			Calendar calendar = hutime.getCalendar();
			
	    	// Each %1$ reuses the single Calendar argument, which gives a 14-digit string.
	    	curTime = String.format(Locale.US , "%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", calendar);
    	}
    	
    	return curTime;
    }    

    public static String getDeviceOffsetTimeString(long msecTime)
    {
    	String curTime = "";
    	
    	if( msecTime == 0 )
    	{
    		curTime = getCurrentTimeString();
    	}
    	else
    	{
    		// Same layout in the device zone, with no explicit locale, so the digits follow the
    		// default locale.
    		HuDateTime hutime = new HuDateTime(msecTime, TimeZone.getDefault());
			Calendar calendar = hutime.getCalendar();
			
	    	curTime = String.format("%1$tY%1$tm%1$td%1$tH%1$tM%1$tS", calendar);
    	}
    	
    	return curTime;
    }      
    
    public static String getEventTimeString(DecimalFormat decimalFormat, HuEventItemData evtItem)
    {
		String epgInfo = "";
		
		// A null argument gives an empty string.
		if (decimalFormat != null && evtItem != null) {
			// Start and duration are in seconds; 1000L keeps the product in long milliseconds,
			// e.g. start 3600 and duration 1800 give an end of 5400000 ms.
			HuDateTime start = new HuDateTime(evtItem.getStartTime() * 1000L);
			HuDateTime end = new HuDateTime((evtItem.getStartTime() + evtItem.getDuration()) * 1000L);
			epgInfo += decimalFormat.format(start.getHourOfDay()) + ":"
					+ decimalFormat.format(start.getMinute()) + "-"
					+ decimalFormat.format(end.getHourOfDay()) + ":" + decimalFormat.format(end.getMinute());
			// Weekday, date and month come only from the start, so an event that crosses midnight
			// does not show its end day.
			epgInfo += ", " + start.getDayOfWeek() + " " + start.getDate() + " " + start.getMonthString();
		}
    	
    	return epgInfo;
    }
    
    public static String getEventTimeString(DecimalFormat decimalFormat, long evtStartTime, long evtEndTime)
    {
    	String eventTimeStr = "";
    	
    	if(decimalFormat == null)
    		return eventTimeStr;
    	
    	// Here both values are absolute seconds, not start plus duration.
    	HuDateTime start = new HuDateTime(evtStartTime * 1000);
		HuDateTime end = new HuDateTime(evtEndTime * 1000);
		
		eventTimeStr += decimalFormat.format(start.getHourOfDay()) + ":" 
						+ decimalFormat.format(start.getMinute()) + "-"
						+ decimalFormat.format(end.getHourOfDay()) + ":" + decimalFormat.format(end.getMinute());
		eventTimeStr += ", " + start.getDayOfWeek() + " " + start.getDate() + " " + start.getMonthString();
		

    	return eventTimeStr;
    }    
    
}
