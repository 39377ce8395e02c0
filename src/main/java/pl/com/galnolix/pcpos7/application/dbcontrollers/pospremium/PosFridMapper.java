/*
 * Combines a row's posid and frid into one identifier through the session provider's pairId and
 * exposes it as the only output column, frid, at index 0.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class PosFridMapper implements RowTransformer {

    /**
     * Taken from PosPremiumDb once per mapper instance, so every row this instance transforms uses
     * the same provider.
     */
    private UdrIdFactory service = PosPremiumDb.getSessionProvider();

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("frid", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) throws DataException {
        Object[] newData = new Object[1];
        newData[0] = service.pairId(DataUtils.toInt(data[columns.getColumn("posid").getIndex()]), DataUtils.toInt(data[columns.getColumn("frid").getIndex()]));
        return newData;
    }
    
}
