package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;

/**
 * Shift totals for one cashier, with counts, cash figures, tax breakdowns and document ranges.
 */
public interface ShiftReport {

    public Cashier getCashier();
    public String getDescription();
    public CalendarDate getStartDate();
    public CalendarDate getEndDate();
    public INumber getOpeningAmount();
    public INumber getClosingAmount();
    public Payment4[] getPayments();
    public INumber getSalesNet();
    public INumber getSalesTax();
    public INumber getSalesGross();
    public INumber getReturnsGross();
    public INumber getDiscountTotal();
    public INumber getCancelledTotal();
    public int getSalesCount();
    public int getReturnsCount();
    public int getCancelledCount();
    public INumber getCashTotal();
    public INumber getCardTotal();
    public INumber getCheckTotal();
    public int getVoucherCount();
    public INumber getDepositTotal();
    public INumber getWithdrawalTotal();
    public INumber getChangeTotal();
    public INumber getTipTotal();
    public INumber getLoyaltyTotal();

    public int getShiftNumber();
    public INumber getOpeningCash();
    public INumber getClosingCash();
    public INumber getCashInTotal();
    public INumber getCashOutTotal();
    public INumber getFloatAmount();
    public INumber getSafeAmount();
    public INumber getExpectedCash();
    public INumber getCountedCash();
    /**
     * Receipt and invoice numbers are Integer, so they may be null when the shift issued no such
     * document.
     */
    public Integer getFirstReceiptNumber();
    public Integer getLastReceiptNumber();
    public PaymentEntry3[] getPaymentSummaries();
    public PaymentEntry3[] getCardSummaries();
    public TaxRateEntry[] getTaxRates();
    public boolean isClosed();
    public int getReportVersion();

    /**
     * Per-rate VAT totals, separate from the summed getVatTotal.
     */
    public INumber getVatExemptTotal();
    public INumber getVatZeroTotal(); 
    public INumber getVat23Total(); 
    public INumber getVat8Total();
    public INumber getVat5Total();
    public INumber getVatTotal();  

    public Integer getLastZNumber();
    public INumber getRoundingTotal();
    public INumber getCorrectionTotal();
    public INumber getAdvanceTotal();
    public INumber getVoucherTotal();
    public INumber getCreditTotal();
    public WzEntry[] getWzEntries();
    public Integer getFirstInvoiceNumber();
    public INumber getInvoiceTotal();
    public Integer getLastInvoiceNumber();
    public INumber getFiscalTotal();
    public boolean isFiscalMode();

    public String getNote();
    /**
     * The extras list is raw-typed and replaceable, so callers must agree on the element type.
     */
    public List getExtras();
    public void setExtras(List extras);

    public Value2 getCustomValue();
}
