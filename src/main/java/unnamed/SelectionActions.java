/*
 * Pair of callbacks that apply or cancel a selection; only cancelling declares
 * ProcessingException.
 */
package unnamed;

public interface SelectionActions {
	void applySelection();
	
	void cancelSelection() throws ProcessingException;
}
