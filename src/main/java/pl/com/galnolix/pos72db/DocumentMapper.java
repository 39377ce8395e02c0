/*
 * Converts one source row into a four-column document record: mapColumns declares each output name
 * with its position and type, and transform fills an array whose slots follow the same positions.
 * The document id joins the PosId and ReceiptId values through the id mapper that ReceiptReader
 * exposes.
 */
package pl.com.galnolix.pos72db;

import java.sql.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

class DocumentMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row m) {

		Row result = DataUtils.newBuilder();

		result.putColumn("DocNumber", DbFactory.newColumnSpec(0, DataType4.STRING));
		result.putColumn("DateTime", DbFactory.newColumnSpec(1, DataType4.DATE));
		result.putColumn("DocId", DbFactory.newColumnSpec(2, DataType4.IDENTIFIER));
		result.putColumn("Type", DbFactory.newColumnSpec(3, DataType4.INTEGER));

		return result;
	}

	@Override
	public Object[] transform(Row m, Object[] src) throws DataException {
		Object[] result = new Object[4];

		result[0] = src[m.getColumn("DocNr").getIndex()].toString();

		result[1] = (Date) src[m.getColumn("Creation").getIndex()];

		// Each value is turned to text and parsed by TNumbersFactory before pairId joins the two
		// ints, so PosId and ReceiptId must be non-null.
		result[2] = ReceiptReader.getIdMapper().pairId(
				TNumbersFactory.createNumber(src[m.getColumn("PosId").getIndex()].toString()).asInt(),
				TNumbersFactory.createNumber(src[m.getColumn("ReceiptId").getIndex()].toString()).asInt());

		result[3] = src[m.getColumn("Type").getIndex()];

		return result;
	}
}
