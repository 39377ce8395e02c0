package unnamed;

/**
 * The product list of a receipt page (its "ReceiptItemList" columns), read by row (the row of the page's product table).
 */
class ReceiptItemList implements ReceiptPageLines {

	final GastroReceiptPanel owner;

	ReceiptItemList(GastroReceiptPanel owner) {
		this.owner = owner;
	}

	/**
	 * Code (the Kod column) of the product at the row of the page's product list.
	 */
	@Override
	public String getCodeAt(int row) throws ProductQueryException {
		return owner.amountField.itemSource.getTable().getCode(row);
	}
}
