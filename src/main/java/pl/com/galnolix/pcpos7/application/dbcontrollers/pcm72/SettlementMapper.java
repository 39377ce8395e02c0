package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Reshapes Rozlicza rows into three columns; the indices used in transform must match the
 * ColumnDescriptor4 positions in mapColumns.
 */
class SettlementMapper implements RowTransformer {

    @Override
    public Object[] transform(Row rs, Object[] values) {
        Object[] tr = new Object[3];
        tr[0] = values[rs.getColumn("Kolejnosc").getIndex()];
        // The settled document id is converted to int so it fits the INTEGER column declared in
        // mapColumns.
        tr[1] = DataUtils.toInt(values[rs.getColumn("RozliczanyDokId").getIndex()]);
        tr[2] = values[rs.getColumn("Rozliczenie").getIndex()];
        return tr;
    }

    // Builds the column layout of the transformed rows
    @Override
    public Row mapColumns(Row rs) {
        Row rsm = DataUtils.newBuilder();
        rsm.putColumn("Order", new ColumnDescriptor4(0, DataType4.INTEGER));
        rsm.putColumn("ConnectedDok", new ColumnDescriptor4(1, DataType4.INTEGER));
        rsm.putColumn("Value", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
        return rsm;
    }

}
