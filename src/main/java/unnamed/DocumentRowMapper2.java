package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentRowMapper2 implements RowTransformer {
  
  @Override
  public Row mapColumns(Row inColumns) {    
   
   Row localColumns = DataUtils.newBuilder();
   
   localColumns.addColumn("dokid", 0, DataType4.INTEGER);
   localColumns.addColumn("uzid", 1, DataType4.INTEGER);
   localColumns.addColumn("data", 2, DataType4.DATE);   
   
   return localColumns;
  }
  
  @Override
  public Object[] transform(Row localColumns, Object[] values) {
    // Output order is dokid, uzid, data, matching the indexes given in mapColumns.
    int length = 3;
    Object[] outValues = new Object[length];        
    
    // Going through toString accepts any numeric driver type. A null column value would throw
    // here.
    outValues[0] = TNumbersFactory.createNumber(values[localColumns.getColumn("dokid").getIndex()].toString()).asInt();
    outValues[1] = TNumbersFactory.createNumber(values[localColumns.getColumn("uzid").getIndex()].toString()).asInt();    
    outValues[2] = values[localColumns.getColumn("data").getIndex()];
    
    return outValues;
  } 
}
