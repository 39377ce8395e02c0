package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A receipt line that carries discount amounts split into net, gross, VAT and unit parts.
 */
public interface DiscountSource extends ReceiptItem5 {
	public INumber getDiscountNet();
	public INumber getCorrectedQuantity();
    public INumber getCorrectedAmountVat();
    public INumber getDiscountUnit();
    public INumber getDiscountTotal();
	public INumber getDiscountBase();
	public ItemCode getItemRelatedInfo();
}
