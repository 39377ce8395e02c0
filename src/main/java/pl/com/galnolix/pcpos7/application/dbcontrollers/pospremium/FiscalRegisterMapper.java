/*
 * Replaces a row's POS id and fiscal register number with one identifier built by the injected
 * UdrIdFactory, and emits it as a single column named frid.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/***
 * 
 * klasa laczy nr kasy i nr rejestru fiskalnego w jeden identyfikator
 */
class FiscalRegisterMapper implements RowTransformer{
  
  final UdrIdFactory posService ;
  
  FiscalRegisterMapper( UdrIdFactory posService){
   this.posService =  posService;  
  }
 
  @Override
  public Row  mapColumns(Row header) {
    Row nHeader;
    
    nHeader = DataUtils.newBuilder();
    nHeader.putColumn("frid",new ColumnDescriptor4(0,DataType4.IDENTIFIER));
     
      
    return nHeader;
  }
   
  @Override
  public Object[] transform(Row hdr, Object[] data) throws DataException {

    Object row[] = new Object[1];

    // Reads the input's posid and frid columns as ints and passes them to pairId in that order;
    // the output reuses the name frid for the combined value.
    row[0]=posService.pairId(DataUtils.toInt(data[hdr.getColumn("posid").getIndex()]), 
            DataUtils.toInt(data[hdr.getColumn("frid").getIndex()]));
   
            
	return row;
  }
  
}
