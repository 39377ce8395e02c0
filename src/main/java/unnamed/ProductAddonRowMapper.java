/*
 * Describes and fills a fixed eight-column row layout for product add-on data read from a cursor.
 * mapColumns declares each output column with its position 0 to 7 and its data type. transform
 * builds an array in that same order, finding each value in the source row by looking up the
 * column's index by name.
 */
package unnamed;

class ProductAddonRowMapper implements RowTransformer {
  @Override
  public Row mapColumns(Row columns) {
    Row result = DataUtils.newBuilder();
    result.putColumn("TowId", new ColumnDescriptor4(0, DataType4.INTEGER));
    result.putColumn("Kolejnosc", new ColumnDescriptor4(1, DataType4.INTEGER));
    result.putColumn("DodTowId", new ColumnDescriptor4(2, DataType4.INTEGER));
    result.putColumn("Ilosc", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
    result.putColumn("Cena", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
    result.putColumn("Domyslny", new ColumnDescriptor4(5, DataType4.INTEGER));
    result.putColumn("Obowiazkowy", new ColumnDescriptor4(6, DataType4.INTEGER));
    result.putColumn("Param1", new ColumnDescriptor4(7, DataType4.INTEGER));
    return result;
  }
  
  @Override
  public Object[] transform(Row columns, Object[] row) {
    // The array size and slot positions must match the indexes declared in mapColumns; adding a
    // column means changing both places.
    Object[] values = new Object[8];
    // Only the two id columns go through DataUtils.toInt; the other six values pass through as the
    // cursor delivered them.
    values[0] = DataUtils.toInt(row[columns.getColumn("TowId").getIndex()]);
    values[1] = row[columns.getColumn("Kolejnosc").getIndex()];
    values[2] = DataUtils.toInt(row[columns.getColumn("DodTowId").getIndex()]);
    values[3] = row[columns.getColumn("Ilosc").getIndex()];
    values[4] = row[columns.getColumn("Cena").getIndex()];
    values[5] = row[columns.getColumn("Domyslny").getIndex()];
    values[6] = row[columns.getColumn("Obowiazkowy").getIndex()];
    values[7] = row[columns.getColumn("Param1").getIndex()];
    return values;
  }
}
