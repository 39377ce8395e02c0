/*
 * Contract for a mutable calendar date-time value. Implementations supply the field accessors,
 * parsing and Java Date conversion. The default methods derive time-of-day fields, SQL types and
 * day arithmetic from toJavaDate and toCalendar, and they build new values through DateFactory.
 */
package unnamed;

import java.util.Date;
import java.util.GregorianCalendar;

public interface CalendarDate extends Comparable {
        void copyFrom(CalendarDate other);
        CalendarDate copy();

        /** The date alone, at midnight of the same day. */
        default CalendarDate getDate() throws DateException {
            return DateFactory.of(getYear(), getMonth(), getDayOfMonth());
        }
        void setYmd(int year, int month, int day) throws DateException;
        void setYmdChecked(int year, int month, int day) throws DateException;
        void setJavaDate(Date date);
        int getYear();
        int getMonth();
        int getDayOfMonth();
        int getDayOfWeek();
        int getDayOfYear();
        int getWeekOfYear();
        int getDaysInMonth();
        int getWeekNumber();
        int getDayIndex();
        int compareDates(CalendarDate date );
        void setYear(int number);
        void setMonth(int number);
        int daysUntil(CalendarDate iDate);
        String format2(String string );
        String toIsoString();
        void setFormatted(String string);
        void setParsed(String string) throws DateException;
        void setParsedWith(String pattern, String text) throws DateException;
        Date toJavaDate();

        /** The date and time as a java.util.Date (same as toJavaDate). */
        default Date get() {
            return toJavaDate();
        }

        GregorianCalendar toCalendar();
        CalendarDate plusDays(int nDays);
        CalendarDate plusMonths(int nMonths);

        void setDayOfMonth(int i);

        CalendarDate minusDays(int i);

        CalendarDate duplicate();
        /**
         * Casts the argument, so comparing with anything that is not a CalendarDate throws
         * ClassCastException.
         */
        default int compareTo(Object iDate) {
            return compareDates((CalendarDate)iDate);
        }


        /**
         * Formats the date with a SimpleDateFormat pattern (same as format2).
         */
        default String format(String pattern) {
            return format2(pattern);
        }

        /**
         * Moves this date by the given number of days, in place.
         */
        default int getDay() throws DateException {
            // Returns getDayOfMonth and leaves the date as it is.
            return getDayOfMonth();
        }
        default int getHour() {
            // Hour on the 24-hour clock, from 0 to 23, as read from the calendar that toCalendar
            // returns.
            return toCalendar().get(java.util.Calendar.HOUR_OF_DAY);
        }
        default int getMinute() {
            return toCalendar().get(java.util.Calendar.MINUTE);
        }
        default int getSecond() {
            return toCalendar().get(java.util.Calendar.SECOND);
        }
        default Date toDate() {
            return toJavaDate();
        }
        default java.sql.Date toSqlDate() {
            // Both SQL conversions take the millisecond instant of toJavaDate, so the time of day
            // is carried in the value.
            return new java.sql.Date(toJavaDate().getTime());
        }
        default java.sql.Timestamp toTimestamp() {
            return new java.sql.Timestamp(toJavaDate().getTime());
        }
        default void addDays(int days) {
            // Calendar.getInstance uses the default time zone and locale. The add call rolls over
            // month and year ends, so 30 January plus 3 gives 2 February, and a negative count
            // moves the date back.
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.setTime(toJavaDate());
            c.add(java.util.Calendar.DATE, days);
            setJavaDate(c.getTime());
        }
        /** The same day at a time of day given in seconds since midnight: 50730 gives 14:05:30. */
        default CalendarDate withTimeOfDay(int seconds) throws DateException {
            // Parts are not range-checked here: 90000 seconds gives hour 25, minute 0 and second
            // 0, which are passed as they are to DateFactory.of.
            return DateFactory.of(getYear(), getMonth(), getDayOfMonth(), seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
}
