/*
 * Turns each receipt key row into a two-column row: a composite ReceiptId identifier and the
 * unchanged Creation value. The identifier comes from the static ReceiptReader.idMapper, which
 * this class reads but does not set.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;

class ReceiptKeyMapper2 implements RowTransformer {

	
	@Override
	public Row mapColumns(Row src) {
		Row trg = DataUtils.newBuilder();
		trg.putColumn("ReceiptId", SqlDbQueries.newRowConverter(0, DataType4.IDENTIFIER));
		trg.putColumn("Creation", SqlDbQueries.newRowConverter(1, DataType4.DATE));
		return trg;
	}

	@Override
	public Object[] transform(Row src, Object[] noGroups) {
		// Slots 0 and 1 must follow the column indexes declared in mapColumns.
		Object[] result = new Object[2];  
		// receipt identifier is built from the POS id and the receipt id
		result[0] = ReceiptReader.idMapper.arrayId(new int[]{DataUtils.toInt(noGroups[src.getColumn("PosId").getIndex()]), DataUtils.toInt(noGroups[src.getColumn("ReceiptId").getIndex()])});
		result[1] = noGroups[src.getColumn("Creation").getIndex()];
		return result;
	}
}
