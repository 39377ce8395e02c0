/*
 * Turns each source contract row into a six-column output row. mapColumns declares the output
 * layout: each column's name, position and data type. transform fills an Object array in that same
 * order. To read each input value, transform finds the column by name in the given source Row and
 * uses that column's index. The contract id is the only value that is changed: it goes through the
 * injected UdrIdFactory. Every other value except the active flag is copied unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ContractRowMapper implements RowTransformer {
	
	
	/**
	 * Builds the identifier stored in the ContractId output column. It is set once in the
	 * constructor.
	 */
	private UdrIdFactory provider;
	
	ContractRowMapper(UdrIdFactory aProvider){
		provider = aProvider;
	}	
	
	@Override
	@SuppressWarnings("unused")
	public Row mapColumns(Row columns) {
		
		Row newRow = DataUtils.newBuilder();
		
		ColumnDescriptor4 cspec;
		
		cspec = new ColumnDescriptor4(0, DataType4.IDENTIFIER);
		newRow.putColumn("ContractId", cspec);
		
		cspec = new ColumnDescriptor4(1, DataType4.INTEGER); 
		newRow.putColumn("IsActive", cspec);
		
		cspec = new ColumnDescriptor4(2, DataType4.INTEGER); 
		newRow.putColumn("ContractType", cspec);
		
		cspec = new ColumnDescriptor4(3, DataType4.DATE);
		newRow.putColumn("ContractStart", cspec);
		
		cspec = new ColumnDescriptor4(4, DataType4.DATE);
		newRow.putColumn("ContractEnd", cspec);
		
		cspec = new ColumnDescriptor4(5, DataType4.DATE);
		newRow.putColumn("LastUpdate", cspec);
		
		return newRow;
	}
	
	@Override
	public Object[] transform(Row columns, Object[] inputRow) {		
		
		// The six slots must line up with positions 0 to 5 declared in mapColumns. Adding a column
		// means changing both methods.
		Object[] out = new Object[6];
		
		// ContractId is read from the input as an int before intId wraps it as the output
		// identifier.
		int id = DataUtils.toInt( inputRow[ columns.getColumn("ContractId").getIndex() ]  );
		out[0] =  provider.intId( id );
		// The flag is read from the input column "isActive". It is parsed from its toString text,
		// so the value must not be null. For example, a stored 1 or "1" becomes the int 1.
		out[1] = TNumbersFactory.createNumber((inputRow[columns.getColumn("isActive").getIndex()]).toString()).asInt();
		out[2] = inputRow[ columns.getColumn("ContractType").getIndex() ];
		out[3] = inputRow[ columns.getColumn("ContractStart").getIndex() ];
		out[4] = inputRow[ columns.getColumn("ContractEnd").getIndex() ];
		out[5] = inputRow[ columns.getColumn("LastUpdate").getIndex() ];
		return out;
	}

}
