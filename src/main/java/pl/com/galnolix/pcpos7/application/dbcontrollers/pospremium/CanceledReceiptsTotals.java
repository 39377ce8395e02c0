/*
 * Converts one aggregate row of cancelled receipts into three output columns: count, total value
 * and latest time. mapColumns fixes the output positions 0 to 2, and transform fills them in that
 * order.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CanceledReceiptsTotals implements RowTransformer {

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("TotalCanceledCount", new ColumnDescriptor4(0, DataType4.INTEGER));
        targetRow.putColumn("TotalCanceledValue", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
        targetRow.putColumn("MaxTimeCanceledReceipt", new ColumnDescriptor4(2, DataType4.DATE));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) {
        final Object[] targetData = new Object[3];

        // The count is parsed through its string form, so any numeric source type is accepted. A
        // null count is not guarded here.
        targetData[0] = TNumbersFactory.createNumber( // konwersja do typu integer
                originData[originRow.getColumn("ilosc").getIndex()].toString()).asInteger();
        
        // A null total becomes zero rather than null, so the value column always holds a
        // BigDecimal.
        INumber value = TNumbersFactory.ZERO;
        if( originData[originRow.getColumn("total").getIndex()] != null )
            value = TNumbersFactory.createNumber(originData[originRow.getColumn("total").getIndex()].toString());
        
        targetData[1] = value.asBigDecimal();
        
        // The time is copied as it is, or set to null.
        targetData[2] = originData[originRow.getColumn("MaxTime").getIndex()] != null ?
                originData[originRow.getColumn("maxtime").getIndex()] : null;
        
        return targetData;
    }

}
