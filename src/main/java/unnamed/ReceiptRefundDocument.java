/*
 * Adapts a ReceiptRefundSource to the ClearingDocument interface without copying it, so most
 * getters read the source again on each call. getEntry builds lines on demand, pairing each refund
 * line with the source item it points to inside a RefundLineDocument. Data errors are handled per
 * getter: some fall back to an empty string or 0, getEntry turns them into RuleException, and
 * getEntryCount turns them into IllegalStateException. The cut type is fixed to RECEIPT_REFUND,
 * and the counted amount and amount difference are always zero.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptRefundDocument implements ClearingDocument {

    /**
     * The package-private constructor stores the source as given, so a null source raises
     * NullPointerException in the first getter that reads it.
     */
    ReceiptRefundSource source;

    ReceiptRefundDocument(ReceiptRefundSource source) {

        this.source = source;

    }

    @Override
    public SaleTotals[] getCashDrawers() {
        // A refund carries no drawer totals, so an empty array is returned rather than null, and
        // callers can loop over it directly.
        return new SaleTotals[0];
    }

    @Override
    public String getCashierName() {
        // The cashier name slot reports the customer card code; if the source cannot supply it, an
        // empty string is returned instead of passing the error on.
        try {
            return source.getCustomerCardCode();
        } catch (EReceiptDataException hf) {
            return "";
        }
    }

    @Override
    public String getNote() {
        return source.getName();
    }

    @Override
    public CalendarDate getShiftPeriod() {
        return source.getDate();
    }

    @Override
    public ShiftEntry getEntry(int index) throws RuleException {
        try {
            // Reads the line at index twice: once to wrap it and once for the index of the source
            // receipt item it returns, which selects the matching refund detail.
            return new RefundLineDocument(this, source.getLine(index), source.getItem(source.getLine(index).getBaseItemIndex()));
        } catch (EReceiptDataException hf) {
            throw new RuleException(hf.getMessage(), hf);
        }
    }

    @Override
    public int getEntryCount() {

        // A data error is raised to the caller rather than being reported as zero entries.
        try {
            return source.getLineCount();
        } catch (EReceiptDataException hf) {
            throw new IllegalStateException(hf.getMessage(), hf);
        }
    }

    /**
     * Amounts map onto source totals: expected is the gross total, end is the total and start is
     * the VAT total. Counted and difference stay zero.
     */
    @Override
    public INumber getExpectedAmount() {
        return source.getTotalGross();
    }

    @Override
    public INumber getCountedAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getEndAmount() {
        return source.getTotal();
    }

    @Override
    public INumber getStartAmount() {
        return source.getTotalVat();
    }

    @Override
    public DocumentType7 getCutType() {
        return DocumentType7.RECEIPT_REFUND;
    }

    @Override
    public VatRateAmounts[] getPaymentMethods() {
        return source.getVatRates();
    }

    @Override
    public String getOperatorName() {
        return source.getDescription();
    }

    @Override
    public INumber getAmountDifference() {
        return TNumbersFactory.ZERO;
    }

    /**
     * The shift id and remark identify the original receipt being refunded, by its id here and by
     * its number in getRemark.
     */
    @Override
    public Value2 getShiftId() {
        return source.getOriginalReceiptId();
    }

    @Override
    public String getRemark() {
        return source.getOriginalNumber();
    }

    @Override
    public int getStatusCode() {
        // A data error while reading the receipt type gives status 0.
        try {
            return source.getReceiptType();
        } catch (EReceiptDataException hf) {
            return 0;
        }
    }

    @Override
    public Customer2 getCurrencyFormat() {
        return null;
    }

    @Override
    public PaymentForm3 getPaymentForm() {
        return null;
    }

    @Override
    public CalendarDate getClosedAt() {
        return source.getDate();
    }

    @Override
    public Operator2 getCashier() {
        return null;
    }

    @Override
    public String getPosName() {
        // res starts empty, so a refund kind outside the five handled cases yields an empty name
        // rather than null; a null kind throws NullPointerException from the switch.
        String res = "";
        // Each handled refund kind picks its own localized message key from Messages2.
        switch (source.getRefundKind()) {
            case izwOczywistePomylki:
                res = Messages2.getInstance().getString("TReceiptDocumentFromRefund.Dokument_przychodowy_oczywiste_pomylki_w_ewidencji");
                break;
            case izwPotwierdzenieZwrotu:
                res = Messages2.getInstance().getString("TReceiptDocumentFromRefund.Potwierdzenie_zwrotow_na_kasie");
                break;
            case izwUznaneReklamacje:
                res = Messages2.getInstance().getString("TReceiptDocumentFromRefund.Dokument_przychodowy_uznane_reklamacje");
                break;
            case izwZwrotTowaru:
                res = Messages2.getInstance().getString("TReceiptDocumentFromRefund.Dokument_przychodowy_zwroty_towarow");
                break;
            case izwParagonNip450zl:
                res = Messages2.getInstance().getString("TReceiptDocumentFromRefund.Dok_przych_zwrot_do_paragonu_z_nip_450");
                break;
        }
        return res;
    }

    @Override
    public Value2 getDocumentId() {
        return source.getCode();
    }

}
