/*
 * Maps a WALUTA result row into a fixed seven-column record. mapColumns declares the names,
 * positions and types, and transform copies each value from the source row into its slot. The
 * seventh column, UkrycNaKasie, defaults to 0 when the source lacks that column or holds null
 * there, so queries without it still map.
 */
package unnamed;

class CurrencyRowMapper2 implements RowTransformer {

  @Override
  public Row mapColumns(Row map) {
    Row newMap = DataUtils.newBuilder();
    newMap.putColumn("Walid", new ColumnDescriptor4(0, DataType4.INTEGER));
    newMap.putColumn("Kod", new ColumnDescriptor4(1, DataType4.STRING));
    newMap.putColumn("Nazwa", new ColumnDescriptor4(2, DataType4.STRING));
    newMap.putColumn("Kurs", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
    newMap.putColumn("Znaczenie", new ColumnDescriptor4(4, DataType4.INTEGER));
    newMap.putColumn("Aktywny", new ColumnDescriptor4(5, DataType4.INTEGER));
    newMap.putColumn("UkrycNaKasie", new ColumnDescriptor4(6, DataType4.INTEGER));
    return newMap;
  }

  @Override
  public Object[] transform(Row map, Object[] data) {
    Object[] newData = new Object[7];

    // Only WalId is converted, to an int; the other values are copied as the driver returns them.
    newData[0] = DataUtils.toInt(data[map.getColumn("WalId").getIndex()]);
    newData[1] = data[map.getColumn("Kod").getIndex()];
    newData[2] = data[map.getColumn("Nazwa").getIndex()];
    newData[3] = data[map.getColumn("Kurs").getIndex()];
    newData[4] = data[map.getColumn("Znaczenie").getIndex()];
    newData[5] = data[map.getColumn("Aktywny").getIndex()];
    newData[6] = 0;
    if (map.getColumn("UkrycNaKasie") != null) if (data[map.getColumn("UkrycNaKasie").getIndex()] != null) newData[6] = data[map.getColumn("UkrycNaKasie").getIndex()];

    return newData;
  }

}
