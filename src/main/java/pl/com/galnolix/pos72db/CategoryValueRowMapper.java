/*
 * Collapses consecutive rows that share a CategoryValueId into one nine-column category value row.
 * startsNewGroup marks where a group ends, collectGroup builds the output from the group's first
 * row only, and mapColumns declares the layout whose positions collectGroup fills. Several output
 * columns are constants rather than data.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class CategoryValueRowMapper implements GroupingTransformer{
		
		/**
		 * Used only by collectGroup to build the value and category identifiers.
		 */
		UdrIdFactory idMapper;
	
		
		CategoryValueRowMapper(UdrIdFactory idMapping){
                    
			idMapper=idMapping;
                        
		}
		
        @Override
        public Row mapColumns(Row columns){
		      
            // The columns argument is not read; the layout is fixed, and positions 0 to 8 match
            // the indices collectGroup writes.
            Row rs = DataUtils.newBuilder();                                                                                                                                                                                                                                                      
            rs.putColumn("CategoryValueId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
            rs.putColumn("CategoryId", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
            rs.putColumn("IsDeleted", DbFactory.newColumnSpec(2, DataType4.BOOLEAN));
            rs.putColumn("IsReadOnly", DbFactory.newColumnSpec(3, DataType4.BOOLEAN));
            rs.putColumn("Name", DbFactory.newColumnSpec(4, DataType4.STRING));
            rs.putColumn("IsChangeAllowed", DbFactory.newColumnSpec(5, DataType4.BOOLEAN));
            rs.putColumn("Type", DbFactory.newColumnSpec(6, DataType4.INTEGER));
            rs.putColumn("CategoryValueExtId", DbFactory.newColumnSpec(7, DataType4.STRING));
            rs.putColumn("CategoryIdForMultiset", DbFactory.newColumnSpec(8, DataType4.INTEGER));
                          
            return rs;
        }
        
		
        @Override
        public  Object[] collectGroup(Row args,ArrayList group) throws DataException{
            Object[] tempArr=new Object[9];
            // Example: a first row with CategoryValueId 7 and CategoryId 3 gives pairId(7, 3)
            // here, intId(3) in slot 1 and the plain int 3 in slot 8.
            tempArr[0]=idMapper.pairId(DataUtils.toInt(((Object[])group.get(0))[args.getColumn("CategoryValueId").getIndex()]), DataUtils.toInt(((Object[])group.get(0))[args.getColumn("CategoryId").getIndex()]));
            tempArr[1]=idMapper.intId(Integer.parseInt(((Object[])group.get(0))[args.getColumn("CategoryId").getIndex()].toString()));
            tempArr[8]=Integer.parseInt(((Object[])group.get(0))[args.getColumn("CategoryId").getIndex()].toString());
            
            // IsDeleted, IsReadOnly, IsChangeAllowed and Type are not read from the group; every
            // value gets false, false, true and -1.
            tempArr[2]=new Boolean(false);
            tempArr[3]=new Boolean(false);           
            tempArr[4]=(String)((Object[])group.get(0))[args.getColumn("Name").getIndex()];                   
            tempArr[5]= new Boolean(true);
            tempArr[6]=-1;
            
            // A null external id becomes an empty string, so slot 7 is never null.
            if(((Object[])group.get(0))[args.getColumn("CategoryValueExtId").getIndex()]!=null)
                tempArr[7]= ((Object[])group.get(0))[args.getColumn("CategoryValueExtId").getIndex()].toString();
            else
                tempArr[7]= "";
            
            
            return tempArr;                        
        }
	
        @Override
        public  boolean startsNewGroup(Row args,Object[] arr1,Object[] arr2){
            ColumnInfo3 column=args.getColumn("CategoryValueId");
		// Ids are compared as ints, so input ordered 5, 5, 6 gives groups {5, 5} and {6}. Rows
		// with equal ids must be adjacent, or they split into separate groups.
		int i1=DataUtils.toInt(arr1[column.getIndex()]);
		int i2=DataUtils.toInt(arr2[column.getIndex()]);
		return i1!=i2?true:false; 
        }
	
	

}
