/*
 * Maps a currency row to eight output columns, wrapping the numeric id as an identifier and
 * turning the integer flag columns into booleans. transform reads input columns by name and writes
 * each value at the slot index given to its descriptor in mapColumns, so the two methods must
 * change together.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CurrencyMapper3 implements RowTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("CurrencyId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("IsActive", new ColumnDescriptor4(1, DataType4.BOOLEAN));
        newColumns.putColumn("Name", new ColumnDescriptor4(2, DataType4.STRING));
        newColumns.putColumn("Rate", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        newColumns.putColumn("IsDefault", new ColumnDescriptor4(4, DataType4.BOOLEAN));
        newColumns.putColumn("IsPayoutAllowed", new ColumnDescriptor4(5, DataType4.BOOLEAN));
        newColumns.putColumn("code", new ColumnDescriptor4(6, DataType4.STRING));
        newColumns.putColumn("CurrencyExtId", new ColumnDescriptor4(7, DataType4.STRING));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) {
        Object[] newData = new Object[8];
        
        newData[0] = PosPremiumDb.getSessionProvider().intId(DataUtils.toInt(data[columns.getColumn("CurrencyId").getIndex()]));
        // The raw value is cast to Integer and unboxed, so a non-Integer value throws
        // ClassCastException; 1 gives false and every other number, such as 0, gives true.
        newData[1] = ((int) data[columns.getColumn("IsActive").getIndex()]) == 1 ? false : true;
        newData[2] = data[columns.getColumn("Name").getIndex()];
        newData[3] = data[columns.getColumn("Rate").getIndex()];
        // IsDefault and IsPayoutAllowed use the opposite test: 0 gives false and any other value
        // gives true.
        newData[4] = ((int) data[columns.getColumn("IsDefault").getIndex()]) == 0 ? false : true;
        boolean isPayoutAllowed = ((int) data[columns.getColumn("IsPayoutAllowed").getIndex()]) == 0 ? false : true;
        newData[5] = isPayoutAllowed;
        newData[6] = data[columns.getColumn("Code").getIndex()];
        newData[7] = data[columns.getColumn("ExternalId").getIndex()];

        return newData;
    }
    
    
    
}
