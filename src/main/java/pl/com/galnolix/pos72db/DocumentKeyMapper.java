/*
 * Row transformer that turns the PosId and ReceiptId columns of a source row into one DocId
 * identifier, built by the shared ReceiptDocumentBuilder.idMapper.
 */
package pl.com.galnolix.pos72db;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.DataException;

class DocumentKeyMapper implements RowTransformer {

	public DocumentKeyMapper() {
		super();
	}

	@Override
	public Row mapColumns(Row columns) {
		Row result;

		result = DataUtils.newBuilder();
		// Builds the descriptor directly instead of through a factory. Position 0 matches the
		// single output slot.
		result.putColumn("DocId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));

		return result;
	}

	@Override
	public Object[] transform(Row columns, Object[] source) throws DataException {
		Object[] result;
		
		result = new Object[1];		
		// Arguments go in as PosId then ReceiptId, and both columns must be in the incoming
		// layout. Any DataException raised while building the key passes on to the caller.
		result[0] = ReceiptDocumentBuilder.idMapper.pairId(
				DataUtils.toInt(source[columns.getColumn("PosId").getIndex()]), 
				DataUtils.toInt(source[columns.getColumn("ReceiptId").getIndex()])
			);
		
		return result;
	}

}
