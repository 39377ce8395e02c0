/*
 * Checked exception raised while handling bills, carrying a message and optionally the causing
 * throwable.
 */
package unnamed;

/**
 * Wyjątki zgłaszane przy obsłudze rachunków.
 */
@SuppressWarnings("serial")
class BillException extends Exception {

    public BillException(String stmt, String code) {
        super(stmt);
    }

    public BillException(String stmt) {
        super(stmt);
    }

    public BillException(String stmt, Throwable th) {
        super(stmt, th);

    }
}
