/*
 * Read-only shift summary: cashier, payments, sales and tax, cash counts, bill and WZ/RW figures,
 * and receipt counters. Many getters have defaults returning ZERO, 0, null, false, an empty string
 * or a new empty array, so an implementation overrides only what it tracks and must supply the
 * abstract ones. Some defaults forward to another getter, and the computed defaults at the end
 * loop over getPayments() or getUnusedCounters(), so those two must not return null.
 */
package unnamed;

import java.util.List;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public interface ShiftReport {

    public Cashier getCashier();
    public String getDescription();
    /**
     * Callers cannot tell a ZERO default from a tracked zero.
     */
    public default INumber getOpeningAmount() { return TNumbersFactory.ZERO; }
    public default INumber getClosingAmount() { return TNumbersFactory.ZERO; }
    public Payment4[] getPayments();
    public default INumber getSalesNet() { return TNumbersFactory.ZERO; }
    public default INumber getSalesTax() { return TNumbersFactory.ZERO; }
    public INumber getReturnsGross();
    public INumber getCancelledTotal();
    public default int getReturnsCount() { return 0; }
    public INumber getCashTotal();
    public INumber getCardTotal();
    public INumber getCheckTotal();
    /**
     * Payment (debit) cards alone; getCardTotal holds them together with credit cards.
     */
    public INumber getCardOnlyTotal();
    public INumber getMoneyTransferTotal();
    public default int getVoucherCount() { return 0; }
    /**
     * Aliases: getDepositTotal returns getTotalDeposit, and getWithdrawalTotal and getTipTotal
     * forward to getTotalWithdrawals and getTipIncome, whose own defaults are ZERO. Overriding the
     * target also changes the alias; overriding only the alias leaves the target unchanged.
     */
    public default INumber getDepositTotal() { return getTotalDeposit(); }
    public default INumber getWithdrawalTotal() { return getTotalWithdrawals(); }
    public INumber getChangeTotal();
    public default INumber getTipTotal() { return getTipIncome(); }

    public default int getShiftNumber() { return 0; }
    public INumber getOpeningCash();
    public default INumber getClosingCash() { return TNumbersFactory.ZERO; }
    public default INumber getFloatAmount() { return TNumbersFactory.ZERO; }
    public default INumber getSafeAmount() { return TNumbersFactory.ZERO; }
    public default INumber getExpectedCash() { return TNumbersFactory.ZERO; }
    public default INumber getCountedCash() { return TNumbersFactory.ZERO; }
    /**
     * Receipt numbers default to null rather than 0, so callers must check for null; the same
     * holds for the last Z number and the invoice numbers below.
     */
    public default Integer getFirstReceiptNumber() { return null; }
    public default Integer getLastReceiptNumber() { return null; }
    /**
     * Each call builds a new empty array, so a caller that changes the result does not affect
     * later calls.
     */
    public default PaymentEntry3[] getPaymentSummaries() { return new PaymentEntry3[0]; }
    public default PaymentEntry3[] getCardSummaries() { return new PaymentEntry3[0]; }
    public default TaxRateEntry[] getTaxRates() { return new TaxRateEntry[0]; }
    public default boolean isClosed() { return false; }
    public default int getReportVersion() { return 0; }

    /**
     * Each VAT total defaults to ZERO independently; getVatTotal is not computed from the per-rate
     * totals.
     */
    public default INumber getVatExemptTotal() { return TNumbersFactory.ZERO; }
    public default INumber getVatZeroTotal() { return TNumbersFactory.ZERO; } 
    public default INumber getVat23Total() { return TNumbersFactory.ZERO; } 
    public default INumber getVat8Total() { return TNumbersFactory.ZERO; }
    public default INumber getVat5Total() { return TNumbersFactory.ZERO; }
    public default INumber getVatTotal() { return TNumbersFactory.ZERO; }  

    public default Integer getLastZNumber() { return null; }
    public default INumber getAdvanceTotal() { return TNumbersFactory.ZERO; }
    /**
     * Forwards to getTotalCoupons, which is ZERO unless overridden.
     */
    public default INumber getVoucherTotal() { return getTotalCoupons(); }
    public INumber getCreditTotal();
    public WzEntry[] getWzEntries();
    public default Integer getFirstInvoiceNumber() { return null; }
    public INumber getInvoiceTotal();
    public default Integer getLastInvoiceNumber() { return null; }
    public default INumber getFiscalTotal() { return TNumbersFactory.ZERO; }
    public default boolean isFiscalMode() { return false; }

    public default String getNote() { return ""; }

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
    public default INumber getAdjustmentIncome() { return TNumbersFactory.ZERO; }
    public default INumber getAdjustmentOutcome() { return TNumbersFactory.ZERO; }
    public default INumber getTipIncome() { return TNumbersFactory.ZERO; }
    public default INumber getTipOutcome() { return TNumbersFactory.ZERO; }
    public INumber getTotalBill();
    public default INumber getTotalLoyalty() { return TNumbersFactory.ZERO; }
    public default INumber getTotalCoupons() { return TNumbersFactory.ZERO; }
    public INumber getTotalOutcome();
    public boolean isReady();
    /**
     * Like getTotalEmptyCount, it defaults to TNumbersFactory.ZERO.asInteger().
     */
    public default Integer getCashierCount() { return TNumbersFactory.ZERO.asInteger(); }
    public INumber getTotalCashIn();
    public default INumber getTotalOtherIn() { return TNumbersFactory.ZERO; }
    public INumber getTotalCashOut();
    public default INumber getOtherPayOutsTotal() { return TNumbersFactory.ZERO; }
    public INumber getTotalCash();
    public INumber getTotalCashInForBill();
    public INumber getTotalChange();
    public default Integer getTotalEmptyCount() { return TNumbersFactory.ZERO.asInteger(); }
    /**
     * The lines list is raw-typed and replaceable, so callers must agree on the element type.
     */
    public void setLines(List l);
    public List getLines();
    public PaymentEntry3[] getCashInByExtType();
    public PaymentEntry3[] getCashOutByExtType();
    /**
     * Supplies the rows that the per-type bill totals below filter by getType().
     */
    public BillTypeTotal[] getUnusedCounters();
    public default Integer getPeriodCount() { return 0; }
    public default INumber getTotalGiftCards() { return TNumbersFactory.ZERO; }
    public default INumber getTotalLoans() { return TNumbersFactory.ZERO; }
    public default INumber getTotalWithdrawals() { return TNumbersFactory.ZERO; }
    public default INumber getTotalPayouts() { return TNumbersFactory.ZERO; }
    public default INumber getTotalBonus() { return TNumbersFactory.ZERO; }
    public default WzEntry[] getCashierSummaries() { return new WzEntry[0]; }
    public default Integer getOpenCount() { return 0; }
    public default INumber getTotalFees() { return TNumbersFactory.ZERO; }
    public default Integer getClosedCount() { return 0; }
    public default INumber getTotalTransfers() { return TNumbersFactory.ZERO; }
    public default boolean isCorrected() { return false; }
    public default INumber getTotalCorrections() { return TNumbersFactory.ZERO; }
    public default INumber getTotalServiceFee() { return TNumbersFactory.ZERO; }
    public default INumber getTotalTaxFree() { return TNumbersFactory.ZERO; }
    public default INumber getTotalRounding() { return TNumbersFactory.ZERO; }
    public default INumber getTotalExtra() { return TNumbersFactory.ZERO; }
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
        // Starts from ZERO and adds every record's cash with no currency filter: records with
        // 10.00, 0 and 2.50 give 12.50, and an empty array gives ZERO.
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
        // Each record adds coupon plus residual: (5.00 + 0) + (0 + 1.20) gives 6.20.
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
        // Type 0; rows whose type is outside 0 to 3 are counted by none of these four getters.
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
    /**
     * Sums every row of the given type, so several rows of one type add up: two type-2 rows of
     * 30.00 and 12.00 give 42.00, and no match gives ZERO.
     */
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
        // Returns true at the first record with any non-zero declared amount among the seven
        // checked; an empty payment array gives false.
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
