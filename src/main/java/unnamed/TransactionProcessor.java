package unnamed;

/**
 * Stand-in for the transaction protocol of a serial card terminal (a device, not rebuilt here):
 * every operation is answered with a communication error, so the POS goes on as with a terminal
 * that does not answer.
 */
class TransactionProcessor implements TransactionHandler2 {

	private final PaymentUi ui;

	private final CardReader2 terminal;

	TransactionProcessor(PaymentUi ui, CardReader2 terminal) {
		this.ui = ui;
		this.terminal = terminal;
	}

	@Override
	public void runTransaction(TransactionData transaction) {
		final String message = "Brak połączenia z terminalem " + terminal.getDescription();
		ui.beginOperation();
		ui.showMessage(message);
		transaction.setSuccess(false);
		transaction.setFinished(true);
		transaction.setErrorMessage(message);
		transaction.setReceiptText("");
		ui.showFailure();
	}

	@Override
	public boolean isAsynchronous() {
		return false;
	}
}
