package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Product side of one ReceiptItemEditor: the product and barcode of the edited item, as
 * ReceiptLineScanner gives them for a ReceiptLineEditor. The product list is built at once, so a
 * store that cannot be read fails the creation (ReceiptItemEditor.getProvider).
 */
class ItemPropertiesImpl extends ReceiptLineScanner {

	private final ReceiptItemEditor editor;

	ItemPropertiesImpl(ReceiptItemEditor editor) throws AmbiguousCodeException, ProductSaveException {
		super(null);
		this.editor = editor;
		buildStore();
	}

	@Override
	ReceiptItem5 item() {
		return this.editor.item;
	}

	@Override
	ReceiptEditor2 editor() {
		return this.editor.sale;
	}

	@Override
	void setQuantity(INumber amount) throws ReceiptEditingException {
		this.editor.setQuantity(amount);
	}

	@Override
	INumber getPrice() {
		return this.editor.getPrice();
	}
}
