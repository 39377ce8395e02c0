/*
 * Maps one row linking two receipts to a two-column record of composite keys. The first key is
 * built from PosId and ReceiptId and the second from PosId2 and ReceiptId2, both by the shared
 * cash desk's pairId. The order of slots in transform must match the indexes in mapColumns.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

/*
 * This class provides a pair of id fields from the connected receipt
 */
class ReceiptPairConverter implements RowTransformer {

	public ReceiptPairConverter() {
		super();
	}

	@Override
	public Row mapColumns(Row srcLayout) {
		Row resultLayout;

		resultLayout = DataUtils.newBuilder();
		// Index 0 holds the first receipt's key and index 1 the connected receipt's key.
		resultLayout.putColumn("ReceiptId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		resultLayout.putColumn("ReceiptId2", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));

		return resultLayout;
	}

	@Override
	public Object[] transform(Row srcLayout, Object[] srcRec) throws DataException {

		Object[] trgRec = new Object[2];

		trgRec[0] = ReceiptDocumentBuilder.getCashDesk().pairId(
				TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("PosId").getIndex()].toString()).asInt(),
                TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("ReceiptId").getIndex()].toString()).asInt()
		);

		// The second pair has no null check and no nullId fallback, so all four id cells must be
		// non-null.
		trgRec[1] = ReceiptDocumentBuilder.getCashDesk().pairId(
				TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("PosId2").getIndex()].toString()).asInt(),
				TNumbersFactory.createNumber(srcRec[srcLayout.getColumn("ReceiptId2").getIndex()].toString()).asInt()
		);

		return trgRec;
	}
}
