/*
 * Holds a date, plus the date it had before its first change since reset. Dates are copied on the
 * way in and out, so callers never share the stored instance.
 */
package unnamed;

public class RecordState {
    // wartość sprzed pierwszej zmiany; null gdy nie zapamiętano
    private CalendarDate savedRecord = null;
    private CalendarDate record = null;

    /**
     * A duplicate is returned, so changing the result leaves the stored date untouched. A missing
     * date gives null.
     */
    public CalendarDate getRecord() {
        if (record != null) {
            return record.duplicate();
        } else {
            return null;
        }
    }

    /**
     * When the current date is null, the saved date stays null. A later set then saves again,
     * which records whatever date is current at that point.
     */
    public void setRecord(CalendarDate v) {
        if (savedRecord == null) {
            savedRecord = record;
        }
        record = DateFactory.copyOf(v);
    }

    public void reset() {
        savedRecord = null;
    }

    /**
     * A null date leaves the record empty. Any other date is stored as a copy.
     */
    public RecordState(CalendarDate date) {
        if (date != null) {
            record = DateFactory.copyOf(date);
        }
    }

    public RecordState() {
        record = null;
    }

    /**
     * The constructor copies the record again, and the new state starts without a saved date.
     */
    public RecordState copy() {
        return new RecordState(record);
    }
}
