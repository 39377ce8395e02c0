/*
 * Single-method contract for objects that can be dismissed, possibly throwing ProcessingException.
 */
package unnamed;

public interface Dismissible{
	void dismiss() throws ProcessingException;
}
