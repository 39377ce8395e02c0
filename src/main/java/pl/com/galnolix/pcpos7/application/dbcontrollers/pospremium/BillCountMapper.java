/*
 * Maps a one-column count result into a single-field row, declaring TotalBillCount as an integer
 * at position 0.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataType4;
import unnamed.DataException;

class BillCountMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row sbase) {
        Row columns = DataUtils.newBuilder();
        columns.putColumn("TotalBillCount", new ColumnDescriptor4(0, DataType4.INTEGER));
        return columns;
    }

    @Override
    public Object[] transform(Row tbase, Object[] record) throws DataException {
        Object[] values = new Object[1];
        // Reads the source column by the same name TotalBillCount and converts it with
        // DataUtils.toInteger; the DataException this may throw passes to the caller.
        values[0] = DataUtils.toInteger(record[tbase.getColumn("TotalBillCount").getIndex()]);
        return values;
    }
}
