package unnamed;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Transaction state for card payment, including reference, amounts and pinpad results.
 */
public interface TransactionContext extends TerminalOperations {
    String getReference();
    Value2 getDocumentId();
    /** Id of the document's customer; null when none is set. */
    Value2 getCustomerId();
    Customer2 getCustomer();
    CustomerInfo2 getCustomerInfo();
    int getStatus();
    void setReference(String token);
    INumber getAmount();
    RefreshableView getView();
    CardRule[] getCardRules();
    INumber getTotal();
    boolean isPinRequired();
    void setCashbackAllowed(boolean enabled);
    void setPartial(boolean partial);
    boolean isPaid();
    /**
     * The two flags choose drawer opening and confirmation.
     */
    void complete(boolean openDrawer, boolean confirm) throws ReceiptEditingException;
    String getCardHolder();
    String getReceiptText();
    void startWith(String code, PaymentTerminal terminal);
    void handleResult(PinpadResult result, PaymentTerminal terminal) throws ReceiptEditingException, RuleException2;
    void setCardNumber(String selectedCode);
    void setAuthCode(String selectedCode);
    String getCardLabel();
    PromoOptions getPromoOptions();
    StringEditor getCardEditor();
    StringEditor getNipEditor();
    void commit();
    /**
     * The customer list of the document's customer source, through which a new customer is
     * created.
     */
    CustomerRepository getEditor() throws CustomerException, DocumentColumnException, ValidationException;
    /**
     * Sets the document's customer found by NIP; the selector may be null and skipServer skips the
     * business register lookup.
     */
    void assignByNumber(String nip, PinpadRequest selector, boolean skipServer) throws CustomerException;
}
