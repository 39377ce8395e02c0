/*
 * Exposes the Withdrawal column as the single BIGDECIMAL output at index 0, replacing null with
 * zero so a row without a withdrawal reads as 0; the returned array's second slot is left null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class WithdrawalMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("Withdrawal", new ColumnDescriptor4(0, DataType4.BIGDECIMAL));
        return newColumns;
    }

    @Override
    public Object[] transform(Row columns, Object[] data) {
        Object[] newData = new Object[2];
        newData[0] = data[columns.getColumn("Withdrawal").getIndex()];
        if (newData[0] == null) {
            newData[0] = BigDecimal.ZERO;
        }
        return newData;
    }
    
}
