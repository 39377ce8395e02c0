/*
 * Checked exception with a message and a cause; SerialPortEvents throws it when its serial port
 * cannot be opened.
 */
package pl.com.galnolix.cashierevents;

public class CashierEventException extends Exception {

	public CashierEventException(String message, Throwable cause) {
		super(message, cause);
	}

}
