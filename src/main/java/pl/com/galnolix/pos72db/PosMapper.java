/*
 * Converts a POS row, together with its group's name and active flag, into eight output columns.
 * The POS identifier goes through the resolver passed to the constructor, the two active flags
 * become Boolean values, and the remaining columns, including PosGroupId, are passed through as
 * read.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

//--------------------------------------------------------------------------------------------------
class PosMapper implements RowTransformer{
	UdrIdFactory resolver = null;
	
	PosMapper(UdrIdFactory resolver)
	{
		this.resolver = resolver;
	}
	
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("PosId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		result.putColumn("Name", DbFactory.newColumnSpec(1, DataType4.STRING));
		result.putColumn("Number", DbFactory.newColumnSpec(2, DataType4.INTEGER));
		result.putColumn("Type", DbFactory.newColumnSpec(3, DataType4.INTEGER));
		result.putColumn("IsActive", DbFactory.newColumnSpec(4, DataType4.BOOLEAN));
		result.putColumn("PosGroupId", DbFactory.newColumnSpec(5, DataType4.INTEGER));
		result.putColumn("posGroupName", DbFactory.newColumnSpec(6, DataType4.STRING));
		result.putColumn("posGroupIsActive", DbFactory.newColumnSpec(7, DataType4.BOOLEAN));
		return result;
	}
	@Override
	public Object[] transform( Row columns, Object[] record ) {
		// Each slot matches the index declared for it in mapColumns, so a column reordered there
		// must be reordered here too.
		Object[] result = new Object[8];
		
		result[0] = resolver.intId(DataUtils.toInt(record[columns.getColumn("PosId").getIndex()]));
		result[1] = record[columns.getColumn("Name").getIndex()];
		result[2] = record[columns.getColumn("Number").getIndex()];
		result[3] = record[columns.getColumn("Type").getIndex()];
		// Only the integer 1 maps to true; 0 or any other value maps to false. The value must be
		// an Integer for the cast to succeed.
		result[4] = (((Integer)record[columns.getColumn("IsActive").getIndex()]).intValue() == 1)? new Boolean(true) : new Boolean(false);
		result[5] = record[columns.getColumn("PosGroupId").getIndex()];
		result[6] = record[columns.getColumn("posGroupName").getIndex()];
		result[7] = (((Integer)record[columns.getColumn("posGroupIsActive").getIndex()]).intValue() == 1)? new Boolean(true) : new Boolean(false);

		return result;
	}
}
