/*
 * Maps RozbicieDok result rows for DocBreakdownDao.loadBreakdowns. mapColumns declares six output
 * columns (two integers, then four decimals), and transform copies each row's values into those
 * positions.
 */
package unnamed;

class BreakdownRowMapper implements RowTransformer {
  
  @Override
  public Row mapColumns(Row inColumns) {    
   
   Row localColumns = DataUtils.newBuilder();
   
   // Output positions 0 to 5 here must match the indexes that transform writes to.
   localColumns.putColumn("DokId", new ColumnDescriptor4(0, DataType4.INTEGER));
   localColumns.putColumn("Stawka", new ColumnDescriptor4(1, DataType4.INTEGER));
   localColumns.putColumn("Netto", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
   localColumns.putColumn("Podatek", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
   localColumns.putColumn("Nettodet", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
   localColumns.putColumn("Podatekdet", new ColumnDescriptor4(5, DataType4.BIGDECIMAL));
   
   return localColumns;
  }
  
  @Override
  public Object[] transform(Row localColumns, Object[] values) {
    int length = 54;
    Object[] outValues = new Object[length];        
    
    // Input values are found by name through localColumns, not by fixed position. The two integer
    // columns go through DataUtils.toInt, while the four amounts are passed on unchanged.
    outValues[0] = DataUtils.toInt(values[localColumns.getColumn("dokid").getIndex()]);
    outValues[1] = DataUtils.toInt(values[localColumns.getColumn("Stawka").getIndex()]);
    outValues[2] = values[localColumns.getColumn("Netto").getIndex()];
    outValues[3] = values[localColumns.getColumn("Podatek").getIndex()];
    outValues[4] = values[localColumns.getColumn("Nettodet").getIndex()];
    outValues[5] = values[localColumns.getColumn("Podatekdet").getIndex()];
    
    return outValues;
  } 
}
