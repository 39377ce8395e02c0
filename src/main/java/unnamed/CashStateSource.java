package unnamed;

/**
 * State of the cash register's sales session, as the main window asks for it.
 */
interface CashStateSource {

	/**
	 * Number of days the session has been open as of the given date.
	 */
	int countDays(CalendarDate date);

	boolean isSessionOpen();

}
