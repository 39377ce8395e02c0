package unnamed;

/**
 * The lines of a receipt page's receipt, read by row (the row of the page's line table).
 */
class ReceiptItemList implements ReceiptPageLines {

	final GastroReceiptPanel owner;

	ReceiptItemList(GastroReceiptPanel owner) {
		this.owner = owner;
	}

	/**
	 * Code the line at the row was sold under; empty while the page has no receipt.
	 */
	@Override
	public String getCodeAt(int row) throws ReceiptEditingException {
		if (owner.receipt == null) {
			return "";
		}
		return owner.receipt.getLines().getCode(row);
	}
}
