/*
 * Folds the joined rows of one product group into a single 15-column record. mapColumns declares
 * the output names and types, startsNewGroup marks where one group's rows end by comparing
 * GroupId, and collectGroup builds the record from the collected rows. Scalar columns come from
 * the first row of the group, while the child-group and POS tables gather every row, deduplicated
 * by id. Identifiers pass through the UdrIdFactory given to the constructor.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.FieldStruct;
import unnamed.GroupingTransformer;
import unnamed.Row;
import unnamed.StructValue;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ProductGroupRowMapper implements GroupingTransformer {
	
	/**
	 * collectGroup calls this for every id it converts, so it must be non-null by then.
	 */
	private UdrIdFactory connection = null;
	
	 ProductGroupRowMapper(UdrIdFactory conn) {
		connection = conn;
	}
	
	
	@Override
	public Row mapColumns(Row src) {
		// Each index is the slot collectGroup fills in its 15-element array, so the two lists must
		// change together.
		Row dest = DataUtils.newBuilder();
		dest.putColumn("ProductGroupId", DbFactory.newColumnSpec(0,DataType4.IDENTIFIER));
		dest.putColumn("IsDeleted", DbFactory.newColumnSpec(1,DataType4.BOOLEAN));
		dest.putColumn("IsReadOnly", DbFactory.newColumnSpec(2,DataType4.BOOLEAN));
		dest.putColumn("Name", DbFactory.newColumnSpec(3, DataType4.STRING));
		dest.putColumn("ExternalId", DbFactory.newColumnSpec(4, DataType4.STRING));
		dest.putColumn("Creation", DbFactory.newColumnSpec(5, DataType4.DATE));
		dest.putColumn("LastUpdate", DbFactory.newColumnSpec(6, DataType4.DATE));
		dest.putColumn("ProductGroupTree", DbFactory.newColumnSpec(7, DataType4.TABLE));
		dest.putColumn("PosProductGroup", DbFactory.newColumnSpec(8, DataType4.TABLE));
		dest.putColumn("IsSerialNumberRequired", DbFactory.newColumnSpec(9, DataType4.BOOLEAN));
		dest.putColumn("CustomerAge", DbFactory.newColumnSpec(10, DataType4.INTEGER));
		dest.putColumn("isQuantityRequired", DbFactory.newColumnSpec(11, DataType4.BOOLEAN));
		dest.putColumn("isWeightRequired", DbFactory.newColumnSpec(12, DataType4.BOOLEAN));
		dest.putColumn("isHiddenOnPanels", DbFactory.newColumnSpec(13, DataType4.BOOLEAN));
		dest.putColumn("isHiddenOnBiller", DbFactory.newColumnSpec(14, DataType4.BOOLEAN));
		return dest;

	}
	
	@Override
	public Object[] collectGroup(Row src, ArrayList srcGroup) throws DataException {
		// srcGroup holds the raw Object[] rows of one group, and src resolves column names to
		// indexes in them.
		Object[] dest = new Object[15];
			
		dest[0] = connection.intId(DataUtils.toInt(((Object[])srcGroup.get(0))[src.getColumn("GroupId").getIndex()]));
		 // IsActive is inverted: 1 gives IsDeleted false, and any other non-null value gives true.
		 dest[1] = ((Integer)((Object[])srcGroup.get(0))[src.getColumn("IsActive").getIndex()]) == 1? new Boolean(false) : new Boolean(true);
		 dest[2] = new Boolean(false);
		 
		 String s = "";
		 // Null Name and ExternalId become empty strings.
		 if(((Object[])srcGroup.get(0))[src.getColumn("Name").getIndex()] != null)
			 s = ((Object[])srcGroup.get(0))[src.getColumn("Name").getIndex()].toString();
		 dest[3]= s; 
		 
		 if(((Object[])srcGroup.get(0))[src.getColumn("ExternalId").getIndex()] != null) {
			 dest[4]= (String)((Object[])srcGroup.get(0))[src.getColumn("ExternalId").getIndex()] ; 
		 }else
			 dest[4]= "";
			
		 dest[5]= (Date)((Object[])srcGroup.get(0))[src.getColumn("CREATION").getIndex()] ; 
	
		 dest[6] = (Date)((Object[])srcGroup.get(0))[src.getColumn("LASTUPDATE").getIndex()] ; 
			
		 // rows of one group are keyed by child id / POS id to drop duplicates from the joins
		 Map map = new HashMap();
			// Rows with a null ChildGroupId come from the left join when the group has no children
			// and are skipped, giving an empty table; child 7 joined with POS 1 and 2 appears in
			// two rows but is kept once.
			for(int i= 0;i < srcGroup.size();i++) {
				FieldStruct flds = new FieldStruct();
				
				if(((Object[])srcGroup.get(i))[src.getColumn("ChildGroupId").getIndex()] != null) {
				
				flds.setIdentifier("GroupId",  connection.intId(DataUtils.toInt(((Object[])srcGroup.get(i))[src.getColumn("GroupId").getIndex()])));
				flds.setIdentifier("ChildGroupId", connection.intId(DataUtils.toInt(((Object[])srcGroup.get(i))[src.getColumn("ChildGroupId").getIndex()])));
				map.put(flds.getValue("ChildGroupId").toString(), flds);
				}		
			}
			StructValue ProductGroupTree = new StructValue(DataType4.STRUCT);
			// Entries follow HashMap key order, not query order.
			for(Object m: map.keySet()) {
				
				ProductGroupTree.add(map.get(m)); 
				
			}
			dest[7] = ProductGroupTree;
			
			// The map is reused for POS ids, so it is cleared first.
			map.clear();
			
		for(int i = 0;i < srcGroup.size(); i++) {
			FieldStruct flds1 = new FieldStruct();
			
			if(((Object[])srcGroup.get(i))[src.getColumn("PosId").getIndex()] != null) {
				
				flds1.setIdentifier("PosId", connection.intId(DataUtils.toInt(((Object[])srcGroup.get(i))[src.getColumn("PosId").getIndex()])));	
				
				map.put(flds1.getValue("PosId").toString(), flds1);
			}
		}
		StructValue PosProductGroup = new StructValue(DataType4.STRUCT);
		for(Object m : map.keySet()) {
			
			PosProductGroup.add(map.get(m));
			
		}
		
		
			dest[8]= PosProductGroup;
			dest[9] = new Boolean(false);
			// SerialNumberRequired is optional in the source row and any non-zero value counts as
			// true, while the flags below need exactly 1, e.g. 2 gives serial true but quantity
			// false.
			if (src.hasColumn("SerialNumberRequired")) {
				if(((Object[])srcGroup.get(0))[src.getColumn("SerialNumberRequired").getIndex()] != null)
					dest[9] =  ((Integer)((Object[])srcGroup.get(0))[src.getColumn("SerialNumberRequired").getIndex()]) == 0? new Boolean(false) : new Boolean(true);
			}
			// CustomerAge goes through its string form into an INumber, so it need not arrive as
			// an Integer; null gives 0.
			if(((Object[])srcGroup.get(0))[src.getColumn("CustomerAge").getIndex()] != null) {
				INumber customerAge = TNumbersFactory.ZERO;
				customerAge = TNumbersFactory.createNumber(((Object[])srcGroup.get(0))[src.getColumn("CustomerAge").getIndex()].toString());
				dest[10]= customerAge.asInteger();
			}else 
				dest[10]= new Integer(0);
			if(((Object[])srcGroup.get(0))[src.getColumn("QuantityRequired").getIndex()] != null)
				dest[11] = ((Integer)((Object[])srcGroup.get(0))[src.getColumn("QuantityRequired").getIndex()]) == 1? new Boolean(true) : new Boolean(false);
			else
				dest[11] = false;
			if(((Object[])srcGroup.get(0))[src.getColumn("WeightRequired").getIndex()] != null)
				dest[12] = ((Integer)((Object[])srcGroup.get(0))[src.getColumn("WeightRequired").getIndex()]) == 1? new Boolean(true) : new Boolean(false);
			else
				dest[12] = false;
			if(((Object[])srcGroup.get(0))[src.getColumn("HiddenOnPanels").getIndex()] != null)
				dest[13] = ((Integer)((Object[])srcGroup.get(0))[src.getColumn("HiddenOnPanels").getIndex()]) == 1? new Boolean(true) : new Boolean(false);
			else
				dest[13] = false;
			if(((Object[])srcGroup.get(0))[src.getColumn("HiddenOnBiller").getIndex()] != null)
				dest[14] = ((Integer)((Object[])srcGroup.get(0))[src.getColumn("HiddenOnBiller").getIndex()]) == 1? new Boolean(true) : new Boolean(false);
			else
				dest[14] = false;
			
			
			
		return dest;
		
	}
	
	// true when the row starts a new group (GroupId differs)
	@Override
	public boolean startsNewGroup(Row src, Object[] tgt, Object[] srcRow) {
		ColumnInfo3 t = src.getColumn("GroupId");
		if(DataUtils.toInt(tgt[t.getIndex()]) != DataUtils.toInt(srcRow[t.getIndex()]))
				return true;
		return false;
	}
}
