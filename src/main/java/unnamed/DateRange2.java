package unnamed;

import java.util.GregorianCalendar;

/**
 * Zakres dat.
 */
interface DateRange2 {
    /**
     * Start and end days are ints that are read relative to the reference date.
     */
    int getStartDay();
    int getEndDay();
    GregorianCalendar getReferenceDate();
}
