/*
 * Presents the item's discount value and discount type as a NumericRule. Both are read once in the
 * constructor, so later assignments to the item's discountValue or discountType do not reach this
 * entry.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TaxRateEntry
    implements NumericRule
{
    INumber rate;
    DiscountMode rateType;
    final ReceiptItem6 context;

    TaxRateEntry(ReceiptItem6 item)
    {
        this.context = item;

        this.rate = TNumbersFactory.createNumber(this.context.discountValue);
        this.rateType = this.context.discountType;
    }

    @Override
    public INumber getNumber()
    {
        return this.rate;
    }

    @Override
    public DiscountMode getType()
    {
        return this.rateType;
    }
}
