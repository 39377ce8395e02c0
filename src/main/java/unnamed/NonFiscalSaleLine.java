package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * A sale line of a receipt printed on a non-fiscal printer: name, unit, tax group, price,
 * quantity and discount as the printer driver hands them over.
 */
public class NonFiscalSaleLine {

    final String name;

    final String unit;

    final TaxGroup vat;

    final INumber price;

    final INumber quantity;

    final Discount3 discount;

    final NonFiscalReceipt owner;

    public NonFiscalSaleLine( NonFiscalReceipt owner, String name, String unit, TaxGroup vat, INumber price, INumber quantity, Discount3 discount ) {
        super();

        this.owner = owner;
        this.name = name;
        this.unit = unit;
        this.vat = vat;
        this.price = price;
        this.quantity = quantity;
        this.discount = discount;
    }

    /**
     * Whether this line holds the given values; the amounts are compared by value.
     */
    boolean matches( String name, String unit, TaxGroup vat, INumber price, INumber quantity ) {
        return this.name.equals(name) && this.unit.equals(unit) && this.vat == vat
                && this.price.compareTo(price) == 0 && this.quantity.compareTo(quantity) == 0;
    }
}
