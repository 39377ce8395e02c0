/*
 * Turns each source receipt row into a four-column summary row: DocId, DocNr, Creation and
 * CustomerName. mapColumns declares the output layout. transform fills an array in the same order,
 * finding input columns by name. The DocId is built from the PosId and ReceiptId values through a
 * UdrIdFactory. That factory is created inside transform for each row, not injected through a
 * constructor.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptSummaryMapper  implements RowTransformer {
	
		
	@Override
	public Row mapColumns(Row columns) {
		
		Row newRow = DataUtils.newBuilder();
		
		ColumnDescriptor4 cspec;
		
		cspec = new ColumnDescriptor4(0, DataType4.IDENTIFIER);
		newRow.putColumn("DocId", cspec);
		
		cspec = new ColumnDescriptor4(1, DataType4.STRING); 
		newRow.putColumn("DocNr", cspec);
		
		cspec = new ColumnDescriptor4(2, DataType4.DATE);
		newRow.putColumn("Creation", cspec);
		
		cspec = new ColumnDescriptor4(3, DataType4.STRING); 
		newRow.putColumn("CustomerName", cspec);
		
		return newRow;
	}

	@Override
	public Object[] transform(Row columns, Object[] inputRow) {
		
		Object[] out = new Object[4];
		
		// The two ids are parsed from their text as ints and passed in the order PosId, ReceiptId.
		// Both values must be non-null.
		out[0] = UdrIdFactoryProvider.create().arrayId(new int[] { 
			TNumbersFactory.createNumber((inputRow[columns.getColumn("PosId").getIndex()]).toString()).asInt(),
			TNumbersFactory.createNumber((inputRow[columns.getColumn("ReceiptId").getIndex()]).toString()).asInt()}
		);
		
		// DocNr and CustomerName are converted with toString and have no empty-string fallback, so
		// a null in either column throws NullPointerException.
		out[1] = (inputRow[columns.getColumn("DocNr").getIndex()]).toString();
		
		out[2] =  inputRow[columns.getColumn("Creation").getIndex()];
		
		out[3] = (inputRow[columns.getColumn("CustomerName").getIndex()]).toString();
		
		return out;
	}
	
		

}
