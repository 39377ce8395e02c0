/*
 * Checks, copies and deletes SessionEvent rows keyed by PosId and EventId, with updateOnly set,
 * and reads a single event by key. saveRow only checks that a present PosId exists in the Pos
 * table. applyChange hands the row to updateOrInsertChecked with close false, then lets clearRows
 * close the target when close is true. findSessionEvent turns a Value2 key into an int array
 * through idFactory and selects the matching row.
 */
package unnamed;

import java.util.ArrayList;

class SessionEventHandler extends AbstractTableChecker {

    static String[] keyFields = {"PosId", "EventId"};

    SessionEventHandler() {
        super(new String[]{"PosId", "EventId"});
        updateOnly = true;
    }

    @Override
    boolean saveRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException {

        try {
            boolean result = true;
            String[] keyNames = new String[]{"PosId"};
            String[] paramNames = new String[]{"PosId"};

            if (allKeysPresent(record, keyNames)) {
                if (!existsForeignKey(source,
                        "Pos",
                        record, keyNames, paramNames, idFactory, false)) {
                    result = false;
                }
            }
            return result;
        } finally {
            if (close) {
                source.close();
            }
        }
    }

    @Override
    public void applyChange(DbConnection source, DbConnection target,
            FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {

        updateOrInsertChecked(source, target,
                "SessionEvent",
                record, idFactory, SynchronizeDoc.suppressTriggers, false);
        // clearRows is given the target, not the source, so the target is the connection closed
        // here.
        clearRows(target, idFactory, close);
    }

    @Override
    public void applyRow(DbConnection source, FieldAccessor record,
            UdrIdFactory idFactory, boolean close)
            throws PosPremiumException, DataException {
        deleteRow(source,
                "SessionEvent",
                record, idFactory, close);
    }

    @Override
    void clearRows(DbConnection source, UdrIdFactory idFactory, boolean close) {
        if (close) {
            source.close();
        }
    }

    public FieldAccessor findSessionEvent(DbConnection source, Value2 key,
            UdrIdFactory idFactory, boolean close)
            throws SqlParseException, DataException {

        final String sql
                = "SELECT * FROM SessionEvent WHERE EventId= ? and PosId = ?";
        try {
            int[] ids = idFactory.getIntArray(key);
            ArrayList<IntegerParameter> params = new ArrayList<>();
            // The array is bound in reverse order: ids[1] fills the first placeholder, EventId,
            // and ids[0] fills PosId. For ids {4, 12} the query matches EventId 12 with PosId 4.
            params.add(DbFactory.createParam(1, ids[1]));
            params.add(DbFactory.createParam(2, ids[0]));
            return DbFactory.readStructOrNull(source, sql, params,
                    (RowTransformer) null, false);
        } finally {
            // Closing in finally releases the source whether the read returns or throws.
            if (close) {
                source.close();
            }
        }
    }
}
