/*
 * Reduces each row to its single value column, declared as a BigDecimal at position 0.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ZeroDefaultDescriptor implements RowTransformer {
    
    @Override
    public Row mapColumns(Row rowdef) {
        Row transformdef = DataUtils.newBuilder();
        transformdef.putColumn("value", new ColumnDescriptor4(0, DataType4.BIGDECIMAL));
        return transformdef;
    }

    @Override
    public Object[] transform(Row rowdef, Object[] data) {
        Object[] transformdata = new Object[1];
        Object Value = data[rowdef.getColumn("value").getIndex()];
        // A null value becomes BigDecimal zero; any other value passes through as read, without
        // conversion.
        transformdata[0] = (Value != null ? Value : TNumbersFactory.createNumber(0).asBigDecimal());
        return transformdata;
    }
    
}
