package unnamed;

/**
 * Stand-in for the transaction protocol of the ITCard2 (VeriFone) card terminal (a device, not
 * rebuilt here): it sends nothing over the link and plays the terminal's side of the operation. The
 * terminal asks to confirm the amount asked; yes approves it as the link layer reports an accepted
 * transaction (success, finished, no error message), no cancels it (not successful, finished, with
 * the reason).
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
		ui.beginOperation();
		boolean accepted = ui.confirmAction("Zatwierdzic kwote " + transaction.getAmount().toStringFormatted("0.00") + " PLN?",
				null, PartyRole.CUSTOMER);
		final String message = accepted ? "" : "Transakcja przerwana na terminalu " + terminal.getDescription();
		transaction.setSuccess(accepted);
		transaction.setFinished(true);
		transaction.setErrorMessage(message);
		transaction.setReceiptText("");
		ui.showMessage(accepted ? "Transakcja zaakceptowana." : message);
		// as the other terminals' handlers: the message stays 1.5 s, after the dialog has put its
		// buttons back from the question
		StringUtils.pause(1500);
		if (accepted) {
			ui.showSuccess();
		} else {
			ui.showFailure();
		}
	}

	@Override
	public boolean isAsynchronous() {
		return false;
	}
}
