/*
 * Static entry points that build CalendarDate, StopWatch, PageCursor and DateRange3 instances
 * without exposing the classes that implement them. The string and Date builders start from a
 * CalendarDate2 set to the current time and then overwrite it. The field builders go through the
 * validating CalendarDate2 constructors, so out-of-range fields throw DateException.
 */
package unnamed;

import java.util.Date;
import java.util.GregorianCalendar;

public class DateFactory {

public static CalendarDate parse(String p_pattern, String p_value)
         throws DateException {
	CalendarDate date;
	date = new CalendarDate2();
	// The starting current time is fully replaced by the parsed value; on failure the exception
	// propagates and no date is returned.
	date.setParsedWith(p_pattern, p_value);
	return date;
}

public static CalendarDate parseWithPattern(String p_pattern, String p_value)
         throws DateException {
	return parse(p_pattern, p_value);
}

public static CalendarDate parseCompact(String p_value) {
	CalendarDate date;
	date = new CalendarDate2(); 
	// No checked exception is declared, yet setFormatted throws DateException for a bad value
	// through sneakyThrow; fromCompact(String) declares it.
	date.setFormatted(p_value);
	return date;
}


public static CalendarDate parseDateTime(String p_value)
         throws DateException {
	CalendarDate date;
	date = new CalendarDate2();
	date.setParsed(p_value);
	return date;
}

public static CalendarDate fromMillis(long p_time) {
	CalendarDate wynik;
	wynik = new CalendarDate2();
	wynik.setJavaDate(new Date(p_time));
	return wynik;
	}

public static CalendarDate fromDate(Date p_date) {
	CalendarDate wynik;
	wynik = new CalendarDate2();
	// Builds a new Date from the millis, so later changes to p_date do not affect the result.
	wynik.setJavaDate(new Date(p_date.getTime()));
	return wynik;
	}

public static CalendarDate now() {
	return new CalendarDate2();
	}

public static CalendarDate of(int p_year, int p_month, int p_day) throws DateException {
	// The month is 1-based; of(2023, 2, 29) throws DateException because 2023 is not a leap year.
	return new CalendarDate2(p_year, p_month, p_day);
}

public static CalendarDate of(int p_year, int p_month, int p_day, 
		int p_hour, int p_minute) throws DateException {
 	return new CalendarDate2(p_year, p_month, p_day, p_hour, p_minute);
}

public static CalendarDate of(int p_year, int p_month, int p_day, int p_hour, 
		int p_minute, int p_second) throws DateException {
	return new CalendarDate2(p_year, p_month, p_day,
					p_hour, p_minute, p_second);
}

public static CalendarDate ofFull(int p_year, int p_month, int p_day, int p_hour,
		int p_minute, int p_second) throws DateException {
	return of(p_year, p_month, p_day, p_hour, p_minute, p_second);
}

public static CalendarDate fromCompact(String p_value) throws DateException {
	return parseCompact(p_value);
}

public static CalendarDate fromCompact(Date p_date) {
	return fromDate(p_date);
}

public static StopWatch newStopwatch() {
	return createStopWatch();
}

public static CalendarDate copyOf(CalendarDate p_copy) {
	CalendarDate2 wynik;
	wynik = new CalendarDate2();
	// For a CalendarDate2 source the copy matches to the second with milliseconds zero.
	wynik.copyFrom(p_copy);
	return wynik;
}

public static CalendarDate copyOf(Date p_copy) {
	return fromDate(p_copy);
}

public static CalendarDate fromCalendar(GregorianCalendar p_copy) {
	CalendarDate2 wynik;
	wynik = new CalendarDate2();
	wynik.setCalendar(p_copy);
	return wynik;
}

public static StopWatch createStopWatch() {
	return new Stopwatch();
}
public static PageCursor createTimeWindow(String p_span)
throws DateException {
	// p_span has the form HH:mm-HH:mm, for example 22:00-06:00; any other shape throws
	// DateException.
	return new TimeWindow(p_span);
}

public static DateRange3 createRange() {
	return new DateRangeImpl();
}

public static DateRange3 createRange(DateRangeType p_range1Type) {
	return new DateRangeImpl(p_range1Type);
}

public static DateRange3 createRange(int p_count1, DateRangeType p_range1Type) {
	return new DateRangeImpl(p_count1, p_range1Type);
}

public static DateRange3 createRange(int p_count1,
				DateRangeType p_range1Type, CalendarDate p_range1Main) {
	return new DateRangeImpl(p_count1, p_range1Type, p_range1Main);
}

public static DateRange3 createRange(int p_count1, DateRangeType p_range1,
				CalendarDate p_range1Main, CalendarDate p_range2Second) {
	return new DateRangeImpl(p_count1, p_range1, p_range1Main, p_range2Second);
}

// day number counted from 1899-12-30
public static CalendarDate fromSerialDay(int serialNumber) {
	CalendarDate result;
	// Starts at midnight of the base day, and setYear adds days to it, so serial 2 gives
	// 1900-01-01 00:00 and negative serials go back before the base.
	result = new CalendarDate2(1899, 12, 30);

	result.setYear(serialNumber);
	
	return result;
}


}
