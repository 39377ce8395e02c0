package unnamed;

/**
 * The lines of a receipt page's receipt, read by row (the row of the page's line table).
 */
public interface ReceiptPageLines {

	/**
	 * Code the line at the row was sold under.
	 */
	String getCodeAt(int row) throws ReceiptEditingException;
}
