package unnamed;

import pl.com.galnolix.pinpad.PinpadResult;
import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Transaction state for card payment, including reference, amounts and pinpad results.
 */
public interface TransactionContext extends TerminalOperations {
    String getReference();
    Value2 getDocumentId();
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
}
