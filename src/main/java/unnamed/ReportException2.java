/*
 * Checked exception that carries a message together with its underlying cause.
 */
package unnamed;

public class ReportException2 extends Exception {
	public ReportException2(String message, Throwable t) {
		super(message, t);
	}
}
