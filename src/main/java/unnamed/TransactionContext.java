package unnamed;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * The customer and loyalty card bound to one document (ReceiptCustomer for a sale's receipt).
 */
public interface TransactionContext extends TerminalOperations {
    String getReference();
    /** Id of the document's customer; null when none is set. */
    Value2 getCustomerId();
    Customer2 getCustomer();
    CustomerInfo2 getCustomerInfo();
    int getDocumentPoints();
    void setComment(String comment);
    INumber getPointsTotal();
    RefreshableView getLoyaltyTransactions();
    CardRule[] getCardRules();
    INumber getDiscountAmount();
    /** True while no customer is set. */
    boolean isEmpty();
    void setForceAssign(boolean forceAssign);
    void setSilentMode(boolean silentMode);
    boolean isSilentMode();
    /**
     * Removes the customer; force skips the sale's adjustment check and recalc re-applies the
     * discount rate.
     */
    void resetCustomer(boolean force, boolean recalc) throws ReceiptEditingException;
    /**
     * Brings the sale up to date after a card or customer was assigned: recalc re-applies the
     * discount rate, notify tells the cashier listeners the customer's discount.
     */
    void update(boolean recalc, boolean notify);
    String getSavedCardNumber();
    String getDisplayCardNumber();
    /** The terminal may be null: the card service finds or creates one for the card. */
    void assignCardNumber(String cardId, PaymentTerminal terminal);
    void assignPinpadCard(PinpadResult result, PaymentTerminal terminal) throws ReceiptEditingException, RuleException2, DocumentException, DataException, ShiftException;
    /** Stores the NIP with its digits only. */
    void setNip(String nip);
    void setNote(String note);
    /** The WZ view marks the document's recipient as changed or removed. */
    void setChanged(boolean changed);
    void setCleared(boolean cleared);
    /** Recipient text shown by the WZ view; empty when the customer's own description is shown. */
    void setText(String text);
    String getText();
    String getCardNumber();
    PromoOptions getPromoOptions();
    StringEditor getPointsList();
    StringEditor getNamesList();
    void resetLists();
    /**
     * Releases the context from the VAT invoice its receipt was opened in (the invoice window is
     * left without saving): vatInvoice tells whether card assignments still reuse the invoice's
     * closed discount session. Contexts not bound to an invoice have nothing to release.
     */
    default void release(boolean vatInvoice) {
    }
    /** The card currently assigned to the document: its number, or null when none is (an empty card number). */
    default String getCurrentCard() {
        String number = getCardNumber();
        return (number == null || number.length() == 0) ? null : number;
    }

    /** Limit of the document's cashier; no customer context holds one, so there is none (null). */
    default INumber getLimit() {
        return null;
    }
    /** Nothing records a printed transport order, so it counts as not printed. */
    default boolean isTransportOrderPrinted() {
        return false;
    }
    /** Name of the document's customer; null when none is set. */
    default String getCustomerName() {
        Customer2 customer = getCustomer();
        return customer == null ? null : customer.getName();
    }
    /** Name and address block of the document's customer; empty when none is set. */
    default String getDescription() {
        Customer2 customer = getCustomer();
        return customer == null ? "" : customer.getDescription();
    }
    /** Payment term in days of the document's customer; 0 when none is set. */
    default int getPaymentDays() {
        Customer2 customer = getCustomer();
        return customer == null ? 0 : customer.getPaymentTerm();
    }
    /**
     * Whether the payment term was entered by hand instead of taken from the customer; no context
     * holds a term entered by hand, so false.
     */
    default boolean isManualPaymentDays() {
        return false;
    }
    /**
     * Name and address block of the customer data saved with the document (getCustomerInfo); null
     * when none is saved. DocumentFactory4.confirmDataChange compares it with getSecond.
     */
    default String getFirst() {
        CustomerInfo2 saved = getCustomerInfo();
        return saved == null ? null : saved.getDescription();
    }
    /** Name and address block of the customer as now in the registry; null when none is set. */
    default String getSecond() {
        Customer2 customer = getCustomer();
        return customer == null ? null : customer.getDescription();
    }
    /** NIP of the document's customer; empty when none is set. */
    default String getCustomerNip() {
        Customer2 customer = getCustomer();
        return customer == null ? "" : customer.getNip();
    }
}
