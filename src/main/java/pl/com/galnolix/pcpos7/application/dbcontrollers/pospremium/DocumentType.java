/*
 * Maps a VAT-rate row into an integer rate and its external id. transform reads the value column
 * as a BigDecimal, converts it through INumber to an int, and copies externalid unchanged.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.math.BigDecimal;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.ColumnDescriptor4;
import unnamed.DataType4;

class DocumentType implements RowTransformer {

    @Override
    public Row mapColumns(Row sbase) {
        Row columns = DataUtils.newBuilder();
        columns.putColumn("VatValueInInt", new ColumnDescriptor4(0, DataType4.INTEGER));
        columns.putColumn("externalid", new ColumnDescriptor4(1, DataType4.STRING));
        return columns;
    }

    @Override
    public Object[] transform(Row tbase, Object[] record) {
        Object[] values = new Object[2];
        // The value column must hold a BigDecimal; any other type fails the cast.
        INumber bd = TNumbersFactory.createNumber((BigDecimal) record[tbase.getColumn("value").getIndex()]);
        int value=bd.asInteger();
        // Only -1 is scaled, becoming -100; every other value, such as 23, passes through
        // unchanged.
        if(value==-1)
            value=value*100;
        values[0]=value;
        values[1] = record[tbase.getColumn("externalid").getIndex()];
        return values;
    }
}
