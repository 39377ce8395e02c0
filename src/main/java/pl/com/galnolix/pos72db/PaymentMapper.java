/*
 * Row transformer that maps a payment row to three outputs. Payment form and currency become
 * identifiers resolved through the injected UdrIdFactory, and the cashier total is passed through
 * as the third value.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class PaymentMapper implements RowTransformer {

	/**
	 * Set by the constructor. transform dereferences it, so it must be non-null before any row is
	 * mapped.
	 */
	UdrIdFactory codeLookup = null;

	public PaymentMapper(UdrIdFactory codeLookup) {
		super();
		
		this.codeLookup = codeLookup;
	}
	
	@Override
	public Row mapColumns(Row columns) {
		Row result;
		
		result = DataUtils.newBuilder();
		result.putColumn("paymentformid", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		result.putColumn("currencyid", DbFactory.newColumnSpec(1, DataType4.IDENTIFIER));
		// Positions 0 to 2 line up with the slots of the array that transform builds.
		result.putColumn("totalcashier", DbFactory.newColumnSpec(2, DataType4.BIGDECIMAL));
		
		return result;
	}

	@Override
	public Object[] transform(Row columns, Object[] source) {
		Object[] result;
		
		result = new Object[3];
		// Each id goes through toInt and then intId, so slots 0 and 1 hold lookup identifiers, not
		// raw integers.
		result[0] = codeLookup.intId(DataUtils.toInt(source[columns.getColumn("paymentformid").getIndex()]));
		result[1] = codeLookup.intId(DataUtils.toInt(source[columns.getColumn("currencyid").getIndex()]));
		// The total is copied as it is, without the conversion applied to the two ids above.
		result[2] = source[columns.getColumn("TotalCashier").getIndex()];

		return result;
	}

}
