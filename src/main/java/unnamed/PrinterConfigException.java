/*
 * Checked exception; the three-argument constructor passes only the first message and the cause to
 * Exception.
 */
package unnamed;

public class PrinterConfigException extends Exception {

    public PrinterConfigException(String msg, String msg2, Throwable couse) {
        super(msg, couse);
    }

    public PrinterConfigException(String msg, Throwable couse) {
        super(msg, couse);
    }

}
