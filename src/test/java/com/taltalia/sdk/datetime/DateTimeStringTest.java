/*
 * Checks DateTimeString's date and time formatting, its date arithmetic and its time differences,
 * and StringPadding's left and right padding.
 */
package com.taltalia.sdk.datetime;

import static org.junit.Assert.assertEquals;

import com.taltalia.sdk.util.StringPadding;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import org.junit.Test;

public class DateTimeStringTest {
	@Test
	public void paddedDatesAndTimes() {
		assertEquals("2013-03-06", DateTimeString.getDateString(2013, 3, 6, "-"));
		// Month, day and time parts are padded to two digits, and a null separator joins them with
		// nothing.
		assertEquals("20130306", DateTimeString.getDateString(2013, 3, 6, null));
		assertEquals("07:05:09", DateTimeString.getTimeString(7, 5, 9, ":"));
		assertEquals("070509", DateTimeString.getTimeString(7, 5, 9, null));
	}

	@Test
	public void dateMovedByYearsMonthsAndDays() {
		Calendar c = new GregorianCalendar(2013, Calendar.JANUARY, 31);
		// 2013-01-31 plus a year and a month clamps to 28 February 2014. The Calendar is changed
		// in place, so each later call starts from the last result. One day on gives 1 March. Then
		// two months back gives 1 January, and one day back gives 31 December 2013.
		assertEquals("2014/02/28", DateTimeString.getCalculatedDateString(c, 1, 1, 0, "/"));
		assertEquals("2014-03-01", DateTimeString.getCalculatedDateString(c, 0, 0, 1, "-"));
		assertEquals("2013-12-31", DateTimeString.getCalculatedDateString(c, 0, -2, -1, "-"));
	}

	@Test
	public void differenceOfTwoDates() {
		Date start = new Date(1000000L);
		Date end = new Date(1000000L + ((3 * 60 + 4) * 60 + 5) * 1000L + 67);
		assertEquals("03:04:05.067", DateTimeString.getDiffTimeString(start, end));
		// A difference of 3 h 4 min 5 s 67 ms is shown as hours, minutes, seconds and
		// milliseconds. With two more days, the day count is put in front.
		assertEquals("2 03:04:05.067", DateTimeString.getDiffTimeString(start, new Date(end.getTime() + 2 * 86400000L)));
	}

	@Test
	public void paddingLeftRightAndLongEnough() {
		assertEquals("00042", StringPadding.getPadLeft("42", 5, '0'));
		assertEquals("ab**", StringPadding.getPadRight("ab", 4, '*'));
		// A string already longer than the width comes back unchanged from both pad methods.
		assertEquals("123456", StringPadding.getPadLeft("123456", 4, '0'));
		assertEquals("123456", StringPadding.getPadRight("123456", 4, '0'));
	}
}
