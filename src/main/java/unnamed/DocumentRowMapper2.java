/*
 * Maps the dokid, uzid and data columns of the document query in CashDocumentFinder into a
 * three-value row.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentRowMapper2 implements RowTransformer {
  
  @Override
  public Row mapColumns(Row inColumns) {    
   
   Row outColumns = DataUtils.newBuilder();
   
   outColumns.addColumn("dokid", 0, DataType4.INTEGER);
   outColumns.addColumn("uzid", 1, DataType4.INTEGER);
   outColumns.addColumn("data", 2, DataType4.DATE);   
   
   return outColumns;
  }
  
  @Override
  public Object[] transform(Row columns, Object[] values) {
    int length = 3;
    Object[] outValues = new Object[length];        
    
    // Both ids are parsed from their toString form into an int with TNumbersFactory, whatever
    // object type the row holds. data is copied unchanged.
    outValues[0] = TNumbersFactory.createNumber(values[columns.getColumn("dokid").getIndex()].toString()).asInt();
    outValues[1] = TNumbersFactory.createNumber(values[columns.getColumn("uzid").getIndex()].toString()).asInt();    
    outValues[2] = values[columns.getColumn("data").getIndex()];
    
    return outValues;
  } 
}
