/*
 * Reduces a result row to a single integer KatId column. mapColumns declares the output layout,
 * and transform fills it by finding KatId by name in the source row.
 */
package unnamed;

class CategoryIdMapper implements RowTransformer {
    @Override
    public Row mapColumns(Row columns)
    {
        Row mapped = DataUtils.newBuilder();
        mapped.putColumn("KatId", new ColumnDescriptor4(0, DataType4.INTEGER));
        return mapped;
    }

    @Override
    public Object[] transform(Row columns, Object[] oldValues)
    {
        Object[] mapped = new Object[1];
        mapped[0] = DataUtils.toInt(oldValues[columns.getColumn("KatId").getIndex()]);
        return mapped;
    }
}
