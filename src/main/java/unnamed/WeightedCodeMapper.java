/*
 * Used by WeightedCodeQuery, which reads every kodwazony row through it. mapColumns declares the
 * target layout, and transform copies source values, looked up by column name, into the matching
 * slots.
 */
package unnamed;

/**
 * Maps kodwazony rows into seven columns; array positions follow the ColumnDescriptor4 indexes.
 */
class WeightedCodeMapper implements RowTransformer {
    @Override
    public Row mapColumns(Row dsTarget) {
        // kolumny docelowego zbioru
        Row ds = DataUtils.newBuilder();
        ds.putColumn("kwid", new ColumnDescriptor4(0, DataType4.INTEGER));
        ds.putColumn("prefix", new ColumnDescriptor4(1, DataType4.INTEGER));
        ds.putColumn("Nazwa", new ColumnDescriptor4(2, DataType4.STRING));
        ds.putColumn("CzescStala", new ColumnDescriptor4(3, DataType4.INTEGER));
        ds.putColumn("WartoscwKodzie", new ColumnDescriptor4(4, DataType4.INTEGER));
        ds.putColumn("DodKontrola", new ColumnDescriptor4(5, DataType4.INTEGER));
        ds.putColumn("PrecyzjawKodzie", new ColumnDescriptor4(6, DataType4.INTEGER));

        return ds;
    }

    @Override
    public Object[] transform(Row dsSource, Object[] arrSource) {
        Object[] arrTarget = new Object[7];
        // Only kwid passes through DataUtils.toInt. The other six values are declared INTEGER or
        // STRING but are copied unconverted, so they keep whatever type the source row holds.
        arrTarget[0] = DataUtils.toInt(arrSource[dsSource.getColumn("kwid").getIndex()]);
        arrTarget[1] = arrSource[dsSource.getColumn("prefix").getIndex()];
        arrTarget[2] = arrSource[dsSource.getColumn("Nazwa").getIndex()];
        arrTarget[3] = arrSource[dsSource.getColumn("CzescStala").getIndex()];
        arrTarget[4] = arrSource[dsSource.getColumn("WartoscwKodzie").getIndex()];
        arrTarget[5] = arrSource[dsSource.getColumn("DodKontrola").getIndex()];
        arrTarget[6] = 
                arrSource[dsSource.getColumn("PrecyzjawKodzie").getIndex()];
        return arrTarget;
    }
}
