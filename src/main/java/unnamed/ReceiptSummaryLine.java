package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Opisuje pojedynczą linię podsumowania promocji na paragonie
 *
 */
public interface ReceiptSummaryLine
{
	/**
	 * Single line of the promotion summary printed on the receipt.
	 */
	public INumber getAmountA();

	public INumber getAmountB();

	public String getCaption();

	public String getValueText();
}
