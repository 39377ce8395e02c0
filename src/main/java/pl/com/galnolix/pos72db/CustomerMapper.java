/*
 * Reduces each customer row to a single column holding the customer identifier produced by the id
 * factory given to the constructor.
 */
package pl.com.galnolix.pos72db;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.DataException;

/**
 * Konwertuje wiersze z ResultSet do tabeli pamięciowej.
 *
 */
class CustomerMapper implements RowTransformer {

	final UdrIdFactory customers;
	
	CustomerMapper(UdrIdFactory customers) {
		this.customers		= customers;
	}

	@Override
	public Row mapColumns(Row row) {
		Row mapper = DataUtils.newBuilder();

		mapper.putColumn("customerid", DbFactory.newColumnSpec(0, DataType4.INTEGER));

		return mapper;
	}

	@Override
	public Object[] transform(Row row, Object[] value) throws DataException {
		Object[] entry = new Object[1];

		// The raw customerid cell is converted to an integer first, then handed to the factory to
		// obtain the stored identifier.
		entry[0] = customers.intId(DataUtils.toInteger(value[row.getColumn("customerid").getIndex()]));
		
		return entry;
	}

}
