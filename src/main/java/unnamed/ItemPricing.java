/*
 * Public mutable holder of one item's kind, index and amounts. Every amount starts at
 * TNumbersFactory.ZERO, so an unset figure reads as zero rather than null.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ItemPricing {

    public int kind;
    public int index;
    public INumber quantity = TNumbersFactory.ZERO;
    public INumber netValue = TNumbersFactory.ZERO;
    public INumber grossValue = TNumbersFactory.ZERO;
    public INumber vatValue = TNumbersFactory.ZERO;
    public INumber discount = TNumbersFactory.ZERO;
    public INumber deposit = TNumbersFactory.ZERO;
    public INumber total = TNumbersFactory.ZERO;
}
