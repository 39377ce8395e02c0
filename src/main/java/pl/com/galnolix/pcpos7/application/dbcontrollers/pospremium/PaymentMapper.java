/*
 * Reshapes a payment row into six columns: form id, value, value in currency, change, change in
 * currency and description. The header from mapColumns and the array from transform share indexes
 * 0 to 5, so adding a column means changing both methods.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class PaymentMapper implements RowTransformer{
   @Override
   public Row  mapColumns(Row header) {
    Row nHeader;
    
    nHeader = DataUtils.newBuilder();
    nHeader.putColumn("PaymentFormId",new ColumnDescriptor4(0,DataType4.INTEGER));
    nHeader.putColumn("Value",new ColumnDescriptor4(1,DataType4.BIGDECIMAL));
    nHeader.putColumn("ValueInCurrency",new ColumnDescriptor4(2,DataType4.BIGDECIMAL));
    nHeader.putColumn("Change",new ColumnDescriptor4(3,DataType4.BIGDECIMAL));
    nHeader.putColumn("ChangeInCurrency",new ColumnDescriptor4(4,DataType4.BIGDECIMAL));
    nHeader.putColumn("Description",new ColumnDescriptor4(5,DataType4.STRING));
   
    return nHeader;
  }
   
  @Override
  public Object[] transform(Row hdr, Object[] data) {

    
    Object row[] = new Object[6];

    // Only PaymentFormId is converted to int; the amounts and the description pass through as the
    // same objects, with no type check.
    row[0] =DataUtils.toInt(data[hdr.getColumn("PaymentFormId").getIndex()]);
    row[1] =data[hdr.getColumn("Value").getIndex()];
    row[2] =data[hdr.getColumn("ValueInCurrency").getIndex()];
    row[3] =data[hdr.getColumn("Change").getIndex()];        
    row[4] =data[hdr.getColumn("ChangeInCurrency").getIndex()];    
    row[5] =data[hdr.getColumn("Description").getIndex()]; 
   
            
	return row;
  }

}
