package unnamed;

/**
 * The product list of a receipt page, read by row (the row of the page's product table).
 */
public interface ReceiptPageLines {

	/**
	 * Code of the product at the row.
	 */
	String getCodeAt(int row) throws ProductQueryException;
}
