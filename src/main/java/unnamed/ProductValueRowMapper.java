/*
 * Shapes TowWartosc cursor rows into three integers at positions 0 to 2. mapColumns declares the
 * layout, and transform reads each value from the source row by looking up the column's index by
 * name.
 */
package unnamed;

class ProductValueRowMapper implements RowTransformer {
  @Override
  public Row mapColumns(Row columns) {
    Row result = DataUtils.newBuilder();
    result.putColumn("TowId",new ColumnDescriptor4(0,DataType4.INTEGER));
    result.putColumn("ParId",new ColumnDescriptor4(1,DataType4.INTEGER));
    result.putColumn("Wartosc",new ColumnDescriptor4(2,DataType4.INTEGER));
    return result;
  }

  @Override
  public Object[] transform(Row columns, Object[] row) {
    // TowId and ParId are passed through DataUtils.toInt, while Wartosc goes through as the cursor
    // delivered it.
    Object[] values = new Object[3];
    values[0] = DataUtils.toInt(row[columns.getColumn("TowId").getIndex()]);
    values[1] = DataUtils.toInt(row[columns.getColumn("ParId").getIndex()]);
    values[2] = row[columns.getColumn("Wartosc").getIndex()];
    return values;
  }
}
