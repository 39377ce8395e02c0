/*
 * Folds all rows of one refund document into a single eight-column row. The system number,
 * document number and original POS id come from the first row, and the original POS number is
 * looked up through ReceiptExchangeDao on the held connection. Each row's Description is then
 * routed to one output column according to its DescType.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;

import java.util.ArrayList;

import unnamed.DataType4;
import unnamed.DataExchangeException;
import unnamed.DataUtils;
import unnamed.DbConnection;
import unnamed.GroupingTransformer;
import unnamed.ImportException;
import unnamed.Row;
import unnamed.DataException;

/**
 * Zbiera wiersze dokumentu zwrotu w jeden wiersz i rozdziela opisy
 * wedlug typu opisu (DescType).
 */

class RefundDocumentMapper implements GroupingTransformer {
  
  /**
   * Used only for the POS-number lookup in collectGroup.
   */
  final DbConnection connection;
  
  RefundDocumentMapper(DbConnection connection){
    this.connection = connection;
  }
  
  
  @Override
  public Row mapColumns(Row r){
  
    Row nHeader;
        
    nHeader = DataUtils.newBuilder();
    nHeader.putColumn("OriginalSystemNumber",new ColumnDescriptor4(0,DataType4.INTEGER));
    nHeader.putColumn("DocNumber",new ColumnDescriptor4(1,DataType4.STRING));
    nHeader.putColumn("Description",new ColumnDescriptor4(2,DataType4.STRING));
    nHeader.putColumn("Originalposid",new ColumnDescriptor4(3,DataType4.INTEGER));
    nHeader.putColumn("OriginalPosNumber",new ColumnDescriptor4(4,DataType4.INTEGER));
    nHeader.putColumn("Description2",new ColumnDescriptor4(5,DataType4.STRING));
    nHeader.putColumn("ZwrotDoParagonu450",new ColumnDescriptor4(6,DataType4.STRING));
    nHeader.putColumn("NrUnikatowyKasy",new ColumnDescriptor4(7,DataType4.STRING));    
    
    return nHeader;
  
  }
  /**
   * transformacja 
   * - wydłubywanie dodatkowego opisu
   */
  @Override
  public Object[] collectGroup(Row hdr, ArrayList list) throws DataException {
    
    // Indexes match mapColumns; any slot that is never assigned stays null, for example
    // Description2 when no row has DescType 45.
    Object[] results = new Object[8];
    
    // Precondition: the group holds at least one row, because these fields are read from
    // list.get(0).
    results[0]=DataUtils.toInteger(((Object[])list.get(0))[hdr.getColumn("OriginalSystemNumber").getIndex()]);
    results[1]=((Object[])list.get(0))[hdr.getColumn("DocNumber").getIndex()];
   
    if(((Object[])list.get(0))[hdr.getColumn("Originalposid").getIndex()]!=null){
       results[3]=DataUtils.toInteger(((Object[])list.get(0))[hdr.getColumn("Originalposid").getIndex()]);
       
       try {
           // A lookup failure is printed and ignored, which leaves OriginalPosNumber null while
           // the rest of the row is still returned.
           results[4]=ReceiptExchangeDao.readPosNumber(
                   DataUtils.toInteger(((Object[])list.get(0))[hdr.getColumn("Originalposid").getIndex()]).intValue(), connection, false);
         
       } catch (DataExchangeException ex) {
           ex.printStackTrace();
       }
   
     }
     
     // Rows are scanned in list order and later matches overwrite earlier ones: with DescTypes 45,
     // 7, 45, Description2 ends up with the third row's text and Description with the second
     // row's.
     for(int i =0; i<list.size(); i++){
      //wyciagam opisy
      
      if( ((Object[])list.get(i))[hdr.getColumn("DescType").getIndex()]==null ) continue;
      
      Integer DescType = (Integer) ((Object[])list.get(i))[hdr.getColumn("DescType").getIndex()];
        
      // DescTypes 46 and 15 are dropped; any code not listed in this chain falls through to
      // Description.
      if( DescType.compareTo(46)==0||DescType.compareTo(15)==0) continue;
      
      else if( DescType.compareTo(138)==0){     
          results[6]=((Object[])list.get(i))[hdr.getColumn("Description").getIndex()];        
      }
      else if( DescType.compareTo(99)==0){     
          results[7]=((Object[])list.get(i))[hdr.getColumn("Description").getIndex()];        
      }
      else if( DescType.compareTo(45)==0){     
          results[5]=((Object[])list.get(i))[hdr.getColumn("Description").getIndex()]; 
          
      }
      else 
          results[2]=((Object[])list.get(i))[hdr.getColumn("Description").getIndex()]; 
        
        
    }
    
         
    return results;
  
  }
  @Override
  public boolean startsNewGroup(Row hdr, Object[] value1, Object[] value2) {
	// Returns false for every pair of rows.
	return false;  
  }
}
