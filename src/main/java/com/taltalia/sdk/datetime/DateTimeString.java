/*
 * Formats calendar dates, clock times and elapsed durations as zero-padded strings. The date and
 * time builders pad each field through StringPadding.getPadLeft and join the fields with a
 * separator chosen by the caller. The other methods take fields from a Calendar or split a
 * millisecond gap, then pass them to those builders.
 */
package com.taltalia.sdk.datetime;

import com.taltalia.sdk.util.StringPadding;

import java.util.Calendar;
import java.util.Date;

public class DateTimeString {

	/**
	 * Pads the year to 4 digits and the month and day to 2, so (7, 3, 5, "-") gives "0007-03-05".
	 * A null separator joins the fields with nothing between them.
	 */
	public static String getDateString(int year, int month, int day, String sSep){
		if(sSep == null){
			sSep = "";
		}

		String sDate = "";
		sDate = sDate + StringPadding.getPadLeft(Integer.toString(year), 4, '0');
		sDate = sDate + sSep;
		sDate = sDate + StringPadding.getPadLeft(Integer.toString(month), 2, '0');
		sDate = sDate + sSep;
		sDate = sDate + StringPadding.getPadLeft(Integer.toString(day), 2, '0');

		return sDate;
	}

	/**
	 * Changes c in place and returns the same object. It adds years, then months, then days. A
	 * month step clamps the day to that month's length, so a different order could give a
	 * different result.
	 */
	public static Calendar getCalculatedDate(Calendar c, int yearAdd, int monthAdd, int dayAdd){
		c.add(Calendar.YEAR, yearAdd);
		c.add(Calendar.MONTH, monthAdd);
		c.add(Calendar.DATE, dayAdd);

		return c;
	}

	public static String getCalculatedDateString(Calendar c, int yearAdd, int monthAdd, int dayAdd, String sSep){
		Calendar d = getCalculatedDate(c, yearAdd, monthAdd, dayAdd );

		int nYear = d.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to get the usual 1 to 12.
		int nMonth = d.get(Calendar.MONTH) + 1;
		int nDay = d.get(Calendar.DATE);

		return getDateString(nYear, nMonth, nDay, sSep);
	}

	public static String getCurrentDateString(){
		Calendar c = Calendar.getInstance();

		int nYear = c.get(Calendar.YEAR);
		int nMonth = c.get(Calendar.MONTH) + 1;
		int nDay = c.get(Calendar.DATE);

		return getDateString(nYear, nMonth, nDay, "-");
	}

	public static String getCurrentDateString(String sSep){
		Calendar c = Calendar.getInstance();

		int nYear = c.get(Calendar.YEAR);
		int nMonth = c.get(Calendar.MONTH) + 1;
		int nDay = c.get(Calendar.DATE);

		return getDateString(nYear, nMonth, nDay, sSep);
	}

	public static String getTimeString(int hour, int minute, int second, String sSep){
		if(sSep == null){
			sSep = "";
		}

		String sDate = "";
		sDate = sDate + StringPadding.getPadLeft(Integer.toString(hour), 2, '0');
		sDate = sDate + sSep;
		sDate = sDate + StringPadding.getPadLeft(Integer.toString(minute), 2, '0');
		sDate = sDate + sSep;
		sDate = sDate + StringPadding.getPadLeft(Integer.toString(second), 2, '0');

		return sDate;
	}

	public static String getCurrentTimeString(){
		Calendar c = Calendar.getInstance();

		// HOUR_OF_DAY gives the 24-hour value, 0 to 23, so the string never needs an AM/PM mark.
		int nHour = c.get(Calendar.HOUR_OF_DAY);
		int nMinute = c.get(Calendar.MINUTE);
		int nSecond = c.get(Calendar.SECOND);

		return getTimeString(nHour, nMinute, nSecond, ":");
	}

	public static String getCurrentTimeString(String sSep){
		Calendar c = Calendar.getInstance();

		int nHour = c.get(Calendar.HOUR_OF_DAY);
		int nMinute = c.get(Calendar.MINUTE);
		int nSecond = c.get(Calendar.SECOND);

		return getTimeString(nHour, nMinute, nSecond, sSep);
	}

	/**
	 * Splits the millisecond gap into days, hours, minutes, seconds and milliseconds. For example,
	 * 93784067 ms gives 67 ms, 4 s, 3 min, 2 h and 1 day, which formats as "1 02:03:04.067". The
	 * end must not be before the start, because a negative gap gives negative remainders in every
	 * field.
	 */
	public static String getDiffTimeString(Date dateStart, Date dateEnd){
		long nDiff = dateEnd.getTime() - dateStart.getTime();

		long nTemp = nDiff;
		int nMilli = (int)(nTemp % 1000);
		nTemp /= 1000;
		int nSec = (int)(nTemp % 60);
		nTemp /= 60;
		int nMin = (int)(nTemp % 60);
		nTemp /= 60;
		int nHour = (int)(nTemp % 24);
		long nDay = nTemp / 24;

		// Whole days lead the string, as in "2 03:04:05.067", when there are any.
		String sTime = nDay > 0 ? nDay + " " : "";
		sTime = sTime + StringPadding.getPadLeft(Integer.toString(nHour), 2, '0');
		sTime = sTime + ":";
		sTime = sTime + StringPadding.getPadLeft(Integer.toString(nMin), 2, '0');
		sTime = sTime + ":";
		sTime = sTime + StringPadding.getPadLeft(Integer.toString(nSec), 2, '0');
		sTime = sTime + ".";
		sTime = sTime + StringPadding.getPadLeft(Integer.toString(nMilli), 3, '0');

		return sTime;
	}

}
