/*
 * Maps a VAT row into [Stawka as int, Nazwa], with Nazwa "" when the column is absent or null. An
 * optional map from rate text to name replaces the database name for the rates it lists. For
 * example, with {"5"→"A"}, a row with Stawka 5 and Nazwa X yields [5, "A"].
 */
package unnamed;

import java.util.HashMap;

class VatRowMapper2 implements RowTransformer {

  private HashMap nameMap = null;

  @Override
  public Row mapColumns(Row map) {
    Row newMap = DataUtils.newBuilder();
    newMap.putColumn("Stawka", new ColumnDescriptor4(0, DataType4.INTEGER));
    newMap.putColumn("Nazwa", new ColumnDescriptor4(1, DataType4.STRING));
    return newMap;
  }

  @Override
  public Object[] transform(Row map, Object[] data) {
    Object[] newData = new Object[2];

    // Stawka
    newData[0] = DataUtils.toInt(data[map.getColumn("Stawka").getIndex()]);

    // Nazwa
    newData[1] = "";
    // The replacement applies only to rows whose own Nazwa is non-null.
    if (map.hasColumn("Nazwa")) if (data[map.getColumn("Nazwa").getIndex()] != null) {
      newData[1] = (String)data[map.getColumn("Nazwa").getIndex()];
      if (nameMap != null) {
        String rateString = Integer.toString(DataUtils.toInt(data[map.getColumn("Stawka").getIndex()]));
        String rateName = (String)nameMap.get(rateString);
        if (rateName != null) newData[1] = rateName;
      }
    }

    return newData;
  }

  public VatRowMapper2(HashMap nameMap) {super(); this.nameMap = nameMap;}
  public VatRowMapper2() {super();}

}
