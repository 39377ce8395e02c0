/*
 * Row transformer that produces a receipt key and its creation date. PosId and ReceiptId are
 * combined into one identifier by the shared ReceiptDocumentBuilder.idMapper, and Creation is
 * passed through.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;

class ReceiptKeyMapper implements RowTransformer {

    public ReceiptKeyMapper() {
    	super();
    }
	
	@Override
	public Row mapColumns(Row columns) {
		Row result;

		result = DataUtils.newBuilder();
		// The output ReceiptId at position 0 holds the combined identifier, not the source
		// ReceiptId on its own.
		result.putColumn("ReceiptId", SqlDbQueries.newRowConverter(0, DataType4.IDENTIFIER));
		result.putColumn("Creation", SqlDbQueries.newRowConverter(1, DataType4.DATE));

		return result;
	}

	@Override
	public Object[] transform(Row columns, Object[] source) {
		Object[] result;
		
		result = new Object[2];
		// Array order is PosId then ReceiptId. Unlike DocumentKeyMapper, this key goes through
		// arrayId rather than pairId.
		result[0] = ReceiptDocumentBuilder.idMapper.arrayId(new int[] {
				DataUtils.toInt(source[columns.getColumn("PosId").getIndex()]),
				DataUtils.toInt(source[columns.getColumn("ReceiptId").getIndex()]),
			});
		result[1] = source[columns.getColumn("Creation").getIndex()];

		return result;
	}

}
