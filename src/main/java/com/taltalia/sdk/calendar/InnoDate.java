/*
 * Plain year, month and day holder; InnoCalendar matches Month as 1-based.
 */
package com.taltalia.sdk.calendar;

public class InnoDate {
	public int Year;		
	public int Month;
	public int Day;
	
	public InnoDate() {		
	}
	
	public InnoDate(int year, int month, int day){
		Year = year;
		Month = month;
		Day = day;
	}
}
