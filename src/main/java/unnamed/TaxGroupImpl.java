/*
 * Tax group built from a BigDecimal rate and an exemption flag; the constructor replaces the ZERO
 * initialiser, and the symbol is always '-'.
 */
package unnamed;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class TaxGroupImpl implements TaxGroup {
    private INumber rate = TNumbersFactory.ZERO;
    private boolean exempt = false;
    private final char symbol;

    TaxGroupImpl(BigDecimal rate, boolean exempt) {
        this.rate = TNumbersFactory.createNumber(rate);
        this.exempt = exempt;
        symbol = '-';
    }
    
    public INumber getRate() {
        return rate;
    }

    public boolean isExempt() {
        return exempt;
    }

    public char getSymbol() {
        return symbol;
    }
}
