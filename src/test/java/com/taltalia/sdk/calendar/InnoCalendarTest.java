/*
 * Checks the month grid of InnoCalendar under Robolectric. Each test uses a calendar built into a
 * fresh activity's layout, set to 15 October 2025, then laid out by initCalendar, and reads its
 * cells through m_cellLy. Weeks run Sunday first, and the tests use cells 7 to 48, six weeks, so
 * the 1st of a month sits at 7 plus its weekday index. Months in DayLayout count from 1.
 * Navigation, scheduled-date marks, clicks and styling are each checked against cell positions
 * worked out this way.
 */
package com.taltalia.sdk.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class InnoCalendarTest {
	private InnoCalendar calendar;

	@Before
	public void buildIntoActivity() {
		Activity activity = Robolectric.setupActivity(Activity.class);
		LinearLayout target = new LinearLayout(activity);
		activity.setContentView(target);
		calendar = new InnoCalendar(activity, target);
		// The date is set on the underlying Calendar before initCalendar, so the grid is laid out
		// for that month.
		calendar.getCalendar().set(2025, Calendar.OCTOBER, 15); // October 2025 starts on a Wednesday
		calendar.initCalendar();
	}

	/**
	 * Compares year, month and day as one string, so a failure shows the whole date the cell
	 * holds.
	 */
	private void assertCell(int cell, int year, int month, int day) {
		DayLayout d = calendar.m_cellLy[cell];
		assertEquals(year + "-" + month + "-" + day, d.Year + "-" + d.Month + "-" + d.Day);
	}

	@Test
	public void showsTheMonthOfItsDate() {
		// Wednesday is index 3 in a Sunday-first week, so 1 October lands at 7 + 3 = 10 and 31
		// October at 10 + 30 = 40. The cells around them hold the neighbouring months' days, and
		// ReferenceMonth of cell 10 names the month shown.
		assertEquals(10, calendar.m_startPos);
		assertCell(7, 2025, 9, 28);
		assertCell(9, 2025, 9, 30);
		assertCell(10, 2025, 10, 1);
		assertCell(40, 2025, 10, 31);
		assertCell(48, 2025, 11, 8);
		assertEquals(10, calendar.m_cellLy[10].ReferenceMonth);
	}

	@Test
	public void movesByMonthAndYear() {
		// Each move lays the grid out again: a Saturday start puts the 1st at 7 + 6 = 13, a Monday
		// start at 8 and a Tuesday start at 9. nextYear and prevYear keep the month.
		calendar.nextMonth(); // November 2025 starts on a Saturday
		assertCell(13, 2025, 11, 1);
		calendar.prevMonth();
		calendar.prevMonth(); // September 2025 starts on a Monday
		assertCell(8, 2025, 9, 1);
		calendar.nextYear(); // September 2026 starts on a Tuesday
		assertCell(9, 2026, 9, 1);
		calendar.prevYear();
		assertCell(8, 2025, 9, 1);
	}

	@Test
	public void scheduledDatesMarkTheirCell() {
		// 3 October is at 10 + 2 = 12 and 20 October at 10 + 19 = 29. Removing one date clears
		// only its cell, and clearScheduledDate clears the other.
		calendar.addScheduledDate(new InnoDate(2025, 10, 3));
		calendar.addScheduledDate(new InnoDate(2025, 10, 20));
		assertTrue(calendar.m_cellLy[12].showSchedule);
		assertTrue(calendar.m_cellLy[29].showSchedule);
		assertFalse(calendar.m_cellLy[11].showSchedule);
		calendar.removeScheduledDate(new InnoDate(2025, 10, 3));
		assertFalse(calendar.m_cellLy[12].showSchedule);
		assertTrue(calendar.m_cellLy[29].showSchedule);
		calendar.clearScheduledDate();
		assertFalse(calendar.m_cellLy[29].showSchedule);
	}

	@Test
	public void clickSelectsTheDayAndTellsTheListener() {
		// The listener's arguments go into an array because the anonymous class can only change
		// the contents of an effectively final variable.
		final int[] clicked = new int[3];
		calendar.setDayClickListener(new InnoCalendar.DayClickListener() {
			public void onClick(View targetLy, int year, int month, int day) {
				clicked[0] = year;
				clicked[1] = month;
				clicked[2] = day;
			}
		});
		// Cell 9 holds 30 September from the previous month. Clicking it still reports and selects
		// that date, and getData formats the selection with the given pattern, padding month and
		// day.
		calendar.m_cellLy[9].performClick();
		assertEquals("2025-9-30", clicked[0] + "-" + clicked[1] + "-" + clicked[2]);
		assertEquals("2025-09-30", calendar.getData("yyyy-MM-dd"));
	}

	@Test
	@Config(qualifiers = "xhdpi") // density 2
	public void styleReachesTheCellsAndTheHighlightFollowsTheDate() {
		// A new calendar is built so that colours and text size are set before initCalendar runs.
		// Under the xhdpi qualifier the size of 20 comes back as 40 pixels.
		Activity activity = Robolectric.setupActivity(Activity.class);
		calendar = new InnoCalendar(activity, new LinearLayout(activity));
		calendar.getCalendar().set(2025, Calendar.OCTOBER, 15);
		InnoCalendar.gsCalendarColorParam colors = calendar.getBasicColorParam();
		colors.m_sundayTextColor = Color.GREEN;
		calendar.setColorParam(colors);
		calendar.setTextSize(20);
		calendar.initCalendar();

		// Cell 14 opens the second week, so it is a Sunday and takes the Sunday text colour.
		TextView sunday = (TextView) drawn(14).getChildAt(0); // Oct 5
		assertEquals(40f, sunday.getTextSize(), 0.01f);
		assertEquals(Color.GREEN, sunday.getCurrentTextColor());

		// Selecting 31 October and moving on a month clamps the day to 30, the last day of
		// November. November starts at cell 13, so the new date is in cell 13 + 29 = 42.
		calendar.m_cellLy[40].performClick(); // Oct 31
		calendar.nextMonth(); // Nov 30, in cell 42
		assertEquals("2025-11-30", calendar.getData("yyyy-MM-dd"));
		// The highlight follows the date. Cell 42 shows m_ColorSelected behind its first child.
		// Cell 40, where 31 October was selected, now holds 28 November and is transparent.
		int selected = calendar.m_cellLy[42].m_ColorSelected;
		assertEquals(selected, ((ColorDrawable) drawn(42).getChildAt(0).getBackground()).getColor());
		assertEquals(Color.TRANSPARENT, ((ColorDrawable) drawn(40).getChildAt(0).getBackground()).getColor());
	}

	/**
	 * Runs onDraw on a bare Canvas before returning the cell, so the checks read its first child
	 * after the cell has drawn.
	 */
	private DayLayout drawn(int cell) {
		calendar.m_cellLy[cell].onDraw(new Canvas());
		return calendar.m_cellLy[cell];
	}
}
