/*
 * Converts one raw purchase-correction row into five typed values: two BigDecimal totals, two
 * Boolean flags and one integer. mapColumns describes that output layout by index and type, and
 * transform fills an array in the same order from input columns looked up by name.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PurchaseCorrectionMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row row) {
        // The input row is not consulted, so the same layout comes back each time. Indexes 0 to 4
        // must match the slots filled in transform.
        Row columns = DataUtils.newBuilder();
        columns.putColumn("correctedtotalpurchasebrutto", new ColumnDescriptor4(0, DataType4.BIGDECIMAL));
        columns.putColumn("correctedtotalpurchaseNetto", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
        columns.putColumn("issourcepurchasevaluebrutto", new ColumnDescriptor4(2, DataType4.BOOLEAN));
        columns.putColumn("issourceretailvaluebrutto", new ColumnDescriptor4(3, DataType4.BOOLEAN));
        columns.putColumn("issourcepricevaluequantity", new ColumnDescriptor4(4, DataType4.INTEGER));      
        return columns;
    }

    @Override
    public Object[] transform(Row row, Object[] values) {
        Object[] result = new Object[5];
        // corrected total purchase brutto
        if (row.getColumn("CorrectedTotalPurchaseBrutto") == null || values[row.getColumn("CorrectedTotalPurchaseBrutto").getIndex()] == null) {
            result[0] = TNumbersFactory.ZERO.asBigDecimal();
        } else {
            // Parsed from the value's toString() form by the numbers factory, so any value type
            // whose text is numeric is accepted.
            result[0] = TNumbersFactory.createNumber(values[row.getColumn("CorrectedTotalPurchaseBrutto").getIndex()].toString()).asBigDecimal();
        }        
        // corrected total purchase netto
        if (row.getColumn("CorrectedTotalPurchaseNetto") == null || values[row.getColumn("CorrectedTotalPurchaseNetto").getIndex()] == null) {
            result[1] = TNumbersFactory.ZERO.asBigDecimal();
        } else {
            result[1] = TNumbersFactory.createNumber(values[row.getColumn("CorrectedTotalPurchaseNetto").getIndex()].toString()).asBigDecimal();
        }
        // is source purchase value brutto
        INumber n = TNumbersFactory.ZERO;
        // Unlike the totals, the flag columns must exist in the row; only a null value falls back
        // to zero.
        if (values[row.getColumn("IsSourcePurchaseValueBrutto").getIndex()] != null) {
            n = TNumbersFactory.createNumber(values[row.getColumn("IsSourcePurchaseValueBrutto").getIndex()].toString());
        }
        // Any non-zero number maps to true: for example 1 gives true, while 0 or null gives false.
        result[2] = (n.asInt() == 0) ? new Boolean(false) : new Boolean(true);
        // is source retail value brutto
        n = TNumbersFactory.ZERO;
        if (values[row.getColumn("IsSourceRetailValueBrutto").getIndex()] != null) {
            n = TNumbersFactory.createNumber(values[row.getColumn("IsSourceRetailValueBrutto").getIndex()].toString());
        }
        result[3] = (n.asInt() == 0) ? new Boolean(false) : new Boolean(true);
        // is source price value quantity
        n = TNumbersFactory.ZERO;
        if (values[row.getColumn("IsSourcePriceValueQuantity").getIndex()] != null) {
            n = TNumbersFactory.createNumber(values[row.getColumn("IsSourcePriceValueQuantity").getIndex()].toString());
        }
        // Autoboxed to Integer, matching the INTEGER type declared for slot 4; a null value
        // becomes 0.
        result[4] = n.asInt();
        return result;
    }
}
