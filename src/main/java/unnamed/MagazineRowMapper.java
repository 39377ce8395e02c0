/*
 * Describes the three Magazyn columns by position and type, then turns each raw row into a
 * three-value array in that order.
 */
package unnamed;

class MagazineRowMapper implements RowTransformer {
  @Override
  public Row mapColumns(Row row) {
    Row cols = DataUtils.newBuilder();
    cols.putColumn("MagId", new ColumnDescriptor4(0, DataType4.INTEGER));
    cols.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
    cols.putColumn("Numer", new ColumnDescriptor4(2, DataType4.INTEGER));
    return cols;
  }

  @Override
  public Object[] transform(Row row, Object[] values) {
    Object[] result = new Object[3];
    // Only MagId goes through DataUtils.toInt; Nazwa and Numer are passed on as read.
    result[0] = DataUtils.toInt(values[row.getColumn("MagId").getIndex()]);
    result[1] = values[row.getColumn("Nazwa").getIndex()];
    result[2] = values[row.getColumn("Numer").getIndex()];
    return result;
  }
}
