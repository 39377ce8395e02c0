package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Maps a single PLU start value. A null start becomes 1.
 */
class PluStartMapper implements RowTransformer
{
    
    @Override
    public Row mapColumns(final Row columns) {
        final Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("Plu", new ColumnDescriptor4(0, DataType4.INTEGER));
        return newColumns;
    }
    
    @Override
    public Object[] transform(final Row columns, final Object[] source) {
        final Object[] values = new Object[31];
        if (source[columns.getColumn("Start").getIndex()] == null) {
            values[0] = 1;
        }
        else {
            // The start is parsed from text, so numeric column types such as decimals are
            // accepted.
            final INumber number = TNumbersFactory.createNumber(source[columns.getColumn("Start").getIndex()].toString());
            values[0] = number.asInt();
        }
        return values;
    }
    
}
