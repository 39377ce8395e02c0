/*
 * Gives the customer lookup and current receipt, checks a count to a CheckResult, and resets.
 */
package unnamed;

public interface SalesSession {

    CustomerLookup getCustomerLookup();

    Receipt5 getReceipt();

    CheckResult check(int count) throws ReceiptEditingException, VatRateException;

    void reset();
}
