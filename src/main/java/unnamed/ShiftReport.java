package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Shift totals for one cashier, with counts, cash figures, tax breakdowns and document ranges.
 */
public interface ShiftReport {

    public Cashier getCashier();
    public String getDescription();
    public INumber getOpeningAmount();
    public INumber getClosingAmount();
    public Payment4[] getPayments();
    public INumber getSalesNet();
    public INumber getSalesTax();
    public INumber getReturnsGross();
    public INumber getCancelledTotal();
    public int getReturnsCount();
    public INumber getCashTotal();
    public INumber getCardTotal();
    public INumber getCheckTotal();
    /**
     * Payment (debit) cards alone; getCardTotal holds them together with credit cards.
     */
    public INumber getCardOnlyTotal();
    public INumber getMoneyTransferTotal();
    public int getVoucherCount();
    public INumber getDepositTotal();
    public INumber getWithdrawalTotal();
    public INumber getChangeTotal();
    public INumber getTipTotal();

    public int getShiftNumber();
    public INumber getOpeningCash();
    public INumber getClosingCash();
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

    public Value2 getCustomValue();

    /**
     * WZ (wydania zewnętrzne) of the shift: count and value, the value by payment, and the WZ
     * issued to receipts; RW (rozchody wewnętrzne): count and value.
     */
    public Integer getWzCount();
    public INumber getWzTotal();
    public INumber getWzCashValue();
    public INumber getWzPaymentCardValue();
    public INumber getWzCreditCardValue();
    public INumber getWzUnpaidValue();
    public Integer getWzReceiptCount();
    public INumber getWzReceiptTotal();
    public Integer getRwCount();
    public INumber getRwTotal();
    /**
     * Ilość faktur VAT wystawionych i ilość sprzedanych sztuk na paragonach.
     */
    public int getVatInvoiceCount();
    public INumber getSoldQuantity();
    /**
     * A full report prints every row; otherwise rows with zero values are skipped.
     */
    public boolean isFullReport();
    public int getItemCount();
    public int getPrintCount();
    /**
     * Wartość stornowanych pozycji, apart from the cancelled (annulled) receipts.
     */
    public INumber getStornoTotal();

    // The same report as the fiscal printers and the remote printer's transfer read it (the names
    // ShiftReport2 implements).
    public String getEcrNumber();
    public CalendarDate getStartTime();
    public CalendarDate getEndTime();
    public INumber getTotalIncome();
    public INumber getAdjustmentIncome();
    public INumber getAdjustmentOutcome();
    public INumber getTipIncome();
    public INumber getTipOutcome();
    public INumber getTotalBill();
    public INumber getTotalLoyalty();
    public INumber getTotalCoupons();
    public INumber getTotalOutcome();
    public boolean isReady();
    public Integer getCashierCount();
    public INumber getTotalCashIn();
    public INumber getTotalOtherIn();
    public INumber getTotalCashOut();
    public INumber getOtherPayOutsTotal();
    public INumber getTotalCash();
    public INumber getTotalCashInForBill();
    public INumber getTotalChange();
    public Integer getTotalEmptyCount();
    /**
     * The lines list is raw-typed and replaceable, so callers must agree on the element type.
     */
    public void setLines(List l);
    public List getLines();
    public PaymentEntry3[] getCashInByExtType();
    public PaymentEntry3[] getCashOutByExtType();
    public BillTypeTotal[] getUnusedCounters();
    public Integer getPeriodCount();
    public INumber getTotalGiftCards();
    public INumber getTotalLoans();
    public INumber getTotalWithdrawals();
    public INumber getTotalPayouts();
    public INumber getTotalBonus();
    public WzEntry[] getCashierSummaries();
    public Integer getOpenCount();
    public INumber getTotalFees();
    public Integer getClosedCount();
    public INumber getTotalTransfers();
    public boolean isCorrected();
    public INumber getTotalCorrections();
    public INumber getTotalServiceFee();
    public INumber getTotalTaxFree();
    public INumber getTotalRounding();
    public INumber getTotalExtra();
    public int getReceiptCount();
    public int getTotalCanceledReceiptCount();
    public int getTotalStornoCount();
    public INumber getTotalDeposit();
    public INumber getTotalDepositReturned();
    public INumber getTotalPrepaid();
    public int getTotalPrepaidCount();
    public INumber getTotalSale();
    public INumber getTotalDiscount();
    public INumber getTotalReceiptDiscount();
    public INumber getTotalInvoiceDiscount();
    public INumber getTotalPercentDiscount();
    public INumber getTotalValueDiscount();
    public int getTotalBillCount();
    public int getReceiptWithDiscountCount();
    public int getFakturyWithDiscountCount();

    /**
     * Przychód gotówką ze sprzedaży: the cash sale amounts of all payment records.
     */
    default INumber getTotalCashSale() {
        INumber total = TNumbersFactory.ZERO;
        for (Payment4 payment : getPayments()) {
            total = total.add(payment.getCash());
        }
        return total;
    }

    /**
     * Other payment forms beside cash, cheques and cards: the coupon and residual amounts of all
     * payment records.
     */
    default INumber getOtherValue() {
        INumber total = TNumbersFactory.ZERO;
        for (Payment4 payment : getPayments()) {
            total = total.add(payment.getCoupon()).add(payment.getResidual());
        }
        return total;
    }

    /**
     * Bill payments by bill type, summed from the per-type counters (type codes as ReceiptBill
     * writes them: 0 bill, 1 bank account number, 2 energy, 3 PaySafeCard).
     */
    default INumber getTotalBillRegular() {
        return getBillTypeAmount(0);
    }
    default INumber getTotalBillNrb() {
        return getBillTypeAmount(1);
    }
    default INumber getTotalBillEnergy() {
        return getBillTypeAmount(2);
    }
    default INumber getTotalBillPaySafeCard() {
        return getBillTypeAmount(3);
    }
    private INumber getBillTypeAmount(int type) {
        INumber total = TNumbersFactory.ZERO;
        for (BillTypeTotal row : getUnusedCounters()) {
            if (row.getType() == type) {
                total = total.add(row.getAmount());
            }
        }
        return total;
    }

    /**
     * True when any payment record carries a declared (counted by the cashier) amount.
     */
    default boolean hasDeclaredAmounts() {
        for (Payment4 payment : getPayments()) {
            if (!payment.getDeclaredCash().isZero()
                    || !payment.getDeclaredCard().isZero()
                    || !payment.getDeclaredCheck().isZero()
                    || !payment.getDeclaredCoupon().isZero()
                    || !payment.getDeclaredCredit().isZero()
                    || !payment.getDeclaredMoneyTransfer().isZero()
                    || !payment.getDeclaredResidual().isZero()) {
                return true;
            }
        }
        return false;
    }
}
