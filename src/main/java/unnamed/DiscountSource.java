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
	/** The related item's code; reading it may fail its validation, which the refund invoice's record catches. */
	public ItemCode getItemRelatedInfo() throws ValidationException6;
	/** Quantity of the refunded sale that carried the discount. */
	public INumber getQuantityFactor();
}
