/*
 * Exposes one cashier's partial receipt documents, fetched for a date range from a document
 * service, through the Processor row interface. load must run before any row is read, because
 * documents stays null until then. Amounts, dates and strings are read straight from each row's
 * record by field name, while the integer and credit card accessors use its ccid value.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;

public class PartClearingDocList implements Processor {

    private Operator2 cashier = null;
    DocumentService5 clearingService = null;
    private ValueList3 documents = null;

    public PartClearingDocList(Operator2 operator, DocumentService5 clearingService) {
        this.cashier = operator;
        this.clearingService = clearingService;
    }

    @Override
    public int getCount() {
        return documents.size();
    }

    @Override
    public void load(CalendarDate startDate, CalendarDate endDate, ProgressLogger logger, DocumentDateType dateType, Value2 paymentFormId, FilterSettings settings) throws ProcessingException {
        try {
            // Only the cashier id and the date range are used. A ShiftException becomes a
            // ProcessingException with a localized message and the original as its cause.
            documents = clearingService.getPartialReceiptList(cashier.getId(), startDate, endDate);
        } catch (ShiftException ex) {
            ProcessingException exception = new ProcessingException(Messages2.getInstance().
                    getString("TCashierPartClearingDocList.Blad_odczytu_dokumentow_czesciowego_odbioru_zmian"), ex);
            throw exception;
        }
    }

    @Override
    public int size() {
        // Always returns 0; getCount reports the loaded row count.
        return 0;
    }

    @Override
    public BigDecimal getBigDecimal(int row, String field) throws DataException {
        return ((FieldAccessor) documents.getItem(row)).getBigDecimal(field);
    }

    @Override
    public Date getDate(int row, String field) throws DataException {
        return ((FieldAccessor) documents.getItem(row)).getDate(field);
    }

    @Override
    public Value2 getIdentifier(int row, String field) {
        return null;
    }

    @Override
    public Integer getInteger(int row, String field) throws DataException {
        // The field name is ignored: the session provider converts the row's ccid value to an int.
        FieldAccessor dr = (FieldAccessor) documents.getItem(row);
        Value2 idCreditCard = dr.getValue("ccid");
        return PosPremiumDb.getSessionProvider().getIntValue(idCreditCard);
    }

    @Override
    public Object getObject(int row, String field) {
        return null;
    }

    @Override
    public String getString3(int row, String field) throws DataException {
        return ((FieldAccessor) documents.getItem(row)).getString(field);
    }

    @Override
    public ValueList3 getTable(int row, String field) {
        return null;
    }

    @Override
    public boolean hasField(String field) {
        // Reports no fields, even those that the getters above can read.
        return false;
    }

    @Override
    public void setBoolean(String field, boolean value) {
    }

    public Value2 getCreditCardId(int row) throws DataException, ShiftException {
        // Returns the raw ccid value, without the int conversion that getInteger does.
        return ((FieldAccessor) documents.getItem(row)).getValue("ccid");
    }

    @Override
    public int[] getTypes() {
        return new int[]{0};
    }

    @Override
    public void addListener(RowFilter2 filter) {
    }

    @Override
    public DocumentType2 getStatus() {
        return null;
    }
}
