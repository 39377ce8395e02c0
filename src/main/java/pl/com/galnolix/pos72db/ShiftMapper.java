/*
 * Row transformer that reduces a row to one ShiftId identifier. The identifier comes from the
 * source ShiftId and CashierId pair, resolved through the injected UdrIdFactory.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

class ShiftMapper implements RowTransformer {

	/**
	 * Supplied by the constructor and used on every transform call, so it must be non-null.
	 */
	UdrIdFactory sessionLookup = null;
	
	public ShiftMapper(UdrIdFactory sessionLookup) {
		super();

		this.sessionLookup = sessionLookup;
	}
	
	@Override
	public Row mapColumns(Row columns) {
		Row result;
		
		result = DataUtils.newBuilder();
		result.putColumn("ShiftId", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		
		return result;
	}

	@Override
	public Object[] transform(Row columns, Object[] source) throws DataException {
		Object[] result;
		int shiftId;
		int cashierId;
		
		result = new Object[1];
		shiftId = DataUtils.toInt(source[columns.getColumn("ShiftId").getIndex()]);
		cashierId = DataUtils.toInt(source[columns.getColumn("CashierId").getIndex()]);
		// The output ShiftId is the lookup's identifier for the pair, passed as shift then
		// cashier, not the raw shift number. A DataException from the lookup propagates.
		result[0] = sessionLookup.pairId(shiftId, cashierId);
		
		return result;
	}

}
