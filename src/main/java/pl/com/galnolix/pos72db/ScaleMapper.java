/*
 * Builds a three-column scale row of identifier, number and scale type; the identifier goes
 * through the resolver passed to the constructor.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class ScaleMapper implements RowTransformer{
	UdrIdFactory resolver = null;

	ScaleMapper(UdrIdFactory resolver)
	{
		this.resolver = resolver;
	}
	
	@Override
	public Row mapColumns(Row record) {
		Row result = DataUtils.newBuilder();
		result.putColumn("Id", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		result.putColumn("Number", DbFactory.newColumnSpec(1, DataType4.INTEGER));
		result.putColumn("ScaleType", DbFactory.newColumnSpec(2, DataType4.STRING ));
		
		return result;
	}
	@Override
	public Object[] transform( Row columns, Object[] record ) {
		Object[] result = new Object[3];
		
		// Reads the input columns PosId, Number and Name: PosId becomes Id, and Name fills
		// ScaleType unchanged.
		result[0] = resolver.intId(DataUtils.toInt(record[columns.getColumn("PosId").getIndex()]));
		result[1] = record[columns.getColumn("Number").getIndex()];
		result[2] = record[columns.getColumn("Name").getIndex()];
		
		return result;
	}
}
