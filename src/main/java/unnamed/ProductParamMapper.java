/*
 * Maps a source row onto a fixed three-column layout: mapColumns declares TowId, CKU and
 * CentrTowId at indexes 0 to 2, and transform fills an array in that order, finding each source
 * value by column name in parent.
 */
package unnamed;

class ProductParamMapper implements RowTransformer {
   @Override
   public Row mapColumns(Row parent) {
      Row cols = DataUtils.newBuilder();
      cols.putColumn("TowId", new ColumnDescriptor4(0, DataType4.INTEGER));
      cols.putColumn("CKU", new ColumnDescriptor4(1, DataType4.STRING));
      cols.putColumn("CentrTowId", new ColumnDescriptor4(2, DataType4.INTEGER));
      return cols;
   }

   @Override
   public Object[] transform(Row parent, Object[] values) {
      Object[] outValues = new Object[3];
      outValues[0] = null;
      // Null ids stay null instead of going through DataUtils.toInt; CKU is only cast, so its
      // source value must be a String or null.
      if(values[parent.getColumn("TowId").getIndex()] != null) {
         outValues[0] = DataUtils.toInt(values[parent.getColumn("TowId").getIndex()]);
      }

      outValues[1] = (String)values[parent.getColumn("CKU").getIndex()];
      outValues[2] = null;
      if(values[parent.getColumn("CentrTowId").getIndex()] != null) {
         outValues[2] = DataUtils.toInt(values[parent.getColumn("CentrTowId").getIndex()]);
      }

      return outValues;
   }
}
