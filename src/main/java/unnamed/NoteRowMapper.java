/*
 * Describes the four Notatki columns by position and type, then reduces each raw row to its Towid,
 * kolejnosc and tekst values.
 */
package unnamed;

class NoteRowMapper implements RowTransformer {
  @Override
  public Row mapColumns(Row row) {
    Row cols = DataUtils.newBuilder();
    cols.putColumn("Towid", new ColumnDescriptor4(0, DataType4.INTEGER));
    cols.putColumn("kolejnosc", new ColumnDescriptor4(1, DataType4.INTEGER));
    cols.putColumn("tekst", new ColumnDescriptor4(2, DataType4.STRING));
    cols.putColumn("konieclinii", new ColumnDescriptor4(3, DataType4.INTEGER));
    return cols;
  }

  @Override
  public Object[] transform(Row row, Object[] values) {
    // konieclinii is described in mapColumns but not copied into the three-value result; only
    // Towid is converted with DataUtils.toInt.
    Object[] result = new Object[3];
    result[0] = DataUtils.toInt(values[row.getColumn("Towid").getIndex()]);
    result[1] = values[row.getColumn("kolejnosc").getIndex()];
    result[2] = values[row.getColumn("tekst").getIndex()];
    return result;
  }
}
