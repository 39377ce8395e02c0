package unnamed;

/**
 * Date checks of a customer card picked in the customer search (CustomerSelectDialog hands them
 * to CustomerCardValidator): getFromDate tells whether an invalid validity date is checked,
 * getToDate whether the date checks are skipped. Both are off until set.
 */
public class DatabaseConfig {

    private boolean fromDate = false;
    private boolean toDate = false;

    public boolean getFromDate() {
        return fromDate;
    }

    public void setFromDate(boolean fromDate) {
        this.fromDate = fromDate;
    }

    public boolean getToDate() {
        return toDate;
    }

    public void setToDate(boolean toDate) {
        this.toDate = toDate;
    }
}
