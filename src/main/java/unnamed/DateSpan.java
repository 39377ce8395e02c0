package unnamed;

/**
 * A period from its start date to its end date, both included.
 */
public interface DateSpan {

	CalendarDate getStartDate();

	CalendarDate getEndDate();
}
