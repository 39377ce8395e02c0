/*
 * Declares five result columns for LicensePlate's joined plate-and-card queries and converts each
 * fetched row into a five-element array, in the select order CustomerId, NumberFormat, NumberOrg,
 * plate type and card id.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Mapper dla {@link LicensePlate}
 *
 */
class LicensePlateRowMapper implements RowTransformer {
	
	/**
	 * Ignores its argument; positions 0 to 4 must match the column order of the select in
	 * LicensePlate.
	 */
	@Override
	public Row mapColumns(Row row) {

		Row columns = DataUtils.newBuilder();

		columns.putColumn("CustomerId", DbFactory.newColumnSpec(0, DataType4.INTEGER));
		columns.putColumn("NumberFormat", DbFactory.newColumnSpec(1, DataType4.STRING));
		columns.putColumn("NumberOrg", DbFactory.newColumnSpec(2, DataType4.STRING));
		columns.putColumn("Platetype", DbFactory.newColumnSpec(3, DataType4.INTEGER));
		columns.putColumn("Customercardid", DbFactory.newColumnSpec(4, DataType4.INTEGER));

		return columns;	
	}

	/**
	 * Looks each value up by the index declared in mapColumns and parses the customer id into an
	 * int through TNumbersFactory.
	 */
	@Override
	public Object[] transform(Row row, Object[] value) {
		
		Object[] result = new Object[5];
		result[0] = TNumbersFactory.createNumber(value[row.getColumn("CustomerId").getIndex()].toString()).asInt();
		result[1] = value[row.getColumn("NumberFormat").getIndex()].toString();
		result[2] = value[row.getColumn("NumberOrg").getIndex()].toString();
		// Kept exactly as fetched, without conversion.
		result[3] = value[row.getColumn("Platetype").getIndex()];
		result[4] = null;
		
		// The join leaves the card id null when a plate has no card, and then slot 4 stays null.
		if (value[row.getColumn("Customercardid").getIndex()] != null) {
			result[4] = TNumbersFactory.createNumber(value[row.getColumn("Customercardid").getIndex()].toString()).asInt();
		}
		
		return result;
	}

}
