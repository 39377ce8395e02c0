/*
 * Signals a cancelled transaction and keeps the terminal's response; the message is a fixed
 * cancellation text when the user cancelled, otherwise the result's description.
 */
package unnamed;

class CancelledTransactionException extends Exception {
	CancelledTransactionException(TransactionResponse7 result, boolean cancelledByUser) {
		super(cancelledByUser ? "Transakcja unieważniona" : result.result.describe());
		this.result = result;
	}

	TransactionResponse7 getResult() {
		return this.result;
	}

	private final TransactionResponse7 result;
}
