package unnamed;

/**
 * A document whose receipt is picked from a list of receipt pages (ReceiptSelectionList): the
 * pages, the current page as the list's data, and the document date.
 */
public interface CommentDocument {

	ReceiptPages getPages();

	void setDate(CalendarDate date) throws SaleException;

	/**
	 * The receipt pages of the document; select takes the index of the chosen list row.
	 */
	interface ReceiptPages {

		Processor current();

		void clear() throws SaleException;

		void select(int index) throws SaleException;
	}
}
