package unnamed;

// reports whether the currency confirmation has been cancelled
class ConfirmationCallback implements CancelChecker {
	private PaymentTerminalHandler owner;
	final private PaymentTerminalHandler handler;

	ConfirmationCallback(PaymentTerminalHandler handler, PaymentTerminalHandler owner) {
		this.handler = handler;
		this.owner = owner;
	}

	/**
	 * Reads the owner's flag on every call, so a dialog closed later is seen immediately.
	 */
	@Override
	public boolean isCancelled() {
		return owner.dialogClosed;
	}
}
