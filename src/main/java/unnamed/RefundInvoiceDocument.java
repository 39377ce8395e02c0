/*
 * Builds a refund invoice from a stored record in a single pass in the constructor. Header fields
 * are read first, then each DocItems row becomes a RefundLine; a row that matches an item of the
 * base receipt takes that item's amounts, negated. Gross, net and VAT totals are summed as lines
 * are added, while a VAT calculator gathers per-rate amounts, which are then copied into the
 * vatSummaries array returned by getPaymentMethods. After construction the object only returns
 * these stored values, and getEntry hands lines out of the list.
 */
package unnamed;

import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class RefundInvoiceDocument implements ClearingDocument {

    // Dane dokumentu
    private Operator2 operator = null;
    /**
     * The totals start at zero and are built up line by line in the constructor; the getters never
     * recompute them.
     */
    private INumber totalGross = TNumbersFactory.ZERO;
    private INumber totalNet = TNumbersFactory.ZERO;
    private INumber totalVat = TNumbersFactory.ZERO;
    private CalendarDate dateTime = null;
    private String docNumber = "";
    /**
     * This default id is replaced by the record's DocId in the constructor.
     */
    private Value2 docId = DataUtils.newIdentifier();

    /**
     * Raw list of RefundLine objects, cast back to ShiftEntry in getEntry.
     */
    private ArrayList lines = new ArrayList();
    private VatRateAmounts[] vatSummaries = new VatRateAmounts[0];

    /**
     * Konstruktor
     */
    RefundInvoiceDocument(FieldAccessor fAcc, DocumentService5 docService) throws ShiftException, VatRateException, DataException {
        // Gathers net, VAT and gross per rate across all lines; its entries are copied into
        // vatSummaries after the loop.
        VatRateCalculator calc = VatRateFactory.createPlainCalculator();

        operator = docService.getOperator(fAcc.getValue("OperatorId"));
        dateTime = DateFactory.fromDate(fAcc.getDate("DateTime"));
        docNumber = fAcc.getString("DocNumber");
        docId = fAcc.getValue("DocId");

        ValueList3 tab = fAcc.getTable("DocItems");
        // An empty struct is the default, so the matching loop runs zero times when the record has
        // no base receipt.
        ValueList3 baseItems = new StructValue(DataType4.STRUCT);

        final ValueList3 baseReceipt = fAcc.getTable("BaseReceipt");
        // Only the first BaseReceipt row is used; its DocItems are the fiscal lines that refund
        // rows are matched against.
        if (baseReceipt.size() > 0) {
            baseItems = ((FieldAccessor) baseReceipt.getItem(0)).getTable("DocItems");
        }

        for (int i = 0; i < tab.size(); i++) {
            FieldAccessor item = (FieldAccessor) tab.getItem(i);
            RefundLine line = new RefundLine(this);

            line.barcode = item.getString("Barcode");
            line.basePrice = TNumbersFactory.createNumber(item.getBigDecimal("BasePrice"));
            line.totalGross = TNumbersFactory.createNumber(item.getBigDecimal("TotalBrutto"));
            line.totalNet = TNumbersFactory.createNumber(item.getBigDecimal("TotalNetto"));
            line.price = TNumbersFactory.createNumber(item.getBigDecimal("Price"));
            line.quantity = TNumbersFactory.createNumber(item.getBigDecimal("Quantity"));
            // VAT is gross minus net, for example 123.00 - 100.00 = 23.00. It is overwritten if a
            // base receipt line matches below.
            line.totalVat = line.totalGross.subtract(line.totalNet);
            // Aby dobrze ustawić ilość musimy znaleźć tą pozycję w fiskalizowanym dokumencie
            // porównać produkt i cenę i jeżeli faktycznie znaleźliśmy tę pozycję to przepisać
            // ceny, ilość i pozostałe potrzebne dane do zwrotu
            line.vatRate = VatRateFactory.createRate(DataUtils.newIdentifier(),
                    TNumbersFactory.createNumber(item.getBigDecimal("VatRateValue")),
                    (item.getInteger("VatRateTaxFree").intValue() == 1 ? true : false));

            // The product is resolved by ProductId through the session device, and its code is
            // what the base items are compared against.
            line.product = ReceiptRefundFactory.createSaleEditor(ReceiptRefundFactory.getSession().getDevice().requireRecord(item.getValue("ProductId")));

            for (int j = 0; j < baseItems.size(); j++) {
                FieldAccessor curr = (FieldAccessor) baseItems.getItem(j);
                INumber basePrice;

                basePrice = TNumbersFactory.createNumber(curr.getBigDecimal("Price"));

                // A base item matches only when its ProductId equals the product code and its
                // Price equals the line price; the first match wins because of the break.
                if (curr.getValue("ProductId").compareTo(line.product.getCode()) == 0) {
                    if (basePrice.compareTo(line.price) == 0) {
                        INumber brutto = TNumbersFactory.createNumber(curr.getBigDecimal("TotalBrutto"));
                        INumber netto = TNumbersFactory.createNumber(curr.getBigDecimal("TotalNetto"));
                        INumber quantity = TNumbersFactory.createNumber(curr.getBigDecimal("Quantity"));
                        INumber totVat = brutto.subtract(netto);

                        // Matched amounts are negated. A base line with gross 50.00, net 40.65 and
                        // quantity 2 gives -50.00, -40.65 and -2, with VAT -(50.00 - 40.65) =
                        // -9.35.
                        line.totalGross = brutto.negate();
                        line.totalNet = netto.negate();
                        line.quantity = quantity.negate();
                        line.totalVat = totVat.negate();
                        break;
                    }
                }
            }

            lines.add(line);

            // Totals use each line's final values, so matched lines add negated base amounts and
            // unmatched lines add their own record values.
            totalGross = totalGross.add(line.totalGross);
            totalNet = totalNet.add(line.totalNet);
            totalVat = totalVat.add(line.totalVat);

            calc.addRateAmounts(line.vatRate, line.totalNet, line.totalVat, line.totalGross);
        }

        // Sized by the calculator's rate count; each entry is rebuilt through createAmounts from
        // the calculator's rate and its three amounts.
        this.vatSummaries = new VatRateAmounts[calc.getCount()];

        for (int i = 0; i < calc.getCount(); i++) {
            VatRateAmounts item = calc.getEntry(i);

            this.vatSummaries[i] = VatRateFactory.createAmounts(item.getRate(), item.getNetAmount(), item.getTaxAmount(), item.getGrossAmount());
        }
    }

    @Override
    public DocumentType7 getCutType() {
        return DocumentType7.RECEIPT_REFUND_INVOICE;
    }

    @Override
    public Operator2 getCashier() {
        return operator;
    }

    @Override
    public INumber getCountedAmount() {
        return TNumbersFactory.ZERO;
    }

    /**
     * Expected holds the gross total and start holds the VAT total, while end, counted and
     * difference stay zero.
     */
    @Override
    public INumber getExpectedAmount() {
        return totalGross;
    }

    @Override
    public INumber getStartAmount() {
        return totalVat;
    }

    @Override
    public INumber getEndAmount() {
        return TNumbersFactory.ZERO;
    }

    @Override
    public CalendarDate getShiftPeriod() {
        return dateTime;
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
        return docNumber;
    }

    @Override
    public VatRateAmounts[] getPaymentMethods() {
        return vatSummaries;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public String getRemark() {
        return "";
    }

    /**
     * No shift id is stored; each call returns the result of DataUtils.newIdentifier() instead.
     */
    @Override
    public Value2 getShiftId() {
        return DataUtils.newIdentifier();
    }

    @Override
    public Value2 getDocumentId() {
        return docId;
    }

    @Override
    public int getEntryCount() {
        return lines.size();
    }

    @Override
    public ShiftEntry getEntry(int argIndex) {
        // An index outside 0 to getEntryCount()-1 throws IndexOutOfBoundsException, as
        // ArrayList.get does.
        return (ShiftEntry) lines.get(argIndex);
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
        return dateTime;
    }

    @Override
    public PaymentForm3 getPaymentForm() {
        return null;
    }

}
