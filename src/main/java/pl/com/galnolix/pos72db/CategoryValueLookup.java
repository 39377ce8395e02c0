/*
 * Turns each row of the external-id lookup into a two-column result: the value id as an identifier
 * and the external id as a string.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class CategoryValueLookup implements RowTransformer{
	
   
	@Override
	public Row mapColumns(Row columns){
        Row rs = DataUtils.newBuilder();
        rs.putColumn("CategoryValueId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
        rs.putColumn("ExternalId", DbFactory.newColumnSpec(1, DataType4.STRING));

        
        return rs;
    }
	
   @Override
   public  Object[] transform(Row args,Object[] arr){
      
       Object[] tempArray=new Object[2];
       
       // The id goes through the static mapper in SqlCategoryDb, so setIdMapper must run first;
       // otherwise intId is called on null.
       tempArray[0]=SqlCategoryDb.getIdMapper().intId(DataUtils.toInt(arr[args.getColumn("CategoryValueId").getIndex()]));
       tempArray[1]=(String)arr[args.getColumn("ExternalId").getIndex()];
       return tempArray;          
    }
   
   
   
}
