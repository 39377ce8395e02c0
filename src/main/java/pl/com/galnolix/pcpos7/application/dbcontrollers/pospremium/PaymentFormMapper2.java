/*
 * Maps a payment-form row to seven output columns, wrapping its id as an identifier and deriving
 * boolean flags from integer columns. Input columns are looked up by name and written at the slot
 * index declared for each output column in mapColumns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class PaymentFormMapper2 implements RowTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("PaymentFormId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("PaymentFormExtId", new ColumnDescriptor4(1, DataType4.STRING));
        newColumns.putColumn("IsDeleted", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        newColumns.putColumn("IsReadOnly", new ColumnDescriptor4(3, DataType4.BOOLEAN));
        newColumns.putColumn("Name", new ColumnDescriptor4(4, DataType4.STRING));
        newColumns.putColumn("IsChangeAllowed", new ColumnDescriptor4(5, DataType4.BOOLEAN));
        newColumns.putColumn("Type", new ColumnDescriptor4(6, DataType4.INTEGER));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) {
        Object[] newData = new Object[7];
        newData[0] = PosPremiumDb.getSessionProvider().intId(
                DataUtils.toInt(data[columns.getColumn("PaymentFormId").getIndex()]));
        newData[1] = data[columns.getColumn("ExternalId").getIndex()];
        // An IsActive of 1 yields IsDeleted false and any other value true; the value must be an
        // Integer, or the cast throws ClassCastException.
        newData[2] = ((int) (Integer) data[columns.getColumn("IsActive").getIndex()]) == 1 ? false : true;
        // IsReadOnly has no source column and is false for every row.
        newData[3] = new Boolean(false);
        newData[4] = data[columns.getColumn("Name").getIndex()].toString();
        boolean isChangeAllowed = ((int) (Integer) data[columns.getColumn("IsChangeAllowed").getIndex()]) == 0 ? false : true;
        newData[5] = isChangeAllowed;
        // A null Type becomes -1, so consumers see an integer in slot 6 for every row.
        newData[6] = data[columns.getColumn("Type").getIndex()] != null ? (int) (Integer) data[columns.getColumn("Type").getIndex()] : -1;
        return newData;
    }

}
