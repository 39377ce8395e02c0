package unnamed;

/**
 * Listener for the text a fiscal printer prints outside a sale (card terminal slips and the
 * like): MainApplication.setPaymentListener hands it to the card payment printer's wrapper,
 * which passes on each non-product text line and tells it when the document is finished.
 */
public interface DocumentPrinter {

	/**
	 * @param text printed line
	 * @param done true when the card printer is not started yet, so the printout is complete
	 */
	void printLine(String text, boolean done) throws TerminalException;

	void finish();
}
