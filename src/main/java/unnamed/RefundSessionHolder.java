package unnamed;

/**
 * The refund editor's hold on its inner sale editor: the line session opened there and the load
 * session of the editor's terminal that serves prepaid products.
 */
class RefundSessionHolder {

	private final ReceiptRefundEditor owner;

	RefundSessionHolder(ReceiptRefundEditor owner) {
		this.owner = owner;
	}

	/** A line session over the inner sale editor of the refund. */
	RefundLineSession getSession() {
		return new RefundLineSession(this.owner.receiptEditor);
	}

	/**
	 * The load session of the inner editor's terminal, as a sale line takes it for a prepaid
	 * product; a terminal failure is reported as a ShiftException.
	 */
	PrepaidSession getLicenseDate() throws ShiftException {
		try {
			return this.owner.receiptEditor.fiscal.getLoadHandler();
		} catch (DeviceException2 e) {
			throw new ShiftException(e.getMessage(), e);
		}
	}
}
