/*
 * Reduces a result row to two integer columns, KatId at index 0 and ParId at index 1. transform
 * finds each by name in the source columns and must write them at the indexes mapColumns declared.
 */
package unnamed;

class CategoryParamRowTransformer implements RowTransformer {
    @Override
    public Row mapColumns(Row columns)
    {
        Row mapped = DataUtils.newBuilder();
        mapped.putColumn("KatId", new ColumnDescriptor4(0, DataType4.INTEGER));
        mapped.putColumn("ParId", new ColumnDescriptor4(1, DataType4.INTEGER));
        return mapped;
    }

    @Override
    public Object[] transform(Row columns, Object[] oldValues)
    {
        Object[] mapped = new Object[2];
        mapped[0] = DataUtils.toInt(oldValues[columns.getColumn("KatId").getIndex()]);
        mapped[1] = DataUtils.toInt(oldValues[columns.getColumn("ParId").getIndex()]);
        return mapped;
    }
}
