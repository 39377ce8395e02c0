/*
 * Declares one shift entry line: quantity, amount, discount, tax, product, VAT information, and
 * voided or cleared flags.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ShiftEntry {

    INumber getQuantity();

    INumber getAmount();

    NumericRule getStatus();

    Product2 getItem() throws RuleException;

    INumber getDiscount();

    INumber getTax();

    VatRate5 getPaymentInfo() throws RuleException;

    boolean isVoided();

    boolean isCleared();
}
