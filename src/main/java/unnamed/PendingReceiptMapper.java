package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

/**
 * Maps a receipt row to its pending state, keyed by the PosId and ReceiptId pair.
 */
class PendingReceiptMapper implements RowTransformer {
	
	private Currency3 provider;
	
	PendingReceiptMapper(Currency3 aProvider){
		provider = aProvider;
	}
		
	@Override
	public Row mapColumns(Row columns) {
		
		Row newRow = JsonUtils.newBuilder();
		
		ColumnDescriptor cspec;
		
		cspec = new ColumnDescriptor(0, DataType.IDENTIFIER);
		newRow.putColumn("DocId", cspec);
		
		cspec = new ColumnDescriptor(1, DataType.INTEGER);
		newRow.putColumn("IsActive", cspec);
		
		cspec = new ColumnDescriptor(2, DataType.INTEGER);
		newRow.putColumn("Type", cspec);
		
		cspec = new ColumnDescriptor(3, DataType.STRING);
		newRow.putColumn("DocNr", cspec);
		
		cspec = new ColumnDescriptor(4, DataType.INTEGER);
		newRow.putColumn("IsPending", cspec);
		
		cspec = new ColumnDescriptor(5, DataType.STRING);
		newRow.putColumn("PendingOwner", cspec);
		
		cspec = new ColumnDescriptor(6, DataType.DATE);
		newRow.putColumn("LastUpdate", cspec);
		
		return newRow;
	}
	
	@Override
	public Object[] transform(Row columns, Object[] inputRow) {		
		
		Object[] out = new Object[7];
		
		// Both parts of the id are required; they are combined in the order posId then receiptId.
		int posId = JsonUtils.toInt( inputRow[ columns.getColumn("PosId").getIndex() ]  );
		int receiptId = JsonUtils.toInt( inputRow[ columns.getColumn("ReceiptId").getIndex() ]  );
		
		out[0] =  provider.pairId(posId, receiptId);
		
		// The input column name is "isActive" with a lower-case i; a null value throws.
		out[1] = TNumbersFactory.createNumber((inputRow[columns.getColumn("isActive").getIndex()]).toString()).asInt();
		out[2] = inputRow[ columns.getColumn("Type").getIndex() ];
		out[3] = inputRow[ columns.getColumn("DocNr").getIndex() ];
		out[4] = inputRow[ columns.getColumn("IsPending").getIndex() ];
		// PendingOwner is the only column defaulted to an empty string when null; the others pass
		// through as read.
		out[5] = inputRow[ columns.getColumn("PendingOwner").getIndex() ] != null ? inputRow[ columns.getColumn("PendingOwner").getIndex() ].toString() : "" ;
		out[6] = inputRow[ columns.getColumn("LastUpdate").getIndex() ];
		return out;
	}
	
}
