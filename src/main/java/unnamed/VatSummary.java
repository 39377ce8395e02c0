package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One VAT summary row; an unreadable Brutto or Value field yields zero.
 */
class VatSummary implements BillTaxRow {

    final FieldAccessor accessor;

    VatSummary(FieldAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public TaxGroup getTaxGroup() {
        return new TaxRate(this);
    }

    @Override
    public INumber getGross() {
        try {
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Brutto"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getValue() {
        try {
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Value"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }
}
