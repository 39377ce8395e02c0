/*
 * A count with start and end CalendarDate values, all read-only.
 */
package unnamed;

public interface Span {
	public int getCount();
	public CalendarDate getStart();
	public CalendarDate getEnd();
}
