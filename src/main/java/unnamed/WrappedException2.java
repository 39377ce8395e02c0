/*
 * Checked exception that carries only a message and an underlying cause.
 */
package unnamed;

public class WrappedException2 extends Exception {

	public WrappedException2(String message, Throwable e) {
		super(message, e);
	}

}
