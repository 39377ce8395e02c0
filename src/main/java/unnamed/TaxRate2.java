/*
 * Pairs a PaymentForm3 tax group with an int code.
 */
package unnamed;

public interface TaxRate2 {

    PaymentForm3 getTaxGroup();

    int getCode();

}
