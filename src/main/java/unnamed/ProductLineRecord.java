package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * One amount with its method, reference and tax group, as handed to the printer's discount and
 * payment calls.
 */
class ProductLineRecord implements LineDiscount {

    private final String method;
    private final String reference;
    private final INumber amount;
    private final TaxGroup taxGroup;

    ProductLineRecord(String method, String reference, INumber amount, TaxGroup taxGroup) {
        this.method = method;
        this.reference = reference;
        this.amount = amount;
        this.taxGroup = taxGroup;
    }

    @Override
    public INumber getAmount() {
        return amount;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public String getReference() {
        return reference;
    }

    @Override
    public TaxGroup getCurrency() {
        return taxGroup;
    }
}
