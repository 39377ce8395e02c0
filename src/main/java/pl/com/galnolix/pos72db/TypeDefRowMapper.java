/*
 * Reshapes LogTypeDef rows into a fixed five-column layout: TypeId, TypeCategory, Type, TypeValue
 * and LastUpdate, at indexes 0 to 4.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class TypeDefRowMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row oldHeader) {
		Row newHeader = DataUtils.newBuilder();
		newHeader.putColumn("TypeId", DbFactory.newColumnSpec(0, DataType4.INTEGER));
		newHeader.putColumn("TypeCategory", DbFactory.newColumnSpec(1, DataType4.STRING));
		newHeader.putColumn("Type", DbFactory.newColumnSpec(2, DataType4.INTEGER));
		newHeader.putColumn("TypeValue", DbFactory.newColumnSpec(3, DataType4.STRING));
		newHeader.putColumn("LastUpdate", DbFactory.newColumnSpec(4, DataType4.DATE));
		return newHeader;
	}

	@Override
	public Object[] transform(Row oldHeader, Object[] oldRow) {
		
		Object[] row = new Object[5];
		
		// TypeId and Type pass through their string form into Integers, so both must be non-null.
		// The other three values are copied by column name without change.
		row[0] = TNumbersFactory.createNumber(oldRow[oldHeader.getColumn("TypeId").getIndex()].toString()).asInteger();
		row[1] = oldRow[oldHeader.getColumn("TypeCategory").getIndex()];
		row[2] = TNumbersFactory.createNumber(oldRow[oldHeader.getColumn("Type").getIndex()].toString()).asInteger();
		row[3] = oldRow[oldHeader.getColumn("TypeValue").getIndex()];		
		row[4] = oldRow[oldHeader.getColumn("LastUpdate").getIndex()];

		return row;
	}

}
