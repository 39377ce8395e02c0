/*
 * Converts a cashier-shift row into two output columns: one identifier built from the ccid,
 * cashierid and shiftid values, and the Type value copied through. mapColumns declares the output
 * layout, and transform fills an array whose slots match the descriptor indexes 0 and 1.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class CashierShiftMapper implements RowTransformer {

    /**
     * Fetched once when the mapper is constructed and reused for every row it transforms.
     */
    UdrIdFactory service = PosPremiumDb.getSessionProvider();

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("ccid", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("Type", new ColumnDescriptor4(1, DataType4.INTEGER));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) {
        Object[] newData = new Object[2];
        int[] rIds = new int[3];
        rIds[0] = DataUtils.toInt(data[columns.getColumn("ccid").getIndex()]);
        rIds[1] = DataUtils.toInt(data[columns.getColumn("cashierid").getIndex()]);
        rIds[2] = DataUtils.toInt(data[columns.getColumn("shiftid").getIndex()]);
        newData[0] = service.arrayId(rIds);
        newData[1] = data[columns.getColumn("Type").getIndex()];
        return newData;
    }
    
}
