package com.welvavik.hlib.datetime;

import com.welvavik.app.activity.HuActivity;
import com.welvavik.hlib.error.HuError;
import com.welvavik.mobile.livetvphone.R;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * This class convert specific time to time-string ,date-string and so on.
* @Purpose : This class can be used to get various time information.
* */
public class HuDateTime
{
	/**
	 * Milliseconds in one second.
	 */
	public static final int SECOND = 1000;
	/**
	 * 24*60*60*1000 = 86,400,000. This fits in int, so the int multiplication cannot overflow.
	 */
	public static final long MSEC_OF_A_DAY = 24*60*60*1000;
	
	/**
	 * These three fields are only set together by _hutime, which keeps the instant, the zone and
	 * the calendar consistent.
	 */
	private long mTime = 0;
	private TimeZone mTimeZone = null;
	private Calendar mCalendar = null;
	
	/**
	 * Constructor, it provides current time information.
	 * */
	public HuDateTime()
	{
		//get time information of current time of device
		_hutime( System.currentTimeMillis(), TimeZone.getDefault());
	}
	
	/**
	 * Month is zero-based as in GregorianCalendar (0 = January), unlike getMonth, which returns 1
	 * to 12. The fields are read in the device's default time zone.
	 */
	public HuDateTime(int year, int month, int date, int hour, int min, int sec)
	{
		_hutime(year,month,date,hour,min,sec );

	}
	
	/**
	 * Constructor, it provides time information of specific time.
	 *@param _time - Linear time represented in millisecond
	 * */	
	public HuDateTime(final long _time)
	{
		//get time information according to the time
		_hutime(_time, TimeZone.getDefault());	
	}
	
	/**
	 * Constructor, it provides time information of specific time in the given time-zone.
	 *@param _time - Linear time represented in millisecond
	 *@param _timeZone - Time Zone
	 * */		
	public HuDateTime(final long _time, final TimeZone _timeZone)
	{
		//get time information according to the time and time-zone
		_hutime(_time, _timeZone);		
	}
	
	/**
	 * Constructor, it provides current time information in the given time-zone.
	 *@param _timeZone - Time Zone
	 * */		
	public HuDateTime(final TimeZone _timeZone)
	{
		//get time information of specific time-zone
		_hutime( System.currentTimeMillis(), _timeZone);
	}
	
	/**
	 * Update the time information
	 * */	
	public void setTime(final long _time)
	{
		// Keeps the current time zone and changes only the instant.
		_hutime(_time, mTimeZone);
	}
	
	/**
	 * Get Linear-time represented in millisecond
	 *@return - Linear time represented in millisecond
	 * */
	public long getTime()
	{
		return mTime;
	}

	/**
	 * Get Unix time
	 *@return - Unix time
	 * */
	public long getUnixTime()
	{
		// Integer division truncates toward zero: 1999 ms gives 1, and -1 ms gives 0.
		return mTime / 1000;
	}
	
	public TimeZone getTimeZone()
	{
		return mTimeZone;
	}
	public void setTimeZone(TimeZone _timeZone)
	{
		// Keeps the instant and rebuilds the calendar, so field getters then report local fields
		// in the new zone.
		_hutime(mTime, _timeZone);		
	}
	
	/**
	 * Get Calendar class
	 *@return - java.util.Calendar
	 * */
	public Calendar getCalendar()
	{
		// Returns the internal calendar itself. Changing it does not update mTime, so getTime
		// would no longer match the calendar.
		return mCalendar;
	}
	
	/**
	 * Creates a new calendar on every call, so a calendar handed out earlier by getCalendar is
	 * left unchanged.
	 */
	private void _hutime(final long _time, final TimeZone _timeZone)
	{
		mTime = _time;
		mTimeZone = _timeZone;
		
		mCalendar = new GregorianCalendar( mTimeZone );
		mCalendar.setTimeInMillis( mTime );
	}

	/**
	 * Calendar is lenient by default, so out-of-range fields roll over; for example, month 12
	 * becomes month 0 of the next year. mTime is read after the zone is set.
	 */
	private void _hutime(int year, int month, int date, int hour, int min, int sec)
	{
		mCalendar = new GregorianCalendar(year,month,date,hour,min,sec);
		mTimeZone = TimeZone.getDefault();
		mCalendar.setTimeZone(mTimeZone);
		mTime =mCalendar.getTimeInMillis() ;

	}
	
	/**
	 * Get time information in the following format, "hh:mm:ss"
	 * */
	public String getTimeString()
	{
		// getHour is 12-hour, so 13:05:09 prints as "01:05:09".
		return String.format("%02d:%02d:%02d", getHour(), getMinute(), getSecond());
	}
	
	/**
	 * Get date information in the following format, "yyyy-mm-dd"
	 * */	
	public String getDateString()
	{
		// %02d only pads short values, so the year prints in full.
		return String.format("%02d-%02d-%02d", getYear(), getMonth(), getDate());
	}
	
	/**
	 * Get date information in the following format, "dd.mm"
	 * */	
	public String getDateString2()
	{
		return String.format("%02d.%02d", getDate(), getMonth());
	}

	public String getDateString3()
	{
		// Day and month are padded to two digits and the year to four.
		return String.format("%02d.%02d.%04d", getDate(), getMonth(), getYear());
	}
	
	/**
	 * Get the year of the time information.
	 *@return - the year
	 * */	
	public long getYear()
	{
		return mCalendar.get(Calendar.YEAR);
	}
	
	/**
	 * Get the month of the time information.
	 *@return - the month
	 * */	
	public long getMonth()
	{
		// Calendar.MONTH runs from 0 to 11; adding 1 gives 1 to 12.
		return mCalendar.get(Calendar.MONTH) + 0 + 1;
	}
	
	/**
	 * Get the date of the time information.
	 *@return - the date
	 * */	
	public long getDate()
	{
		return mCalendar.get(Calendar.DATE);
	}
	
	/**
	 * Get the hour information in 12-format. Refer to {@link #getHourOfDay() get hour information in 24-format}
	 *@return - the hour
	 * */
	public long getHour()
	{
		// Calendar.HOUR runs from 0 to 11, so both noon and midnight give 0.
		return mCalendar.get(Calendar.HOUR);		
	}
	
	/**
	 * Get the hour information in 24-format. Refer to {@link #getHour() get hour information in 12-format}
	 *@return - the hour
	 * */	
	public long getHourOfDay()
	{
		return mCalendar.get(Calendar.HOUR_OF_DAY);
	}
	 
	/**
	 * Get the minute information.
	 *@return - the minute
	 * */	
	public long getMinute()
	{		
		return mCalendar.get(Calendar.MINUTE);
	}	

	/**
	 * Get the second information.
	 *@return - the second
	 * */	
	public long getSecond()
	{		
		return mCalendar.get(Calendar.SECOND);
	}	
	
	
	public long getWeek()
	{
		// Week numbering depends on the calendar's first day of week and minimal days in the first
		// week, both of which follow the default locale.
		return mCalendar.get(Calendar.WEEK_OF_YEAR);
	}
	
	public long getWeekOfMonth()
	{
		return mCalendar.get(Calendar.WEEK_OF_MONTH);
	}	
	
	private long convertUTCToLocalTime(long pv_UTCDateTime)
	{
		TimeZone tz = TimeZone.getDefault();
		
		// The offset applies at that instant, so daylight saving is included.
		int offsetFromUtc = tz.getOffset(pv_UTCDateTime);
		
		// The result is a shifted epoch value for display, not a real UTC instant.
		return pv_UTCDateTime + offsetFromUtc;   
	}
	
	
	public String getDayOfWeek()
	{
		
		// Fallback only; DAY_OF_WEEK is always 1 to 7, and every value has a case.
		String ret = HuActivity.getStringResource(R.string.str_mon_id);;

		switch(mCalendar.get(Calendar.DAY_OF_WEEK))
		{
			case Calendar.MONDAY :
				ret = HuActivity.getStringResource(R.string.str_mon_id);
				break;
			case Calendar.TUESDAY :
				ret = HuActivity.getStringResource(R.string.str_tue_id);
				break;					
			case Calendar.WEDNESDAY :
				ret = HuActivity.getStringResource(R.string.str_wed_id);
				break;
			case Calendar.THURSDAY :
				ret = HuActivity.getStringResource(R.string.str_thu_id);
				break;
			case Calendar.FRIDAY :
				ret = HuActivity.getStringResource(R.string.str_fri_id);
				break;
			case Calendar.SATURDAY :
				ret = HuActivity.getStringResource(R.string.str_sat_id);
				break;					
			case Calendar.SUNDAY :
				ret = HuActivity.getStringResource(R.string.str_sun_id);
				break;
		}
		
		return ret;
	}
	
	public String getMonthString()
	{
		// Fallback only; a GregorianCalendar's MONTH is always 0 to 11, and every value has a
		// case.
		String ret = HuActivity.getStringResource(R.string.str_jan_id);

		switch(mCalendar.get(Calendar.MONTH))
		{
			case Calendar.JANUARY:
				ret = HuActivity.getStringResource(R.string.str_jan_id);
				break;
			case Calendar.FEBRUARY :
				ret = HuActivity.getStringResource(R.string.str_feb_id);
				break;
			case Calendar.MARCH:
				ret = HuActivity.getStringResource(R.string.str_mar_id);
				break;
			case Calendar.APRIL:
				ret = HuActivity.getStringResource(R.string.str_apr_id);
				break;
			case Calendar.MAY :
				ret = HuActivity.getStringResource(R.string.str_may_id);
				break;
			case Calendar.JUNE:
				ret = HuActivity.getStringResource(R.string.str_jun_id);
				break;
			case Calendar.JULY :
				ret = HuActivity.getStringResource(R.string.str_jul_id);
				break;
			case Calendar.AUGUST:
				ret = HuActivity.getStringResource(R.string.str_aug_id);
				break;		
			case Calendar.SEPTEMBER:
				ret = HuActivity.getStringResource(R.string.str_sep_id);
				break;
			case Calendar.OCTOBER :
				ret = HuActivity.getStringResource(R.string.str_oct_id);
				break;
			case Calendar.NOVEMBER:
				ret = HuActivity.getStringResource(R.string.str_nov_id);
				break;
			case Calendar.DECEMBER :
				ret = HuActivity.getStringResource(R.string.str_dec_id);
				break;
				
		}
		return ret;
	}	
		
	
	/**
	 * Get the hashCode of the HuDateTime.
	 *@return The hashCode of the HuDateTime.
	 * */
	@Override
	public int hashCode()
	{
		// Uses the same three fields as equals, so equal objects always have equal hash codes.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((mCalendar == null) ? 0 : mCalendar.hashCode());
		// Folds the high and low 32 bits of the long into one int.
		result = prime * result + (int) (mTime ^ (mTime >>> 32));
		result = prime * result
				+ ((mTimeZone == null) ? 0 : mTimeZone.hashCode());
		return result;
	}

	
	/**
	 * Compare the HuDateTime with the given object.
	 *@return true if both hold the same time information.
	 * */	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		HuDateTime other = (HuDateTime) obj;
		if (mCalendar == null)
		{
			if (other.mCalendar != null)
				return false;
		} else if (!mCalendar.equals(other.mCalendar))
			return false;
		if (mTime != other.mTime)
			return false;
		if (mTimeZone == null)
		{
			if (other.mTimeZone != null)
				return false;
		} else if (!mTimeZone.equals(other.mTimeZone))
			return false;
		return true;
	}

	/**
	 * Get data of HuDateTime in String
	 *@return The string data of HuDateTime
	 * */
	@Override
	public String toString()
	{
		return "HuDateTime [mTime=" + mTime + ", mTimeZone=" + mTimeZone.toString()
				+ ", mCalendar=" + mCalendar.toString() + "]";
	}

	/**
	 * Initialize the class during the booting process of application
	 * @return It provides the result of the initialization.
	 * */	
	public static HuError init()
	{
		// Has no work to do and always returns ERR_OK.
		return HuError.ERR_OK;		
	}
}
