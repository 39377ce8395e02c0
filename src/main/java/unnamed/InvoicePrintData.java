/*
 * Read-only description of everything a printed invoice needs: header data (title, number, dates,
 * issuer), the seller, buyer and recipient, the rows and container lists, the VAT breakdown and
 * totals, the payment figures and free texts. It declares no setters. The default methods at the
 * end only forward to the abstract getters and hold no state of their own.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

public interface InvoicePrintData {

    String getTitle();

    String getNumber();

    String getSubtitle();

    CalendarDate getIssueDate();

    CalendarDate getSaleDate();

    String getReceiptNumbers();

    boolean isDuplicate();

    String getIssuePlace();

    String getIssuerName();

    INumber getPaidAmount();

    INumber getAmountToPay();

    PaymentTermType getPaymentTerm();

    SaleTotals[] getDocumentReferences();

    CalendarDate getPaymentDate();

    String getPaymentsDescription();

    ProductDataView getSeller();

    ReceiptData6 getBuyer();

    ReceiptSnapshot getRecipient();

    /**
     * Rows and container lists come back as raw lists, so element types are not checked at
     * compile time.
     */
    List getRows();

    List getIssuedContainers();

    INumber getIssuedContainersValue();

    List getReturnedContainers();

    INumber getReturnedContainersValue();

    VatRateAmounts[] getVatRates();

    INumber getGrossTotal();

    INumber getVatTotal();

    INumber getNetTotal();

    String getComment();

    INumber getContainersBalance();

    INumber getPaid();

    INumber getAmountDue();

    INumber getAmountDueWithContainers();

    String getAdditionalText();

    boolean isGrossPrices();

    INumber getAdvancePayment();

    INumber getRounding();

    /**
     * Buyer address parts are also given as separate strings, besides the object returned by
     * getBuyer.
     */
    String getBuyerStreet();

    String getBuyerHouseNumber();

    String getBuyerPostCode();

    String getReceiptReferences();

    String getFooterText();

    Value2 getIdentifier();

    INumber getDiscount();

    String getGtuGroups();

    // Printer drivers name some members in other ways; they read the members above.

    default PaymentTermType getPaymentTermType() {
        return getPaymentTerm();
    }

    /**
     * getPeriod, like getPaymentTermType, returns getPaymentTerm unchanged, so an implementation
     * that overrides getPaymentTerm changes all three.
     */
    default PaymentTermType getPeriod() {
        return getPaymentTerm();
    }

    /**
     * getKind, getState, getMode and getExtra return what getSeller, getBuyer, getRecipient and
     * getIdentifier return, with no conversion.
     */
    default ProductDataView getKind() {
        return getSeller();
    }

    default ReceiptData6 getState() {
        return getBuyer();
    }

    default ReceiptSnapshot getMode() {
        return getRecipient();
    }

    default Value2 getExtra() {
        return getIdentifier();
    }
}
