/*
 * saveRow always returns true here, so updateRecord writes the row directly with updateOnly and
 * never falls back to a change note. The connection is closed afterwards when transaction is true.
 */
package unnamed;

public abstract class AbstractUpdateBase extends SynchronizeRow {

    boolean updateOnly;

    AbstractUpdateBase(final String[] key){
        super(key);
    }

    @Override
    boolean saveRow(DbConnection posMediumConn, FieldAccessor udrEvent, UdrIdFactory idFactory, boolean transaction){
        return true;
    }

    public void updateRecord(DbConnection posMediumConn, String tableName, FieldAccessor struct, UdrIdFactory idFactory, boolean isPosMedium, boolean transaction) throws PosPremiumException, DataException {
        try {
            writeRow( posMediumConn, tableName, struct,idFactory, false, updateOnly, isPosMedium, false);
        } finally {
            if (transaction) {
                posMediumConn.close();
            }
        }
    }
}
