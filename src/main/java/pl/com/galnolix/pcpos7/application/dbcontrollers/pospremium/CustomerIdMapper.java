/*
 * Reduces a row to its customerid value, converted with DataUtils.toInt and written to the single
 * INTEGER output column at index 0, with no identifier wrapping.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CustomerIdMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("customerid", new ColumnDescriptor4(0, DataType4.INTEGER));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) {
        Object[] newData = new Object[1];
        newData[0] = DataUtils.toInt(data[columns.getColumn("customerid").getIndex()]);
        return newData;
    }
    
}
