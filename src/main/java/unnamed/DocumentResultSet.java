/*
 * Processor backed by a DataRecord, which load replaces with the documents of the first configured
 * type in a date range. Until load succeeds the record is empty, so getCount and size give 0.
 * Every per-row getter passes the row index and field name straight to the current record.
 * getTypes and getStatus return the constructor arguments.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

public class DocumentResultSet implements Processor {

    /**
     * Starts as an empty cursor, so the accessors work before the first load.
     */
    private DataRecord result = DataUtils.asRecord(DataUtils.newEmptyCursor());

    private DocumentService source;

    private int[] typeIds;
    private DocumentType2 listener = null;

    public DocumentResultSet(DocumentService source, int[] typeIds, Value2 customerId, DocumentType2 listener) throws DataException {
        this.source = source;
        this.typeIds = typeIds;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return result.size();
    }

    @Override
    public void load(CalendarDate startDate, CalendarDate endDate, ProgressLogger completionLevel, DocumentDateType dateType, Value2 customerId, FilterSettings filterSettings) throws ProcessingException {
        try {
            // Only typeIds[0] is queried, so the array needs at least one element.
            result = DataUtils.asRecord(source.createDocumentIteratorByKind(this.typeIds[0], startDate, endDate, dateType, customerId, filterSettings));
        } catch (Exception ex) {
            ex.printStackTrace();

            throw new ProcessingException(DeliveryMessages.getInstance().getString("TDocumentList.blad_odczytu_listy_dokumentow"));
        }
    }

    @Override
    public int size() {
        return result.size();
    }

    @Override
    public BigDecimal getBigDecimal(int i, String name) throws DataException {
        return result.getBigDecimal(i, name);
    }

    @Override
    public Date getDate(int i, String name) throws DataException {
        return result.getDate(i, name);

    }

    @Override
    public Value2 getIdentifier(int i, String name) throws DataException {
        return result.getIdentifier(i, name);
    }

    @Override
    public Integer getInteger(int i, String name) throws DataException {
        return result.getInteger(i, name);
    }

    @Override
    public Object getObject(int i, String name) throws DataException {
        return result.getObject(i, name);
    }

    @Override
    public String getString3(int i, String name) throws DataException {
        return result.getString3(i, name);
    }

    @Override
    public ValueList3 getTable(int i, String name) throws DataException {
        return result.getTable(i, name);
    }

    @Override
    public boolean hasField(String name) {
        return result.hasField(name);
    }

    /**
     * Writes go to whichever record is current at call time.
     */
    @Override
    public void setBoolean(String name, boolean value) throws DataException {
        result.setBoolean(name, value);
    }

    @Override
    public int[] getTypes() {
        return this.typeIds;
    }

    @Override
    public void addListener(RowFilter2 filter) {
        result.addListener(filter);
    }

    @Override
    public DocumentType2 getStatus() {
        return this.listener;
    }

}
