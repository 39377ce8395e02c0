package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Accumulated amount and rate for one tax group.
 */
public interface Totalizer {

    TaxGroup getTaxGroup();

    /** Total VAT of the group (the second value the totalizer is built from). */
    INumber getAmount();

    /** Gross total of the group (the first value the totalizer is built from). */
    INumber getQuantity();

    // Callers read the group, the gross and the VAT under these names too.
    default TaxGroup getCurrency() {
        return getTaxGroup();
    }

    default TaxGroup getVatRate() {
        return getTaxGroup();
    }

    default INumber getTotalGross() {
        return getQuantity();
    }

    default INumber getGross() {
        return getQuantity();
    }

    default INumber getBruttoValue() {
        return getQuantity();
    }

    default INumber getTotalVat() {
        return getAmount();
    }

    default INumber getVat() {
        return getAmount();
    }

    default INumber getVatValue() {
        return getAmount();
    }
}
