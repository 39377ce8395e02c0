/*
 * Finds the CardRuleSet for a code and receipt editor and takes customer info;
 * SaleTransaction.applyPaymentHandler accepts one.
 */
package unnamed;

public interface PaymentHandler {

    CardRuleSet findRules(Value2 code, ReceiptEditor3 editor);

    void setCustomerInfo(CustomerInfo value);
}
