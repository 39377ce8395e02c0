/*
 * Exposes one receipt line read through a FieldAccessor: its name, its unit, Amount as the
 * quantity, and Price. Each falls back to "" or zero when its field is unreadable. getTaxGroup and
 * getDiscount return new VatRate and Discount wrappers on each call. These wrappers read their own
 * fields from this same accessor.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptItem implements BillItem {

    final FieldAccessor accessor;

    ReceiptItem(FieldAccessor accessor) {
        this.accessor = accessor;
    }

    @Override
    public String getName() {
        try {
            return accessor.getString("Name");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public String getUnitName() {
        try {
            return accessor.getString("UnitName");
        } catch (DataException e) {
            return "";
        }
    }

    @Override
    public TaxGroup getTaxGroup() {
        return new VatRate(this);
    }

    @Override
    public INumber getQuantity() {
        try {
            // The quantity is read from the Amount field.
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Amount"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public INumber getPrice() {
        try {
            return TNumbersFactory.createNumber(accessor.getBigDecimal("Price"));
        } catch (DataException e) {
            return TNumbersFactory.ZERO;
        }
    }

    @Override
    public Discount3 getDiscount() {
        return new Discount(this);
    }
}
