/*
 * Exposes a StructureVersion row as Version (STRING, position 0) and Status (INTEGER, position 1),
 * and copies both values from each row in that order.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

public class StructureVersionMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row columns) {
		Row rs = DataUtils.newBuilder();
		rs.putColumn("Version",DbFactory.newColumnSpec(0,DataType4.STRING));
		rs.putColumn("Status",DbFactory.newColumnSpec(1,DataType4.INTEGER));
		return rs;
	}

	@Override
	public Object[] transform(Row columns, Object[] values) {
		// toString accepts any Version type, but Status must already arrive as an Integer or the
		// cast throws ClassCastException.
		String version = values[columns.getColumn("Version").getIndex()].toString();
		Integer status = (Integer)values[columns.getColumn("Status").getIndex()];

		Object[] vatRate=new Object[2];
		
		vatRate[0]=version;
		
		vatRate[1]=status;
		        
		return vatRate;
	}

}
