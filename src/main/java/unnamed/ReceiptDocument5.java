/*
 * Receipt document loaded from a data record and exposed through the ClearingDocument interface.
 * The constructor copies the header totals, date, number and id from the record, looks up the
 * operator through the given service, and turns each row of the nested DocItems table into a
 * ReceiptDocumentItem owned by this document. The interface getters then report these stored
 * values or fixed zeros, empty strings, empty arrays or null. Entries are reached by index through
 * getEntryCount and getEntry.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public class ReceiptDocument5 implements ClearingDocument {

    private Operator2 operator = null;
    private INumber totalGross = TNumbersFactory.ZERO;
    private INumber totalNet = TNumbersFactory.ZERO;
    private INumber totalVat = TNumbersFactory.ZERO;
    private CalendarDate dateTime = null;
    private String docNumber = "";
    /**
     * A fresh identifier by default; the constructor replaces it with the record's DocId.
     */
    private Value2 docId = DataUtils.newIdentifier();
    private ArrayList items = new ArrayList();

    /**
     * Wczytuje dokument z rekordu wraz z pozycjami z tabeli DocItems.
     */
    public ReceiptDocument5(FieldAccessor record, DocumentService5 service) throws ShiftException, DataException {
        this.operator = service.getOperator(record.getValue("OperatorId"));
        // Amounts are read as BigDecimal and wrapped as INumber, overwriting the zero initial
        // values of the fields.
        this.totalGross = TNumbersFactory.createNumber(record.getBigDecimal("TotalBrutto"));
        this.totalNet = TNumbersFactory.createNumber(record.getBigDecimal("TotalNetto"));
        this.totalVat = TNumbersFactory.createNumber(record.getBigDecimal("TotalVat"));
        this.dateTime = DateFactory.fromDate(record.getDate("DateTime"));
        this.docNumber = record.getString("DocNumber");
        this.docId = record.getValue("DocId");
        // Each DocItems row must be a FieldAccessor or the cast fails. Items keep the table's
        // order, so getEntry(i) matches row i.
        ValueList3 entries = record.getTable("DocItems");
        for (int i = 0; i < entries.size(); i++) {
            FieldAccessor record2 = (FieldAccessor) entries.getItem(i);
            ReceiptDocumentItem entry = new ReceiptDocumentItem(this);
            entry.barcode = record2.getString("Barcode");
            entry.basePrice = TNumbersFactory.createNumber(record2.getBigDecimal("BasePrice"));
            entry.totalGross = TNumbersFactory.createNumber(record2.getBigDecimal("TotalBrutto"));
            entry.totalNet = TNumbersFactory.createNumber(record2.getBigDecimal("TotalNetto"));
            entry.price = TNumbersFactory.createNumber(record2.getBigDecimal("Price"));
            entry.quantity = TNumbersFactory.createNumber(record2.getBigDecimal("Quantity"));
            // Stores the line's gross minus net; for example, TotalBrutto 123.00 and TotalNetto
            // 100.00 give 23.00.
            entry.lineDiscount = entry.totalGross.subtract(entry.totalNet);
            // Each line gets its own VAT rate with a new identifier, tax-free exactly when
            // VatRateTaxFree equals 1; a null value there throws on intValue().
            entry.vatRate = VatRateFactory.createRate(DataUtils.newIdentifier(), TNumbersFactory.createNumber(record2.getBigDecimal("VatRateValue")), record2.getInteger("VatRateTaxFree").intValue() == 1);
            // The product is resolved through the current session's device by the line's
            // ProductId, once per line.
            entry.product = ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory.getSession().getDevice().requireRecord(record2.getValue("ProductId")));
            this.items.add(entry);
        }
    }

    @Override
    public DocumentType7 getCutType() {
        return DocumentType7.FORMULA;
    }

    @Override
    public Operator2 getCashier() {
        return this.operator;
    }

    @Override
    public INumber getCountedAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public INumber getExpectedAmount() {
        // The expected amount is the header gross total; getStartAmount below reports the header
        // VAT total.
        return this.totalGross;
    }

    @Override
    public INumber getStartAmount() {
        return this.totalVat;
    }

    @Override
    public INumber getEndAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public CalendarDate getShiftPeriod() {
        // The shift period and the closing time both report the single DateTime value from the
        // record.
        return this.dateTime;
    }

    @Override
    public String getCashierName() {
        return "";
    }

    @Override
    public INumber getAmountDifference() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public String getOperatorName() {
        return "";
    }

    @Override
    public String getPosName() {
        return "";
    }

    @Override
    public String getNote() {
        // The document number is exposed as the note.
        return this.docNumber;
    }

    @Override
    public VatRateAmounts[] getPaymentMethods() {
        return new VatRateAmounts[0];
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public String getRemark() {
        return "";
    }

    @Override
    public Value2 getShiftId() {
        // A new identifier is created on every call, as none is kept with the document.
        return DataUtils.newIdentifier();
    }

    @Override
    public Value2 getDocumentId() {
        return this.docId;
    }

    @Override
    public int getEntryCount() {
        return this.items.size();
    }

    @Override
    public ShiftEntry getEntry(int index) {
        // The cast holds because the constructor adds only ReceiptDocumentItem objects; an index
        // outside 0 to getEntryCount()-1 throws IndexOutOfBoundsException.
        return (ShiftEntry) this.items.get(index);
    }

    @Override
    public SaleTotals[] getCashDrawers() {
        return new SaleTotals[0];
    }

    @Override
    public Customer2 getCurrencyFormat() {
        return null;
    }

    @Override
    public CalendarDate getClosedAt() {
        return this.dateTime;
    }

    @Override
    public PaymentForm3 getPaymentForm() {
        return null;
    }

}
