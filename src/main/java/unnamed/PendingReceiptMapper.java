/*
 * Turns each source row into a seven-column pending-document row. mapColumns declares the output
 * names, positions and types. transform fills an array in the same order, finding each input
 * column by name and using its index. The document id is not read from a single column. transform
 * builds it from the PosId and ReceiptId input columns through the injected UdrIdFactory. Most
 * other values are copied through unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PendingReceiptMapper implements RowTransformer {
	
	/**
	 * Builds the composite DocId from a POS id and a receipt id. It is set once in the
	 * constructor.
	 */
	private UdrIdFactory provider;
	
	PendingReceiptMapper(UdrIdFactory aProvider){
		provider = aProvider;
	}
		
	@Override
	public Row mapColumns(Row columns) {
		
		Row newRow = DataUtils.newBuilder();
		
		ColumnDescriptor4 cspec;
		
		cspec = new ColumnDescriptor4(0, DataType4.IDENTIFIER);
		newRow.putColumn("DocId", cspec);
		
		cspec = new ColumnDescriptor4(1, DataType4.INTEGER);
		newRow.putColumn("IsActive", cspec);
		
		cspec = new ColumnDescriptor4(2, DataType4.INTEGER);
		newRow.putColumn("Type", cspec);
		
		cspec = new ColumnDescriptor4(3, DataType4.STRING);
		newRow.putColumn("DocNr", cspec);
		
		cspec = new ColumnDescriptor4(4, DataType4.INTEGER);
		newRow.putColumn("IsPending", cspec);
		
		cspec = new ColumnDescriptor4(5, DataType4.STRING);
		newRow.putColumn("PendingOwner", cspec);
		
		cspec = new ColumnDescriptor4(6, DataType4.DATE);
		newRow.putColumn("LastUpdate", cspec);
		
		return newRow;
	}
	
	@Override
	public Object[] transform(Row columns, Object[] inputRow) throws DataException {		
		
		// The seven slots must match positions 0 to 6 declared in mapColumns.
		Object[] out = new Object[7];
		
		int posId = DataUtils.toInt( inputRow[ columns.getColumn("PosId").getIndex() ]  );
		int receiptId = DataUtils.toInt( inputRow[ columns.getColumn("ReceiptId").getIndex() ]  );
		
		// The order of the arguments is PosId first, then ReceiptId. Swapping them would change
		// the identifier that is produced.
		out[0] =  provider.pairId(posId, receiptId);
		
		// The value of "isActive" is parsed from its text into an int, so a null there would throw
		// NullPointerException.
		out[1] = TNumbersFactory.createNumber((inputRow[columns.getColumn("isActive").getIndex()]).toString()).asInt();
		out[2] = inputRow[ columns.getColumn("Type").getIndex() ];
		out[3] = inputRow[ columns.getColumn("DocNr").getIndex() ];
		out[4] = inputRow[ columns.getColumn("IsPending").getIndex() ];
		// A null PendingOwner becomes an empty string. Any other value is stored as its toString
		// text, which matches the STRING type declared for position 5.
		out[5] = inputRow[ columns.getColumn("PendingOwner").getIndex() ] != null ? inputRow[ columns.getColumn("PendingOwner").getIndex() ].toString() : "" ;
		out[6] = inputRow[ columns.getColumn("LastUpdate").getIndex() ];
		return out;
	}
	
}
