/*
 * Turns each DocStatusChange row into a four-value record. mapColumns declares the output layout
 * by index, and transform fills an array in that same order, reading the source columns by name.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class DocStatusRowMapper implements RowTransformer {

	private UdrIdFactory idResolver;

	DocStatusRowMapper(final UdrIdFactory idResolver) {
		this.idResolver = idResolver;
	}

	@Override
	public Row mapColumns(Row columns) {
		final Row result = DataUtils.newBuilder();
		
		result.putColumn("DocId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		result.putColumn("ChangeNr", DbFactory.newColumnSpec(1, DataType4.INTEGER));
		result.putColumn("OldStatus",	DbFactory.newColumnSpec(2, DataType4.INTEGER)); 
		result.putColumn("NewStatus",	DbFactory.newColumnSpec(3, DataType4.INTEGER)); 
		
		return result;
	}

	@Override
	public Object[] transform(final Row columns,final Object[] values) throws DataException {
		int rc = 0;
		Object[] outValues = new Object[4];
			
		// idResolver.pairId folds PosId and ReceiptId into the single DocId value. Every number is
		// parsed from its toString text, so a null column value ends in a NullPointerException.
		outValues[rc++] =idResolver.pairId(
								 	 TNumbersFactory.createNumber(values[columns.getColumn( "PosId").getIndex()].toString()).asInt(), 
								 	 TNumbersFactory.createNumber(values[columns.getColumn( "ReceiptId").getIndex()].toString()).asInt() 
								  	 );
		// rc must advance in the same order as the indexes 0 to 3 in mapColumns, or values land
		// under the wrong names.
		outValues[rc++] = TNumbersFactory.createNumber(values[columns.getColumn( "ChangeNr").getIndex()].toString()).asInt();
		outValues[rc++] = TNumbersFactory.createNumber(values[columns.getColumn( "OldStatus").getIndex()].toString()).asInt();
		outValues[rc++] = TNumbersFactory.createNumber(values[columns.getColumn( "NewStatus").getIndex()].toString()).asInt();
		
		return outValues;
	}

}
