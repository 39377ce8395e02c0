/*
 * Checked exception with a message and optional cause; ApplicationState.openDocument declares it.
 */
package unnamed;

public class PrinterException2 extends Exception {
    public PrinterException2(String _message) {
        super(_message);
    }

    public PrinterException2(String _message, Throwable _cause) {
        super(_message, _cause);
    }
}
