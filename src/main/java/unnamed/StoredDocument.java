/*
 * Holds a document header read from a stored record: type, number, date, operator, description,
 * active flag, optional id, and one SaleTotals wrapper per CurrencyInfo row. Everything is read in
 * the constructor; afterwards a few getters return those values and the rest return null, zero or
 * empty. The document has no lines: getEntryCount is 0 and getEntry returns null for any index.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public class StoredDocument implements ClearingDocument {

    DocumentType7 type;

    SaleTotals[] currencyInfos;
    String docNumber;
    CalendarDate dateTime;
    Operator2 operator;
    String description;
    boolean isActive;
    Value2 docId;

    StoredDocument(DocumentType7 type, FieldAccessor fAcc, Operator2 operator) throws DataException {
        this.type = type;

        description = fAcc.getString("description");

        ValueList3 tab = fAcc.getTable("CurrencyInfo");
        // The array is sized to the table and holds one wrapper per row, in table order.
        currencyInfos = new SaleTotals[tab.size()];

        for (int i = 0; i < tab.size(); i++) {
            SaleTotals info = ReceiptRefundFactory.createRecordWrapper((FieldAccessor) tab.getItem(i));
            currencyInfos[i] = info;
        }

        docNumber = fAcc.getString("DocNumber");
        dateTime = DateFactory.fromDate(fAcc.getDate("DateTime"));
        this.operator = operator;
        // Only the integer 1 counts as active.
        isActive = (fAcc.getInteger("IsActive").intValue() == 1);

        // docid is optional: if the field is missing or null, docId stays null and getDocumentId
        // returns null.
        if (fAcc.hasField("docid") && fAcc.getValue("docid") != null) {
            docId = fAcc.getValue("docid");
        }
    }

    @Override
    public SaleTotals[] getCashDrawers() {
        return currencyInfos;
    }

    @Override
    public Customer2 getCurrencyFormat() {
        return null;
    }

    @Override
    public String getCashierName() {
        return null;
    }

    @Override
    public String getNote() {
        return docNumber;
    }

    /**
     * The operator name slot returns the record's description.
     */
    @Override
    public String getOperatorName() {
        return description;
    }

    @Override
    public CalendarDate getShiftPeriod() {
        return dateTime;
    }

    @Override
    public PaymentForm3 getPaymentForm() {
        return null;
    }

    @Override
    public CalendarDate getClosedAt() {
        return null;
    }

    @Override
    public ShiftEntry getEntry(int argIndex) {
        return null;
    }

    @Override
    public int getEntryCount() {
        return 0;
    }

    @Override
    public Value2 getShiftId() {
        return null;
    }

    @Override
    public String getRemark() {
        return null;
    }

    @Override
    public int getStatusCode() {
        return 0;
    }

    /**
     * All amount getters return null rather than zero, so callers must null-check amounts taken
     * from this type.
     */
    @Override
    public INumber getExpectedAmount() {
        return null;
    }

    @Override
    public INumber getAmountDifference() {
        return null;
    }

    @Override
    public INumber getCountedAmount() {
        return null;
    }

    @Override
    public INumber getEndAmount() {
        return null;
    }

    @Override
    public INumber getStartAmount() {
        return null;
    }

    @Override
    public DocumentType7 getCutType() {
        return type;
    }

    @Override
    public VatRateAmounts[] getPaymentMethods() {
        return new VatRateAmounts[0];
    }

    @Override
    public Operator2 getCashier() {
        return operator;
    }

    @Override
    public String getPosName() {
        return "";
    }

    @Override
    public Value2 getDocumentId() {
        return docId;
    }
}
