/*
 * Collapses ProfileConfig rows into one record per parameter for loadProfileConfig. startsNewGroup
 * splits the row stream wherever ParamName changes, ignoring case. collectGroup joins each group's
 * ParamValue pieces in the order they arrive. The joined value goes to index 0, which mapColumns
 * declares as Type, and the name goes to index 1.
 */
package pl.com.galnolix.pos72db;

import java.util.ArrayList;

import unnamed.ColumnInfo3;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.GroupingTransformer;
import unnamed.Row;

class ConfigRowMapper implements GroupingTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row sb = DataUtils.newBuilder();
		
		sb.putColumn("Type", DbFactory.newColumnSpec(0, DataType4.STRING));
		sb.putColumn("Name", DbFactory.newColumnSpec(1, DataType4.STRING));
		
		return sb;	
	}
	
	@Override
	public Object[] collectGroup(Row row, ArrayList rows) {
		Object[] newObject = new Object[2];
		
		String text = new String();
		
		for(int i=0;i<rows.size();i++) {
			Object[] r = (Object[])rows.get(i);
			// Pieces are appended in list order, so the caller's Ordinal sort decides how the
			// value is rebuilt.
			text=text+(String)r[row.getColumn("ParamValue").getIndex()];
		}
		
		newObject[0] = text;
		String name = "";
		
		newObject[1] = (String)((Object[])rows.get(0))[row.getColumn("ParamName").getIndex()];
		
		return newObject;
	}

	/**
	 * It returns false when the names
	 * match, and the grouping caller depends on this exact contract.
	 */
	@Override
	public boolean startsNewGroup(Row row, Object[] columns1, Object[] columns2) {
		
		ColumnInfo3 group = row.getColumn("ParamName");
		
		String name1 = (String)columns1[group.getIndex()];
		String name2 = (String)columns2[group.getIndex()];		
		
		if(name1.equalsIgnoreCase(name2)) return false;
		
		return true;
	}
}
