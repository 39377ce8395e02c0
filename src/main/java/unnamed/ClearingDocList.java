/*
 * Exposes one cashier's settled shifts, fetched from a document service for a date range, through
 * the Processor row interface. load must run first, because documents stays null until then and
 * getCount, getDate and getInteger cannot read rows. Rows supply only dates and the shift number;
 * most other accessors return fixed values.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

import pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium.PosPremiumDb;

public class ClearingDocList implements Processor {

    private Operator2 cashier = null;
    DocumentService5 clearingService = null;
    private ValueList3 documents = null;

    public ClearingDocList(Operator2 operator, DocumentService5 clearingService) {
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
            // Only the cashier and the date range are used; logger, date type, payment form and
            // settings are ignored. A ShiftException is rewrapped with a localized message and
            // kept as the cause.
            documents = clearingService.getSettledShifts(cashier.getId(), startDate, endDate);
        } catch (ShiftException ex) {
            throw new ProcessingException(
                    Messages2.getInstance().getString("TCashierClearingDocList.Blad_odczytu_rozliczen_zmian"),
                    ex);
        }
    }

    @Override
    public int size() {
        // Returns 0 whatever is loaded; getCount gives the real number of rows.
        return 0;
    }

    @Override
    public BigDecimal getBigDecimal(int row, String field) {
        return new BigDecimal(0);
    }

    @Override
    public Date getDate(int row, String field) throws DataException {
        // Reads the named field from the row's record.
        return ((FieldAccessor) documents.getItem(row)).getDate(field);
    }

    @Override
    public Value2 getIdentifier(int row, String field) {
        return null;
    }

    @Override
    public Integer getInteger(int row, String field) throws DataException {
        // The field name is ignored: the row's shiftId value goes to the session provider, and the
        // first element of the int array it returns is the result.
        FieldAccessor dr = (FieldAccessor) documents.getItem(row);
        Value2 idShift = dr.getValue("shiftId");
        return PosPremiumDb.getSessionProvider().getIntArray(idShift)[0];
    }

    @Override
    public Object getObject(int row, String field) {
        return null;
    }

    @Override
    public String getString3(int row, String field) {
        return null;
    }

    @Override
    public ValueList3 getTable(int row, String field) {
        return null;
    }

    @Override
    public boolean hasField(String field) {
        return false;
    }

    @Override
    public void setBoolean(String field, boolean value) {
    }
    
    public Value2 getShiftId(int row) throws DataException, ServiceException6, ShiftException {        
        FieldAccessor dr = (FieldAccessor) documents.getItem(row);
        return dr.getValue("shiftid");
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
