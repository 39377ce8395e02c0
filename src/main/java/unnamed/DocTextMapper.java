/*
 * Collapses a group of Konfig rows into one two-column record: a number taken from the first row's
 * pargrupa and a string table of every non-null parwartosc in group order. startsNewGroup reports
 * no boundary for any pair of rows.
 */
package unnamed;

import java.util.ArrayList;

class DocTextMapper implements GroupingTransformer {
   @Override
   public Row mapColumns(Row cols){
      Row result = DataUtils.newBuilder();
      result.putColumn("Number",new ColumnDescriptor4(0,DataType4.INTEGER));
      result.putColumn("Description",new ColumnDescriptor4(1,DataType4.TABLE));
     

      return result;
   }
   
   @Override
   public Object[] collectGroup(Row cols, ArrayList group) throws DataException{
      Object[] result = new Object[2];
      // Assumes the group holds at least one row; get(0) throws on an empty list.
      Object[] el = (Object[])group.get(0);
      String grupa = (String)el[cols.getColumn("pargrupa").getIndex()];
      
      // Drops the first 15 characters, e.g. "TekstyDok_Tekst3" becomes "3"; a shorter group name
      // throws StringIndexOutOfBoundsException.
      grupa = grupa.substring(14+1);   // odcinam TekstyDok_Tekst
      int numer = 0;
      // A non-numeric remainder leaves numer at 0.
      try {
         numer = Integer.parseInt(grupa);
      } catch (Exception ex){}
      
      
      StructValue table = new StructValue(DataType4.STRING);
      
      for (int i =0;i<group.size();i++){
         el = (Object[])group.get(i);
         
         if(el[cols.getColumn("parwartosc").getIndex()]!=null){
            table.add(el[cols.getColumn("parwartosc").getIndex()]);
         }
      }
      result[0] = numer;
      result[1] = table;
      return result;
   }
   
   @Override
   public boolean startsNewGroup(Row rd,Object[] e1,Object[] e2){
      return false;
   }
   
}
