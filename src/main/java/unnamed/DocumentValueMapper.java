/*
 * Describes and fills the two-column rows that the ParWartosc key query in
 * DocumentValue.loadValues returns.
 */
package unnamed;

/**
 * Mapper dla zapytania: select ParId, Wartosc from ParWartosc ...
 */

class DocumentValueMapper implements RowTransformer {
    @Override
    public Row mapColumns(Row aColumns) {
        Row output = DataUtils.newBuilder();
        // Indexes 0 and 1 set here are the array positions into which transform writes ParId and
        // Wartosc.
        output.putColumn("ParId", new ColumnDescriptor4(0, DataType4.INTEGER));
        output.putColumn("Wartosc", new ColumnDescriptor4(1, DataType4.INTEGER));
        return output;
    }

    @Override
    public Object[] transform(Row aColumns, Object[] aSourceRow) {
        Object[] outArray = new Object[2];
        // Source columns are found by name in aColumns, so their order in the result does not
        // matter; ParId goes through DataUtils.toInt, while Wartosc is passed on as read.
        outArray[0] = DataUtils.toInt(aSourceRow[aColumns.getColumn("ParId").getIndex()]);
        outArray[1] = aSourceRow[aColumns.getColumn("Wartosc").getIndex()];
        return outArray;
    }

}
