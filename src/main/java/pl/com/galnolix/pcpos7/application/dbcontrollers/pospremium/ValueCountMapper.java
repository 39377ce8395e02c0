/*
 * Converts the CountValue column of each source row to an Integer, in a single output column of
 * the same name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class ValueCountMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row originRow) {
        final Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("CountValue", new ColumnDescriptor4(0, DataType4.INTEGER));
        return targetRow;
    }

    @Override
    public Object[] transform(Row originRow, Object[] originData) {
        final Object[] targetData = new Object[1];

        // Parsing through toString accepts numeric source types such as Long or BigDecimal, but a
        // null value is not guarded.
        targetData[0] = TNumbersFactory.createNumber( // konwersja do typu integer
                originData[originRow.getColumn("CountValue").getIndex()].toString()).asInteger();
        
        return targetData;
    }

}
