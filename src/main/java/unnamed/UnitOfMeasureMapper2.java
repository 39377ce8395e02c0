/*
 * Maps the JM rows read by UnitOfMeasure2 into three columns. transform reads each value by name
 * and puts it in the slot matching the index in mapColumns. Only JMid is converted with
 * DataUtils.toInt.
 */
package unnamed;

class UnitOfMeasureMapper2 implements RowTransformer {
    @Override
    public Row mapColumns(Row dsTarget) {
        // kolumny docelowego zbioru
        Row ds = DataUtils.newBuilder();
        ds.putColumn("JMid", new ColumnDescriptor4(0, DataType4.INTEGER));
        ds.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
        ds.putColumn("Precyzja", new ColumnDescriptor4(2, DataType4.INTEGER));

        return ds;
    }

    @Override
    public Object[] transform(Row dsSource, Object[] arrSource) {
        // Size 3 matches the three columns declared in mapColumns.
        Object[] arrTarget = new Object[3];
        arrTarget[0] = DataUtils.toInt(arrSource[dsSource.getColumn("JMid").getIndex()]);
        arrTarget[1] = arrSource[dsSource.getColumn("Nazwa").getIndex()];
        arrTarget[2] = arrSource[dsSource.getColumn("Precyzja").getIndex()];

        return arrTarget;
    }
}
