/*
 * Adapts a card lookup to the transaction interface of the loyalty service. It keeps the card
 * number, whether a card is required, the service's customer response and a card info string. From
 * these it builds a card view, a points-award session and a pre-sale check. Most discount, coupon
 * and payment members do nothing or return fixed empty or zero values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/*
 * Obsługa transakcji z kartą klienta serwisu lojalnościowego ProfitCard.
 */
class ProfitCardTransaction
implements Transaction2 {

    private final ProfitCardLoyalty2 context;

    /**
     * Also returned by isClosed; applyOptions rejects the sale when it is false.
     */
    private final boolean cardRequired;
    
    private final String cardNumber;
    
    private LoyaltyResponse2 customer;
    
    /**
     * Returned by getCurrency.
     */
    private String cardInfo = "";

    ProfitCardTransaction(ProfitCardLoyalty2 context, boolean cardRequired, String cardNumber, LoyaltyResponse2 customer, String cardInfo) {
        this.context = context;
        this.cardRequired = cardRequired;
        this.cardNumber = cardNumber;
        this.customer = customer;
        this.cardInfo = cardInfo;
    }

    @Override
    public String getTransactionId() {
        return "";
    }

    @Override
    public int getLineCount() {
        return -1;
    }

    @Override
    public boolean isClosed() {
        return cardRequired;
    }

    @Override
    public String getCurrency() {
        return cardInfo;
    }

    @Override
    public boolean isEmpty3() {
        return true;
    }

    @Override
    public PromotionEntry[] getPayments() {
        return new PromotionEntry[0];
    }

    @Override
    public PromotionEntry[] getVouchers() {
        return new PromotionEntry[0];
    }
    @Override
    public ColumnInfo2 getCustomer() {
        return customer;
    }

    /**
     * Uses the stored response when there is one. Without it, an empty response is used if a card
     * is required, and otherwise DiscountException3 is thrown.
     */
    @Override
    public PromoOptions getSnapshot() throws DiscountException3 {
        
        if(this.customer != null) {
            return new ProfitCardLoyalty(customer);
        } else {
            if(this.cardRequired) {
                LoyaltyResponse2 response = new LoyaltyResponse2("");
                return new ProfitCardLoyalty(response);
            } else {
                throw new DiscountException3("Karta klienta nie została poprawnie przypisana.");
            }
        }

    }

    @Override
    public INumber getTotal() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public void applyDiscounts(ReceiptEditor3 receipt, int[] quantity) {
    }

    @Override
    public void applyDiscount(ReceiptEditor3 receipt) {
    }

    @Override
    public CardSession2 startCardSession(Value2 value, SaleDocument sr) {
        // Each call builds a new PointsAwardTask from the shared context, the sale document and
        // the stored customer response, which may be null.
        return new PointsAwardTask(context, sr, customer);
    }

    @Override
    public void setLocked(boolean da, SaleDocument receipt) {
    }

    @Override
    public CouponStatus createSnapshot(ReceiptEditor3 receipt) {
        return new BasicPointsOption(false, false, "");
    }

    /**
     * Weryfikacja transakcji: karta klienta, zwroty i odpowiedź serwisu
     */
    @Override
    public void applyOptions(SaleDocument receipt, DocumentFactory5 deviceProps) throws RuleException2 {

        context.log.log(Level.FINER, "-> transactionVerify()");

        // wprowadzenie karta oraz jej wiarygodność
        if(this.cardRequired == false || this.cardNumber == null || this.cardNumber.isEmpty()) {
            throw new RuleException2("Nie wprowadzono karty klienta lub karta nie została zaakceptowana.");   
        }

        if(receipt.isRefund()) {
            throw new RuleException2("Zwroty do paragonów nie są obsługiwane przez serwis lojalnościowy ProfitCard.");
        }

        if(this.customer == null) {
            throw new RuleException2("Brak odpowiedzi serwisu lojalnościowego ProfitCard dla karty klienta.");
        }

        // A positive response code from the card lookup blocks the sale, with the service's error
        // text as the message.
        if(this.customer.getResponseCode() > 0) {
            throw new RuleException2(customer.getError());
        }

        context.log.log(Level.FINER, "<- transactionVerify()");
    }

    @Override
    public void applyCoupon(PaymentFormType paymentForm, String inputBuffer,
            ReceiptEditor3 journalWriter) {
    }

    @Override
    public void finish(ReceiptEditor3 receipt) {

    }

    @Override
    public void cancel(ReceiptEditor3 receipt) {
    }

    @Override
    public boolean hasDiscountOfSource(DiscountMode source,
            INumber value) {
        return false;
    }

    @Override
    public boolean isLocked() {
        return false;
    }

    @Override
    public void setRefund(boolean da) {
        
    }

    @Override
    public void setPending(boolean da) {
    }

    @Override
    public List filterLines(CouponSet product) {
        return new ArrayList();
    }

    @Override
    public boolean isPending() {
        return true;
    }

    @Override
    public void setSelection(NumericRule requestedValue) {
    }

    @Override
    public NumericRule getSelection() {
        // Reports no selection as DiscountMode.NONE with a zero value.
        return RuleFactory.createNumberValue(DiscountMode.NONE, TNumbersFactory.ZERO);
    }

    @Override
    public boolean isRefund() {
        return false;
    }

    @Override
    public void addDiscount(String onLineIndex,
            NumericRule requestedValue, DiscountKind overwrite) {
    }

    @Override
    public void setTotal(INumber total) {
    }

}
