/*
 * Turns a customer row into its identifier form, the same id as a plain int, and its external id
 * read from the extid column, in output slots 0 to 2 as mapColumns declares them.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CustomerExtIdMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("customerid", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("customeridAsInt", new ColumnDescriptor4(1, DataType4.INTEGER));
        newColumns.putColumn("customerExtId", new ColumnDescriptor4(2, DataType4.STRING));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) {
        Object[] newData = new Object[3];
        // Converted once so that the identifier in slot 0 and the integer in slot 1 come from the
        // same value.
        int customerId = DataUtils.toInt(data[columns.getColumn("customerid").getIndex()]);
        newData[0] = PosPremiumDb.getSessionProvider().intId(customerId);
        newData[1] = customerId;
        newData[2] = data[columns.getColumn("extid").getIndex()];

        return newData;
    }
    
}
