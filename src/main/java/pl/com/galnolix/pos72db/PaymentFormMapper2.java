/*
 * Copies one payment row into PaymentFormName, Value, CurrencyName and PaymentFormType. Along the
 * way it renames Name and Type and converts Value and Type from their text form. The schema
 * indexes 0 to 3 match the array positions.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Przenosi dane formy płatności.
 */
class PaymentFormMapper2 implements RowTransformer {

    @Override
    public Row mapColumns(Row sourceRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("PaymentFormName", DbFactory.newColumnSpec(0, DataType4.STRING));
        targetRow.putColumn("Value", DbFactory.newColumnSpec(1, DataType4.BIGDECIMAL));
        targetRow.putColumn("CurrencyName", DbFactory.newColumnSpec(2, DataType4.STRING));
        targetRow.putColumn("PaymentFormType", DbFactory.newColumnSpec(3, DataType4.INTEGER));
        return targetRow;
    }

    @Override
    public Object[] transform(Row sourceRow, Object[] sourceValues) {
        Object[] targetValues = new Object[4];
        targetValues[0] = sourceValues[sourceRow.getColumn("Name").getIndex()];
        // Value goes through toString and TNumbersFactory to a BigDecimal, so a numeric or a text
        // source both work. A null value throws.
        targetValues[1] = TNumbersFactory.createNumber(
                sourceValues[sourceRow.getColumn("Value").getIndex()].toString()
                ).asBigDecimal();
        // Name and CurrencyName are passed through with no conversion, so nulls stay null.
        targetValues[2] = sourceValues[sourceRow.getColumn("CurrencyName").getIndex()];
        targetValues[3] = TNumbersFactory.createNumber(
                sourceValues[sourceRow.getColumn("Type").getIndex()].toString()
                ).asInt();
        return targetValues;
    }
}
