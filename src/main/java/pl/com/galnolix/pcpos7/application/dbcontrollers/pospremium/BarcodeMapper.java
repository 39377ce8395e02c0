/*
 * Maps a barcode row into three output columns: an identifier derived from the code, the code
 * text, and the multiplier as a BigDecimal. mapColumns fixes the output layout, and transform
 * fills an array in that same order, reading inputs by column name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class BarcodeMapper implements RowTransformer
{
    private UdrIdFactory converter;
    
    BarcodeMapper(final UdrIdFactory idGen) {
        this.converter = null;
        this.converter = idGen;
    }
    
    @Override
    public Row mapColumns(final Row columns) {
        final Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("BarCodeId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
        newColumns.putColumn("Code", new ColumnDescriptor4(1, DataType4.STRING));
        newColumns.putColumn("Multiplier", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        return newColumns;
    }
    
    @Override
    public Object[] transform(final Row columns, final Object[] source) {
        final Object[] values = new Object[3];
        // The identifier is built from the Code string itself through converter.stringId, so two
        // rows with the same code get the same identifier.
        values[0] = this.converter.stringId((String)source[columns.getColumn("Code").getIndex()]);
        values[1] = new String((String)source[columns.getColumn("Code").getIndex()]);
        INumber number = TNumbersFactory.ZERO;
        // The Multiplier value is turned into text and parsed by TNumbersFactory, so any type
        // whose toString gives a number works, such as an Integer 1 or a BigDecimal 2.5. The value
        // must be non-null, because toString is called on it directly.
        number = TNumbersFactory.createNumber(source[columns.getColumn("Multiplier").getIndex()].toString());
        values[2] = number.asBigDecimal();
        return values;
    }
    
}
