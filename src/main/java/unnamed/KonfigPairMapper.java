/*
 * Copies parnazwa and parwartosc from an input row into a two-column row at indexes 0 and 1, the
 * layout mapColumns declares, without converting the values.
 */
package unnamed;

class KonfigPairMapper implements RowTransformer {
   @Override
   public Row mapColumns(Row cols){
      Row result = DataUtils.newBuilder();
      result.putColumn("parnazwa",new ColumnDescriptor4(0,DataType4.STRING));
      result.putColumn("parwartosc",new ColumnDescriptor4(1,DataType4.STRING));
      return result;
   }
   
   @Override
   public Object[] transform(Row cols, Object[] arr){
      Object[] result = new Object[2];
      result[0] = arr[cols.getColumn("parnazwa").getIndex()];
      result[1] = arr[cols.getColumn("parwartosc").getIndex()];
      return result;
   }
}
