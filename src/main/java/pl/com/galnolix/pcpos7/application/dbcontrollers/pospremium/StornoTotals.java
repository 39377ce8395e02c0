/*
 * Converts one aggregate row of storno entries into a count and a total value, at output positions
 * 0 and 1.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class StornoTotals implements RowTransformer {

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("TotalStornoCount", new ColumnDescriptor4(0, DataType4.INTEGER));
        targetRow.putColumn("TotalStornoValue", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) {
        final Object[] targetData = new Object[2];

        // The count is parsed from its string form into an Integer, and a null count is not
        // guarded.
        targetData[0] = TNumbersFactory.createNumber( // konwersja do typu integer
                originData[originRow.getColumn("ilosc").getIndex()].toString()).asInteger();
        
        // A null total becomes zero, so the value column is never null. For example, a null total
        // with a count of 0 gives 0 and 0.
        INumber value = TNumbersFactory.ZERO;
        if( originData[originRow.getColumn("total").getIndex()] != null )
            value = TNumbersFactory.createNumber(originData[originRow.getColumn("total").getIndex()].toString());
        
        targetData[1] = value.asBigDecimal();
        
        return targetData;
    }

}
