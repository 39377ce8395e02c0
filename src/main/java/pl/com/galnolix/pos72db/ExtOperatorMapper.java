/*
 * Maps a source row to a single identifier column: the OperatorId value is turned to text, parsed
 * to an int and wrapped by the id mapper from ReceiptReader.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

class ExtOperatorMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row m) {

		Row result = DataUtils.newBuilder();
		result.putColumn("ExtOperatorId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		return result;
	}

	@Override
	public Object[] transform(Row m, Object[] src) {
		Object[] result = new Object[1];
		result[0] = ReceiptReader.getIdMapper().intId(
				TNumbersFactory.createNumber(src[m.getColumn("OperatorId").getIndex()].toString()).asInt());
		return result;
	}
}
