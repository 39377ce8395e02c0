package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * A receipt line that may take a value discount or markup, as the loyalty service hands it to
 * DiscountDistributor: its product code and line index, quantity, unit price and value, with no
 * discount allocated yet.
 */
public class ValueDiscountCandidate extends DiscountItem3 {

    public ValueDiscountCandidate(String code, int line, INumber quantity, INumber price, INumber basePrice,
            INumber minimalPrice, VatRate5 vatRate, INumber value, String unitName, String lineId) {
        super(code, line, quantity, price, TNumbersFactory.ZERO, TNumbersFactory.ZERO, value, TNumbersFactory.ZERO, null, true);
    }
}
