/*
 * Loads the documents of one type code (13) for a date range from the application state's
 * getDiscounts() source, and serves them row by row through the Processor read methods. Each of
 * those methods forwards to the DataRecord held at the time. The constructor fills that field with
 * an empty record, so size is 0 and the accessors work before load is called. Every successful
 * load replaces the record whole.
 */
package unnamed;

import java.math.BigDecimal;
import java.util.Date;

public class DocumentListModel implements Processor {

    /**
     * getTypes hands out this same array, not a copy, so a caller who writes into it changes the
     * codes that later loads query.
     */
    private final int[] typeCodes = {
        13,
    };

    private final ApplicationState source;
    private DataRecord documents;

    public DocumentListModel(ApplicationState src) throws DataException {
        source = src;
        // An empty cursor, so size and getCount return 0 until the first successful load.
        documents = DataUtils.asRecord(DataUtils.newEmptyCursor());
    }

    @Override
    public void load(CalendarDate from, CalendarDate to, ProgressLogger progressMonitor,
                              DocumentDateType documentDateType, Value2 salePointFilter,
                              FilterSettings filterSettings) throws ProcessingException {

        try {
            // If createLineSimple or asRecord throws, the assignment does not run and the rows
            // loaded earlier stay in place.
            documents = DataUtils.asRecord(source.getDiscounts()
                    .createLineSimple(typeCodes, from, to, documentDateType, filterSettings));

        } catch (DataException | DbException e) {
            e.printStackTrace();
            // The caller gets only ProcessingException with a fixed message; the cause's details
            // go to standard error through printStackTrace.
            throw new ProcessingException("Blad odczytu listy dokumentow");
        }
    }

    @Override
    public int size() {
        return documents.size();
    }

    @Override
    public Object getObject(int i, String field) throws DataException {
        return documents.getObject(i, field);
    }

    @Override
    public String getString3(int i, String field) throws DataException {
        return documents.getString3(i, field);
    }

    @Override
    public BigDecimal getBigDecimal(int i, String field) throws DataException {
        return documents.getBigDecimal(i, field);
    }

    @Override
    public Date getDate(int i, String field) throws DataException {
        return documents.getDate(i, field);
    }

    @Override
    public Value2 getIdentifier(int i, String field) throws DataException {
        return documents.getIdentifier(i, field);
    }

    @Override
    public Integer getInteger(int i, String subject) throws DataException {
        return documents.getInteger(i, subject);
    }

    @Override
    public ValueList3 getTable(int i, String subject) throws DataException {
        return documents.getTable(i, subject);
    }

    @Override
    public boolean hasField(String subject) {
        return documents.hasField(subject);
    }

    @Override
    public void setBoolean(String subject, boolean v) throws DataException {
        documents.setBoolean(subject, v);
    }

    @Override
    public int getCount() {
        // Same count as size; both read the record currently held.
        return documents.size();
    }

    @Override
    public int[] getTypes() {
        return this.typeCodes;
    }

    @Override
    public void addListener(RowFilter2 filter) {
        documents.addListener(filter);
    }

    @Override
    public DocumentType2 getStatus() {
        // This list keeps no status, so callers get null.
        return null;
    }
}
