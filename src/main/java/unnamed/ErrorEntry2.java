package unnamed;

/**
 * An error together with the date value it belongs to.
 */
public interface ErrorEntry2 {
    /**
     * The error that occurred.
     */
    Throwable getError();

    /**
     * The date value the error belongs to.
     */
    CalendarDate getSource();

}
