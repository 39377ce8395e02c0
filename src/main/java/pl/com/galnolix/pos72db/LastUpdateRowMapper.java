/*
 * Maps the single LastUpdate column of a query to a one-column row, which writeOperator uses to
 * read an operator's stored timestamp.
 */
package pl.com.galnolix.pos72db;

import java.util.Date;

import unnamed.DataType4;
import unnamed.DbFactory;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

public class LastUpdateRowMapper implements RowTransformer {
	
	@Override
	public Row mapColumns(Row row) {
		Row sb = DataUtils.newBuilder();
		
		sb.putColumn("LastUpdate", DbFactory.newColumnSpec(0, DataType4.DATE));
		
		return sb;	
	}

	@Override
	public Object[] transform(Row row, Object[] columns) {
		Object[] newObject = new Object[1];
		// The cast makes a non-Date value fail here with ClassCastException.
		newObject[0] = (Date)columns[row.getColumn("LastUpdate").getIndex()];
		return newObject;
	}			

}
