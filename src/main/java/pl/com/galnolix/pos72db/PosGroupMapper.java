/*
 * Converts a POS group row into five output columns: identifier, name, deleted flag, creation date
 * and last update. The identifier goes through the resolver passed to the constructor, the deleted
 * flag is derived from the input IsActive value, and missing dates are replaced with the current
 * date.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DateFactory;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class PosGroupMapper implements RowTransformer{
	/**
	 * Provides intId, which turns the integer PosGroupId into the IDENTIFIER value; transform
	 * calls it on every row.
	 */
	UdrIdFactory resolver = null;
	
	PosGroupMapper(UdrIdFactory resolver)
	{
		this.resolver = resolver;
	}
	
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("PosGroupId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		result.putColumn("Name", DbFactory.newColumnSpec(1, DataType4.STRING));
		result.putColumn("IsDeleted", DbFactory.newColumnSpec(2, DataType4.BOOLEAN));
		result.putColumn("Creation", DbFactory.newColumnSpec(3, DataType4.DATE));
		result.putColumn("LastUpdate", DbFactory.newColumnSpec(4, DataType4.DATE));
						
		return result;
	}
	@Override
	public Object[] transform( Row columns, Object[] record ) {
		Object[] result = new Object[5];
		
		result[0] = resolver.intId(DataUtils.toInt(record[columns.getColumn("PosGroupId").getIndex()]));
		result[1] = record[columns.getColumn("Name").getIndex()];
		// IsDeleted is the inverse of IsActive: 1 gives false, and any other integer, such as 0,
		// gives true.
		result[2] = (((Integer)record[columns.getColumn("IsActive").getIndex()]).intValue() == 1)? new Boolean(false) : new Boolean(true);

		// A null Creation or LastUpdate is replaced by the current date as java.sql.Date, so each
		// row gets a date in both slots.
		Object obj = record[columns.getColumn("Creation").getIndex()];
		if (obj == null){
			result[3] = DateFactory.now().toSqlDate();
		}
		else{
			result[3] = (java.sql.Date)obj;
		}

		obj = record[columns.getColumn("LastUpdate").getIndex()];
		if (obj == null){
			result[4] = DateFactory.now().toSqlDate();
		}
		else{
			result[4] = (java.sql.Date)obj;
		}
		
		return result;
	}
}
