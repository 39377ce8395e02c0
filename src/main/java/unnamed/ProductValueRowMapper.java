package unnamed;

/**
 * Column order here fixes the slot order of the array produced by transform.
 */
class ProductValueRowMapper implements RowMapper2 {
  @Override
  public ColumnMap mapColumns(ColumnMap columns) {
    ColumnMap result = JsonUtils.newBuilder();
    result.putColumn("TowId",new ColumnDef(0,DataType.INTEGER));
    result.putColumn("ParId",new ColumnDef(1,DataType.INTEGER));
    result.putColumn("Wartosc",new ColumnDef(2,DataType.INTEGER));
    return result;
  }

  @Override
  public Object[] transform(ColumnMap columns, Object[] row) {
    Object[] values = new Object[3];
    values[0] = JsonUtils.toInt(row[columns.getColumn("TowId").getIndex()]);
    // Wartosc is passed through unconverted, unlike the two ids.
    values[1] = JsonUtils.toInt(row[columns.getColumn("ParId").getIndex()]);
    values[2] = row[columns.getColumn("Wartosc").getIndex()];
    return values;
  }
}
