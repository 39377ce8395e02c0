/*
 * Declares a date span read through its start and end.
 */
package unnamed;

public interface DateRange {
    public CalendarDate getFrom();
    public CalendarDate getTo();
}
