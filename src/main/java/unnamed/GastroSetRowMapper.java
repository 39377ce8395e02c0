/*
 * Turns raw rows of the gastro-set query into a fixed seven-column layout. mapColumns ignores the
 * columns it is given and returns a new layout. transform then parses each value by that layout's
 * indexes and, for every row, runs one more query for the products of that set and ordinal on the
 * shared connection. It stores the products as a nested table in the last column.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class GastroSetRowMapper implements RowTransformer {

  DbConnection connection = null;

  GastroSetRowMapper(DbConnection connection) {
    this.connection = connection;
  }

  @Override
  public Row mapColumns(Row columns) {

    // The incoming argument is replaced, so the layout is the same whatever columns the caller
    // passes in.
    columns = DataUtils.newBuilder();
    columns.putColumn("ZestawGastroId", new ColumnDescriptor4(0, DataType4.INTEGER));
    columns.putColumn("Kolejny", new ColumnDescriptor4(1, DataType4.INTEGER));
    columns.putColumn("Typ", new ColumnDescriptor4(2, DataType4.INTEGER));
    columns.putColumn("Cena", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
    columns.putColumn("Ilosc", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
    columns.putColumn("Nazwa", new ColumnDescriptor4(5, DataType4.STRING));
    columns.putColumn("ZesawGastroTowar", new ColumnDescriptor4(6, DataType4.TABLE));
    return columns;
  }

  @Override
  public Object[] transform(Row columns, Object[] values) throws DataException {
    // Kolejny is parsed first because it is used twice: as row[1] and as the ordinal in the
    // product query below.
    int ordinal = TNumbersFactory.createNumber(values[columns.getColumn("Kolejny").getIndex()].toString()).asInt();
    Object[] row = new Object[7];
    row[0] = DataUtils.toInt(values[columns.getColumn("ZestawGastroId").getIndex()]);
    row[1]=  ordinal;
    row[2] = TNumbersFactory.createNumber(values[columns.getColumn("Typ").getIndex()].toString()).asInt();
    // A missing column or a null value leaves row[3] as null instead of throwing; Ilosc is handled
    // the same way.
    if (columns.getColumn("Cena") != null)
      if (values[columns.getColumn("Cena").getIndex()] != null)
        row[3] = TNumbersFactory.createNumber(values[columns.getColumn("Cena").getIndex()].toString()).asBigDecimal();
    if (columns.getColumn("Ilosc") != null)
      if (values[columns.getColumn("Ilosc").getIndex()] != null)
        row[4] = TNumbersFactory.createNumber(values[columns.getColumn("Ilosc").getIndex()].toString()).asBigDecimal();
    row[5] = values[columns.getColumn("Nazwa").getIndex()].toString();
    StructValue value = new StructValue(DataType4.STRUCT);
    try {
      // The set id is parsed again from its text here, separately from row[0], and becomes the key
      // of the nested product query.
      RefreshableView result = GastroSetProductDao.queryGastroSetProducts(TNumbersFactory.createNumber(values[columns.getColumn("ZestawGastroId").getIndex()].toString()).asInt(), ordinal, this.connection, true);
      while (result.next())
        value.add(result.getModel());
    } catch (NumberFormatException | SqlParseException e) {
      // Parse and query errors both turn into DataException, the one checked type transform
      // declares.
      throw new DataException(e.getMessage(), e);
    }
    // Filled with the products returned by the query.
    row[6] = value;
    return row;
  }
}
