package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Price arithmetic of one receipt item for ItemValueEditor: the value of a quantity at a price,
 * and the quantity that a value buys at a price. Either may reject the combination.
 */
interface ItemOptions {

	INumber calculateValue(INumber quantity, INumber price) throws ReceiptEditingException;

	INumber calculateQuantity(INumber value, INumber price) throws ReceiptEditingException;
}
