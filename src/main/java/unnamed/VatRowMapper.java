/*
 * Reduces each result row to a single integer column, Stawka at index 0, converted with
 * DataUtils.toInt from the source column located by name.
 */
package unnamed;

class VatRowMapper implements RowTransformer {
   @Override
   public Row mapColumns(Row recordInfo) {
      Row result = DataUtils.newBuilder();
      result.putColumn("Stawka", new ColumnDescriptor4(0, DataType4.INTEGER));
      return result;
   }

   @Override
   public Object[] transform(Row recordInfo, Object[] row) {
      Object[] result = new Object[1];
      result[0] = DataUtils.toInt(row[recordInfo.getColumn("Stawka").getIndex()]);
      return result;
   }
}
