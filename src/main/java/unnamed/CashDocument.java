/*
 * Builds a cash pay-in or pay-out document. The constructor picks the document type from the
 * direction, asks the database for a counter and a formatted number for the creation day, and
 * takes the operator from the current cashier. The setters then store the amount and currency,
 * operator, card number, payment form and transaction number. getRecord flattens everything into
 * one FieldStruct, writing null or false where no currency or operator was set.
 */
package unnamed;

import pl.com.galnolix.pcpos7.application.main.MainApplication;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class CashDocument implements ReceiptEditor {

    private StockDirection direction;
    private String description = "";
    private String reasonDescription = "";
    /**
     * The creation moment is also the day used for numbering in the constructor, so the stored
     * date and the document number refer to the same day.
     */
    private CalendarDate date = DateFactory.now();
    private int docCounter;
    private Operator2 operator = null;
    /**
     * Starts at zero so getRecord can read a value even if setAmountWithType was never called.
     */
    private INumber transferValue = TNumbersFactory.createNumber(0);
    private Currency4 currency = null;
    private PaymentForm3 paymentForm = null; 
    private String docFormattedNumber;
    private Value2 docId;
    private String cardNumber = "";
    private String transactionNumber = "";
    private Value2 reasonDoc = null;

    public CashDocument(StockDirection aDirection) throws ReceiptEditingException {
        try {
            direction = aDirection;

            docId = MainApplication.getDatabase().getUserId();

            CalendarDate today = date;

            // IN maps to PAY_IN and every other direction maps to PAY_OUT; the same type and day
            // feed both the counter and the formatted number, which keeps them in step.
            DocumentType7 docType = direction == StockDirection.IN ? DocumentType7.PAY_IN : DocumentType7.PAY_OUT;
            docCounter = MainApplication.getDatabase().getDiscounts().countLines(docType, 0, today);
            docFormattedNumber = MainApplication.getDatabase().getDiscounts().describeLine(docType, today, docCounter, 0);

            operator = MainApplication.getCoreService().getCashier().getOperator();
		    } 
		    catch (Exception e) {
            // Any failure here, including a missing database or cashier, reaches callers as this
            // single error type with the cause attached.
            throw new ReceiptEditingException(ReceiptError.CASH_DOCUMENT_CREATION_ERROR, e);
        }
    }

    @Override
    public FieldAccessor getRecord() {
        FieldStruct rec = new FieldStruct();

        rec.setIdentifier("DocId", docId.copy());
        rec.setIdentifier("OperatorId", (operator == null) ? null : operator.getId());
        rec.setInteger("DocCounter", docCounter);
        rec.setDate("Date", date.toJavaDate());
        rec.setString("DocFormattedNumber", docFormattedNumber);

        rec.setString("Description", description);
        rec.setString("ReasonDescription", reasonDescription);
        rec.setString("TransferDirection", direction == StockDirection.IN ? "in" : "out");
        rec.setBigDecimal("TransferValue", transferValue.asBigDecimal());
        rec.setIdentifier("CurrencyId", (currency == null) ? null : currency.getCategory());
        rec.setBigDecimal("CurrencyRate", (currency == null) ? null : currency.getRate().asBigDecimal());
        rec.setString("CurrencyCode", (currency == null) ? null : currency.getCode());
        // Unlike the other currency fields, this one falls back to false rather than null when no
        // currency is set.
        rec.setBoolean("IsDefaultCurrency", (currency == null) ? new Boolean(false) : new Boolean(currency.isDefault()));
        // The amount is multiplied by the currency rate and rounded to two places, e.g. 12.5 ×
        // 4.3219 = 54.02375, stored as 54.02.
        rec.setBigDecimal("CurrencyValue", (currency == null) ? null : transferValue.multiply(currency.getRate()).round(2).asBigDecimal());

        rec.setString("OperatorFamilyName", (operator == null) ? null : operator.getSurname());
        rec.setString("CardNumber", cardNumber);

        rec.setStruct("PaymentForm", (paymentForm == null) ? null : paymentForm.getCurrency());

        rec.setString("TransactionNumber", transactionNumber);
        
        // The key is added only when a reason document exists, so it is absent from the record
        // rather than null.
        if (reasonDoc != null) {
            rec.setIdentifier("ReasonDocId", reasonDoc);
        }

        return rec;
    }

    @Override
    public void setHeader(Operator2 aheader) {
        operator = aheader.copy(true);
    }

    @Override
    public void setAmountWithType(INumber avalue, Currency4 acurrency) {
        // A copy of the currency is kept, so later changes to the caller's object do not reach
        // this document.
        currency = acurrency.copy(true);
        transferValue = TNumbersFactory.createNumber(avalue);
    }

    @Override
    public void setNote(String anumber) {
        cardNumber = new String(anumber);
    }

    @Override
    public void setPayer(PaymentForm3 apaymentForm) {
        // The field holds whatever setHidden(true) returns, not the argument itself.
        paymentForm = apaymentForm.setHidden(true);
    }

    @Override
    public void setComment(String atransactionNumber) {
        transactionNumber = new String(atransactionNumber);
    }
}
