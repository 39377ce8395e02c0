/*
 * Reduces a row to two columns, taxPayerId converted to int at index 0 and taxPayerExternalId at
 * index 1; mapColumns and transform must keep these indexes in step.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class TaxPayerMapper implements RowTransformer{
  
  @Override
  public Row  mapColumns(Row header) {
    Row nHeader;
    
    nHeader = DataUtils.newBuilder();
    nHeader.putColumn("taxPayerId",new ColumnDescriptor4(0,DataType4.INTEGER));
    nHeader.putColumn("taxPayerExternalId",new ColumnDescriptor4(1,DataType4.STRING));
      
    return nHeader;
  }
   
  @Override
  public Object[] transform(Row hdr, Object[] data) {

    Object row[] = new Object[2];

    row[0]=DataUtils.toInt(data[hdr.getColumn("taxPayerId").getIndex()]);
    // The cast throws ClassCastException when the source value is not a String; null passes
    // through.
    row[1]=(String)data[hdr.getColumn("taxPayerExternalId").getIndex()];
   
            
	return row;
  }

}
