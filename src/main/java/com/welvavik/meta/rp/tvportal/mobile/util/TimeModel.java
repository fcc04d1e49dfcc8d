/*
 * Holds one start and end time pair, kept both as text and as long values. The long constructor
 * fills both forms, the text constructor leaves the longs at 0, and each setter changes only its
 * own form.
 */
package com.welvavik.meta.rp.tvportal.mobile.util;

public class TimeModel {
	private String startTime;
	private String endTime;
	private long startTimel;
	private long endTimel;
	
	public TimeModel(String start_time, String end_time) {
		this.startTime = start_time;
		this.endTime = end_time;
	}
	
	public TimeModel(long start_time, long end_time) {
		this.startTimel = start_time;
		this.endTimel = end_time;
		
		// The text is the decimal digits of the long, e.g. 1500 becomes "1500", not a formatted
		// date.
		startTime = String.valueOf(startTimel);
		endTime = String.valueOf(endTimel);
	}
	
	public String getStartTime() {
		return startTime;
	}
	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
	
	public String getEndTime() {
		return endTime;
	}
	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}
	
	public long getStartTimel() {
		return startTimel;
	}
	public void setStartTimel(long startTimel) {
		this.startTimel = startTimel;
	}

	public long getEndTimel() {
		return endTimel;
	}
	public void setEndTimel(long endTimel) {
		this.endTimel = endTimel;
	}
}
