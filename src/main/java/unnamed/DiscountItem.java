/*
 * Contract for one discount on a receipt line: its rule descriptor, base and discounted amounts,
 * label, kind and text, plus a copy method.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Opisuje cechy upustu na pozycji paragonu
 *<p>
 *
 */
public interface DiscountItem
{
	public NumericRule getDescriptor();

	public INumber getBaseAmount();

	public INumber getAmount();

	public String getLabel();

	/**
	 * Implementations may drop the ReceiptEditingWarning clause, as DiscountLine does.
	 */
	public void setAmount(INumber amount) throws ReceiptEditingWarning;

	public DiscountItem copy();

	public DiscountKind getKind();

	public String getText();
}
