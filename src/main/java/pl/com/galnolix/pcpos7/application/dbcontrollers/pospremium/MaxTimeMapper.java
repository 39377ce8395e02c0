/*
 * Passes the MaxTime column of each source row through unchanged as a single date column at
 * position 0.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class MaxTimeMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("MaxTime", new ColumnDescriptor4(0, DataType4.DATE));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) {
        final Object[] targetData = new Object[1];
        
        // The source object is copied by reference, and a null stays null.
        targetData[0] = originData[originRow.getColumn("MaxTime").getIndex()];
        
        return targetData;
    }

}
