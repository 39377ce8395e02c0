package unnamed;

/**
 * Maps the TowDodatki-style row of an addon into a fixed eight-slot array; slot order set in
 * mapColumns must match the indexes filled in transform.
 */
class ProductAddonRowMapper implements RowMapper2 {
  @Override
  public ColumnMap mapColumns(ColumnMap columns) {
    ColumnMap result = JsonUtils.newBuilder();
    result.putColumn("TowId", new ColumnDef(0, DataType.INTEGER));
    result.putColumn("Kolejnosc", new ColumnDef(1, DataType.INTEGER));
    result.putColumn("DodTowId", new ColumnDef(2, DataType.INTEGER));
    result.putColumn("Ilosc", new ColumnDef(3, DataType.BIGDECIMAL));
    result.putColumn("Cena", new ColumnDef(4, DataType.BIGDECIMAL));
    result.putColumn("Domyslny", new ColumnDef(5, DataType.INTEGER));
    result.putColumn("Obowiazkowy", new ColumnDef(6, DataType.INTEGER));
    result.putColumn("Param1", new ColumnDef(7, DataType.INTEGER));
    return result;
  }
  
  @Override
  public Object[] transform(ColumnMap columns, Object[] row) {
    Object[] values = new Object[8];
    // Only the two id columns go through JsonUtils.toInt; the other six values pass through as the
    // cursor delivered them.
    values[0] = JsonUtils.toInt(row[columns.getColumn("TowId").getIndex()]);
    values[1] = row[columns.getColumn("Kolejnosc").getIndex()];
    values[2] = JsonUtils.toInt(row[columns.getColumn("DodTowId").getIndex()]);
    values[3] = row[columns.getColumn("Ilosc").getIndex()];
    values[4] = row[columns.getColumn("Cena").getIndex()];
    values[5] = row[columns.getColumn("Domyslny").getIndex()];
    values[6] = row[columns.getColumn("Obowiazkowy").getIndex()];
    values[7] = row[columns.getColumn("Param1").getIndex()];
    return values;
  }
}
