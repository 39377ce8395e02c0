/*
 * Maps IsTw rows for WarehouseStock into eight columns: two integer ids followed by six BigDecimal
 * amounts. transform finds each source value by name. The ids go through DataUtils.toInt, while
 * the rest are cast to BigDecimal, so a source value of any other type fails with
 * ClassCastException. WarehouseStock.getStockQuantity reads StanMag by name from the resulting
 * model.
 */
package unnamed;

import java.math.BigDecimal;

class WarehouseStockMapper implements RowTransformer {
    @Override
    public Row mapColumns(Row dsTarget) {
        Row ds = DataUtils.newBuilder();
        // The index given to each ColumnDescriptor4 is the slot transform fills, so adding a column means
        // changing both methods and the array size.
        ds.putColumn("TowId", new ColumnDescriptor4(0, DataType4.INTEGER));
        ds.putColumn("MagId", new ColumnDescriptor4(1, DataType4.INTEGER));
        ds.putColumn("StanMag", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        ds.putColumn("BlokadaMag", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
        ds.putColumn("CenaMag", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
        ds.putColumn("StanMin", new ColumnDescriptor4(5, DataType4.BIGDECIMAL));
        ds.putColumn("StanMax", new ColumnDescriptor4(6, DataType4.BIGDECIMAL));
        ds.putColumn("RezerwacjaMag", new ColumnDescriptor4(7, DataType4.BIGDECIMAL));

        return ds;
    }

    @Override
    public Object[] transform(Row dsSource, Object[] arrSource) {
        Object[] arrTarget = new Object[8];
        arrTarget[0] = DataUtils.toInt(arrSource[dsSource.getColumn("TowId").getIndex()]);
        arrTarget[1] = DataUtils.toInt(arrSource[dsSource.getColumn("MagId").getIndex()]);
        // A SQL NULL arrives as null and passes the cast unchanged.
        arrTarget[2] = ((BigDecimal) arrSource[dsSource.getColumn("StanMag").getIndex()]);
        arrTarget[3] = ((BigDecimal) arrSource[dsSource.getColumn("BlokadaMag").getIndex()]);
        arrTarget[4] = ((BigDecimal) arrSource[dsSource.getColumn("CenaMag").getIndex()]);
        arrTarget[5] = ((BigDecimal) arrSource[dsSource.getColumn("StanMin").getIndex()]);
        arrTarget[6] = ((BigDecimal) arrSource[dsSource.getColumn("StanMax").getIndex()]);
        arrTarget[7] = ((BigDecimal) arrSource[dsSource.getColumn("RezerwacjaMag").getIndex()]);
        return arrTarget;
    }
}
