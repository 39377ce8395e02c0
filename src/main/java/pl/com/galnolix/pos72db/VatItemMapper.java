/*
 * Copies one document item row for a VAT summary by rate. ProductType and IsReturn codes are
 * turned into booleans, while the rate, quantity and totals pass through unchanged. The schema
 * indexes 0 to 5 match the array positions.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Przenosi dane pozycji dokumentu dla zestawienia VAT po stawkach.
 */
class VatItemMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row sourceRow) {
        Row targetRow = DataUtils.newBuilder();
        targetRow.putColumn("VatRate", DbFactory.newColumnSpec(0, DataType4.BIGDECIMAL));
        targetRow.putColumn("IsPackage", DbFactory.newColumnSpec(1, DataType4.BOOLEAN));
        targetRow.putColumn("IsReturn", DbFactory.newColumnSpec(2, DataType4.BOOLEAN));
        targetRow.putColumn("Ilosc", DbFactory.newColumnSpec(3, DataType4.BIGDECIMAL));
        targetRow.putColumn("TotalBrutto", DbFactory.newColumnSpec(4, DataType4.BIGDECIMAL));
        targetRow.putColumn("TotalNetto", DbFactory.newColumnSpec(5, DataType4.BIGDECIMAL));
        return targetRow;
    }

    @Override
    public Object[] transform(Row sourceRow, Object[] sourceValues) {
        Object[] targetValues = new Object[6];
        targetValues[0] = sourceValues[sourceRow.getColumn("VatRate").getIndex()];
        // ProductType 1 marks a package, and any other type gives false. The (int) casts unbox, so
        // ProductType and IsReturn must hold non-null Integer values.
        targetValues[1] = ((int)sourceValues[sourceRow.getColumn("ProductType").getIndex()] == 1) ? new Boolean(true) : new Boolean(false);
        targetValues[2] = ((int)sourceValues[sourceRow.getColumn("IsReturn").getIndex()] == 1) ? new Boolean(true) : new Boolean(false);
        // Ilosc and both totals are copied with no conversion, so they keep whatever type the
        // source row gave them.
        targetValues[3] = sourceValues[sourceRow.getColumn("Ilosc").getIndex()];
        targetValues[4] = (sourceValues[sourceRow.getColumn("TotalBrutto").getIndex()]);
        targetValues[5] = (sourceValues[sourceRow.getColumn("TotalNetto").getIndex()]);
        return targetValues;
    }
}
