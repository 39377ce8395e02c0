/*
 * Grouping transformer that folds consecutive rows sharing a packetid into one output row with a
 * single TABLE column. startsNewGroup marks where a group ends, and collectGroup then turns each
 * row of the group into a struct with quantity, ingredientid and isAuto.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pospremium;

import unnamed.ColumnDescriptor4;
import java.util.ArrayList;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.ColumnInfo3;
import unnamed.StructValue;
import unnamed.DataException;

class IngredientItemsMapper implements GroupingTransformer
{ 

    @Override
    public Row mapColumns(Row model) {
        
        Row result = DataUtils.newBuilder();
        result.putColumn("IngredientItems",
                         new ColumnDescriptor4(0, DataType4.TABLE));
        return result;
    }

    @Override
    public Object[] collectGroup(Row model, ArrayList group) throws DataException 
    {
        Object[] resValues = new Object[1];

        // One StructValue collects an entry per source row, in row order; an empty group yields an
        // empty table.
        StructValue si=new StructValue(DataType4.STRUCT);
       
        FieldStruct pr = null ;
        
        for(int i=0; i < group.size(); i++)
        {
          pr=new FieldStruct();
      
          // Quantity is parsed from its string form and must be non-null.
          pr.setBigDecimal( "quantity",TNumbersFactory.createNumber(((Object[])group.get(i))[model.getColumn("quantity").getIndex()].toString()).asBigDecimal());
          // The ingredient id is stored as a plain integer, not wrapped as an identifier as the
          // packet mappers do.
          pr.setInteger( "ingredientid",DataUtils.toInt(((Object[])group.get(i))[model.getColumn("ingredientid").getIndex()]));
             Integer integer = null;
          // A null isAuto stays null in the struct instead of being converted.
          if(((Object[])group.get(i))[model.getColumn("isAuto").getIndex()]!=null)
              integer =  DataUtils.toInt(((Object[])group.get(i))[model.getColumn("isAuto").getIndex()]) ;
          pr.setInteger("isAuto",  integer);
          
          si.add(pr);
          
        }
     
        
        resValues[0] = si;
        
        return resValues;
    }

    @Override
    public boolean startsNewGroup(Row model, Object[] values1, Object[] values2) {
        ColumnInfo3 columnInfo = model.getColumn("packetid");
      
  
        // Groups change only where adjacent rows differ, so rows must arrive sorted by packetid:
        // ids 3, 3, 4, 3 give three groups, not two.
        if(DataUtils.toInt(values1[columnInfo.getIndex()]) !=
        DataUtils.toInt(values2[columnInfo.getIndex()])) return true;
        else   return false;
    }
}
