/*
 * Maps rows pairing a customer with a card type into two columns: the customer identifier from the
 * supplied id factory and the card type as an Integer.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;
import unnamed.DateException;

/**
 * Konwertuje wiersze z ResultSet.
 *
 */
class CustomerCardTypeMapper implements RowTransformer {

	private UdrIdFactory	customers	= null;

	public CustomerCardTypeMapper(UdrIdFactory customers) throws DateException {
		this.customers		= customers;
	}

	@Override
	public Row mapColumns(Row row) {
		Row mapper = DataUtils.newBuilder();

		mapper.putColumn("customerid", DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		mapper.putColumn("CustomerCardType", DbFactory.newColumnSpec(1, DataType4.INTEGER));

		return mapper;
	}

	@Override
	public Object[] transform(Row row, Object[] value) throws DataException {
		Object[] entry = new Object[2];

		entry[0] = customers.intId(DataUtils.toInteger(value[row.getColumn("customerid").getIndex()]));
		// The card type is parsed from its text form, so a cell of 3 becomes Integer 3, and
		// non-numeric text makes Integer.valueOf throw NumberFormatException.
		entry[1] = Integer.valueOf(value[row.getColumn("CustomerCardType").getIndex()].toString());
		
		return entry;
	}
}
