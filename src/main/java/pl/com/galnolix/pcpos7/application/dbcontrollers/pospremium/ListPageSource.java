/*
 * Maps a VAT-rate row into four fields: an integer id, an external id, a BigDecimal value and a
 * boolean active flag. transform finds the source columns by lowercase names and normalises each
 * value's type.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataType4;

class ListPageSource implements RowTransformer {

    @Override
    public Row mapColumns(Row sbase) {
        Row columns = DataUtils.newBuilder();
        columns.putColumn("Vatrateid", new ColumnDescriptor4(0, DataType4.INTEGER));
        columns.putColumn("Externalid", new ColumnDescriptor4(1, DataType4.STRING));
        columns.putColumn("Value", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        columns.putColumn("isactive", new ColumnDescriptor4(3, DataType4.BOOLEAN));
        return columns;
    }

    @Override
    public Object[] transform(Row tbase, Object[] values) {
        Object[] discountsLevel = new Object[4];
        discountsLevel[0] = DataUtils.toInt(values[tbase.getColumn("Vatrateid").getIndex()]);
        discountsLevel[1] = values[tbase.getColumn("externalid").getIndex()];
        // The value goes through its string form, so any numeric column type becomes a BigDecimal.
        discountsLevel[2] = TNumbersFactory.createNumber((values[tbase.getColumn("value").getIndex()].toString())).asBigDecimal();
        // isactive is true for any non-zero number, such as 1 or 2, and false only for 0.
        discountsLevel[3] = TNumbersFactory.createNumber(values[tbase.getColumn("isactive").getIndex()].toString()).asInt() != 0 ? true : false;
        return discountsLevel;
    }
}
