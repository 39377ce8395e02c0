/*
 * Appends a RefundInterpretation text column to each refund row and keeps every original column.
 * mapColumns copies the input header entries and adds the new column; transform copies the data
 * array and puts the text in one extra last slot.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import java.util.Iterator;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * mapper wzbogaca liste zwrotow o interpretacje finansowa zwrotu
 */
class RefundInterpretationMapper implements RowTransformer {
   
  final RefundSchema schema;
  
  RefundInterpretationMapper(RefundSchema schema){
    this.schema =schema;  
  }
   
  @Override
  public Object[] transform(Row hdr, Object[] data) {
  
   // One extra slot holds the interpretation text.
   Object[] nFun = new Object[ data.length+1 ];
   
   for(int i=0; i<data.length; i++){
   
     nFun[i]=data[i]; 
   
   }
   // Stays empty unless ExtType is set, Type is 8 and ExtType is 0 to 3; for example, Type 8 with
   // ExtType 2 gives the complaints text, while Type 5 gives an empty string.
   String interpretation="";
   
   
    if((data[hdr.getColumn("ExtType").getIndex()])!=null){ 
       
        int Extype =(Integer)data[hdr.getColumn("ExtType").getIndex()];       
        
        if( (Integer)(data[hdr.getColumn("Type").getIndex()])==8){
        
          if(Extype==0  ) interpretation="Dokument przychodowy - zwroty towarów";
          else if( Extype==1 )interpretation="Potwierdzenie zwrotów na kasach";
          else if( Extype==2 )interpretation="Dokument przychodowy - uznane reklamacje"; 
          else if( Extype==3 )interpretation="Dokument przychodowy - oczywiste pomyłki w ewidencji";
        
         }
       
    }
   
  
   // The text always goes in the slot just past the copied data.
   nFun[data.length]=interpretation;
   
  return   nFun;
    
  }
  /***
   * 
   * kopiuje kolumny naglowka i dopisuje kolumne RefundInterpretation
   */
  @Override
  public Row mapColumns(Row header) {
  
   Row nHeader;
   
   nHeader = DataUtils.newBuilder();
  
   Iterator k = header.keys();
  
   while(k.hasNext()){
  
     String key = (String)k.next();
     
     nHeader.putColumn(key,header.getColumn(key));
   
   }
    
   nHeader.putColumn("RefundInterpretation", DbFactory.newColumnSpec(header.size()+1, 
              DataType4.STRING));
   
   return nHeader;
  
  }
  
}
