/*
 * Reshapes a currency row into four fixed columns: CurrencyId as an integer, then rate, total and
 * total in currency. mapColumns builds the output header and transform fills an array in the same
 * order, so indexes 0 to 3 must stay in step across both methods.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Mapper kolumn waluty: id waluty, kurs, suma i suma w walucie.
 */


class CurrencyMapper2 implements RowTransformer{
   @Override
   public Row  mapColumns(Row header) {
    Row nHeader;
    
    nHeader = DataUtils.newBuilder();
    nHeader.putColumn("CurrencyId", new ColumnDescriptor4(0,DataType4.INTEGER));
    nHeader.putColumn("CurrencyRate",new ColumnDescriptor4(1,DataType4.BIGDECIMAL));
    nHeader.putColumn("Total",new ColumnDescriptor4(2,DataType4.BIGDECIMAL));
    nHeader.putColumn("TotalInCurrency",new ColumnDescriptor4(3,DataType4.BIGDECIMAL));

    return nHeader;
  }
   
  @Override
  public Object[] transform(Row hdr, Object[] data) {

    
    Object row[] = new Object[4];

    // Only the id is converted; the three amounts are copied unchanged from the input row.
    row[0] =DataUtils.toInt(data[hdr.getColumn("CurrencyId").getIndex()]);
    row[1] =data[hdr.getColumn("CurrencyRate").getIndex()];
    row[2] =data[hdr.getColumn("Total").getIndex()];
    row[3] =data[hdr.getColumn("TotalInCurrency").getIndex()];
   
            
	return row;
  }

}
