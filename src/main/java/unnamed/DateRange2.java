package unnamed;

import java.util.GregorianCalendar;

/**
 * Zakres dat.
 */
interface DateRange2 {
    /**
     * Reply to a transaction open: the session (transaction set) id, the transaction id and the
     * server date.
     */
    int getSessionId();
    int getTransactionId();
    GregorianCalendar getDate();

    // The session id is logged and read as the transaction set id.
    default int getTransactionSetId() {
        return getSessionId();
    }
}
