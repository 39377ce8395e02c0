package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Full invoice record with dates, parties, totals, lines, payments and taxes.
 */
public interface InvoiceData {


    String getId();

    String getCashier();

    CalendarDate getStart();

    String getStatus();

    CalendarDate getEnd();

    String getOperator();

    String getTerminal();

    boolean isClosed();

    String getComment();

    String getCustomer();

    INumber getTotal();

    INumber getTax();

    SaleTotals[] getLines();

    String getReference();

    PaymentTermType getPeriod();

    CalendarDate getDate();

    String getCurrency();

    ProductDataView getKind();

    ReceiptData6 getState();

    ReceiptSnapshot getMode();

    /**
     * Payments, discounts and taxes come back as raw lists, so element types are not checked at
     * compile time.
     */
    List getPayments();

    List getDiscounts();

    /**
     * Amounts are INumber values, matching the rest of the printer interfaces.
     */
    INumber getChange();

    List getTaxes();

    INumber getPaid();

    VatRateAmounts[] getCoupons();

    INumber getNet();

    INumber getGross();

    INumber getRounding();

    String getSignature();

    INumber getDeposit();

    INumber getCredit();

    INumber getBalance();

    INumber getCash();

    INumber getCard();

    INumber getOther();

    boolean isPrinted();

    String getHeader();

    String getFooter();

    String getNote();

    String getTrailer();

    Value2 getExtra();
}
