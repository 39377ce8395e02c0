/*
 * Checked exception that carries only a terminal error message text.
 */
package unnamed;

public class TerminalError extends Exception {
	public TerminalError(String error) {
		super(error);
	}
}
