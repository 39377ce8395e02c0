package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * One VAT summary row: the gross (Brutto) and tax (Value) fields, the net amount being their
 * difference; an unreadable field yields zero.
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

    public INumber getGross() {
        try {
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Brutto"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getNetAmount() {
        return getGross().subtract(getTaxAmount());
    }

    @Override
    public INumber getTaxAmount() {
        try {
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Value"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }
}
