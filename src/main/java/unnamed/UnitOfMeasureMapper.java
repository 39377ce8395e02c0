/*
 * Reshapes a JM result row into three columns at positions 0 to 2, JMid, Nazwa and Precyzja,
 * copying each value found by name in the source row.
 */
package unnamed;

class UnitOfMeasureMapper implements RowTransformer {
    UnitOfMeasureMapper() throws DataException {
    }

    @Override
    public Row mapColumns(Row columns) {
        Row newColumns = DataUtils.newBuilder();
        newColumns.putColumn("JMid", new ColumnDescriptor4(0, DataType4.INTEGER));
        newColumns.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
        newColumns.putColumn("Precyzja", new ColumnDescriptor4(2, DataType4.INTEGER));
        return newColumns;
    }

    @Override
    public Object[] transform(Row originalColumns, Object[] originalRow) {
        Object[] values = new Object[3];
        // Only the id goes through toInt; the name and precision are copied as they arrive,
        // without a cast.
        values[0] = DataUtils.toInt(originalRow[originalColumns.getColumn("JMid").getIndex()]);
        values[1] = originalRow[originalColumns.getColumn("Nazwa").getIndex()];
        values[2] = originalRow[originalColumns.getColumn("Precyzja").getIndex()];
        return values;
    }
}
