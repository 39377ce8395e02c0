/*
 * Holds one option-list row as three strings set once in the constructor and exposes them through
 * OptionEntry, with the name serving as the code.
 */
package unnamed;

/**
 * Wiersz listy opcji: kod, ilość, wartość
*/
class ReceiptItemOption implements OptionEntry {

	private String name;
	private String quantity;
	private String amount;
	final ReceiptItemsProvider owner;
	
	public ReceiptItemOption(ReceiptItemsProvider owner, String name, String quantity, String amount) {
		this.owner = owner;
		this.name = name;
		this.quantity = quantity;
		this.amount = amount;
	}

	@Override
	public String getCode() {
		return name;
	}

	@Override
	public String getLabel() {
		// The label shown is the quantity string, not the name.
		return quantity;
	}

	@Override
	public String getValue() {
		return amount;
	}
}
