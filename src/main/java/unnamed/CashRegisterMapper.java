/*
 * Describes cash register rows as eight typed columns and copies each source row into an array in
 * that order; CashRegisterQuery passes it to the readers of the Kasa table. mapColumns fixes the
 * target layout and transform fills slots 0 to 7 with the same meaning, so the two methods and the
 * array size must change together.
 */
package unnamed;

class CashRegisterMapper implements RowTransformer {
    @Override
    public Row mapColumns(Row dsTarget) {
        Row ds = DataUtils.newBuilder();

        ds.putColumn("Kasaid", new ColumnDescriptor4(0, DataType4.INTEGER));
        ds.putColumn("Magid", new ColumnDescriptor4(1, DataType4.INTEGER));
        ds.putColumn("Numer", new ColumnDescriptor4(2, DataType4.INTEGER));
        ds.putColumn("Nazwa", new ColumnDescriptor4(3, DataType4.STRING));
        ds.putColumn("Rodzaj", new ColumnDescriptor4(4, DataType4.INTEGER));
        ds.putColumn("Typ", new ColumnDescriptor4(5, DataType4.STRING));
        ds.putColumn("Aktywny", new ColumnDescriptor4(6, DataType4.INTEGER));
        ds.putColumn("Stanowisko", new ColumnDescriptor4(7, DataType4.STRING));

        return ds;
    }

    @Override
    public Object[] transform(Row dsSource, Object[] arrSource) {
        Object[] arrTarget = new Object[8];
        // Each source value is found by column name, so the source column order does not matter.
        // Only the two ids go through DataUtils.toInt; the other six values pass through as the
        // source row holds them.
        arrTarget[0] = DataUtils.toInt(arrSource[dsSource.getColumn("Kasaid").getIndex()]);
        arrTarget[1] = DataUtils.toInt(arrSource[dsSource.getColumn("Magid").getIndex()]);
        arrTarget[2] = arrSource[dsSource.getColumn("Numer").getIndex()];
        arrTarget[3] = arrSource[dsSource.getColumn("Nazwa").getIndex()];
        arrTarget[4] = arrSource[dsSource.getColumn("Rodzaj").getIndex()];
        arrTarget[5] = arrSource[dsSource.getColumn("Typ").getIndex()];
        arrTarget[6] = arrSource[dsSource.getColumn("Aktywny").getIndex()];
        arrTarget[7] = arrSource[dsSource.getColumn("Stanowisko").getIndex()];
        return arrTarget;
    }
}
