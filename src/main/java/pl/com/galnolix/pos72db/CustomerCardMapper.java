/*
 * Converts customer card rows into the eight-column layout declared by mapColumns, ordered as
 * CustomerCardId, IsDeleted, CustomerId, CardCode, ValidFrom, Date, Lock and CardType. Both ids go
 * through the shared id mapper from CustomerDbFactory, a null card code becomes an empty string
 * and a null card type becomes 0.
 */
package pl.com.galnolix.pos72db;

import java.util.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;

/**
 * Konwertuje wiersze z ResultSet do tabeli pamięciowej.
 *
 */
class CustomerCardMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row row) {
		Row mapper = DataUtils.newBuilder();

		mapper.putColumn("CustomerCardId", 				DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		mapper.putColumn("IsDeleted", 					DbFactory.newColumnSpec(1, DataType4.BOOLEAN));
		mapper.putColumn("CustomerId", 					DbFactory.newColumnSpec(2, DataType4.IDENTIFIER));
		mapper.putColumn("CardCode", 					DbFactory.newColumnSpec(3, DataType4.STRING));
		mapper.putColumn("ValidFrom", 					DbFactory.newColumnSpec(4, DataType4.DATE));
		// The Date column is filled from the source ValidUntil cell.
		mapper.putColumn("Date", 						DbFactory.newColumnSpec(5, DataType4.DATE));
		mapper.putColumn("Lock", 						DbFactory.newColumnSpec(6, DataType4.BOOLEAN));
		mapper.putColumn("CardType", 					DbFactory.newColumnSpec(7, DataType4.INTEGER));

		return mapper;
	}

	@Override
	public Object[] transform(Row row, Object[] value) {

		String code ="";

		Object[] entry = new Object[8];

		//CustomerCardId
		entry[0] = CustomerDbFactory.getIdMapper().intId(DataUtils.toInt(value[row.getColumn("CustomerCardId").getIndex()]));

		//IsDeleted
		if( ((Integer)value[row.getColumn("IsActive").getIndex()]) == 1 ){
			// Only IsActive equal to 1 yields IsDeleted false, and any other value marks the card
			// deleted.
			entry[1] = new Boolean(false);
		} else {
			entry[1] = new Boolean(true);
		}

		//CustomerId
		entry[2] = CustomerDbFactory.getIdMapper().intId(DataUtils.toInt(value[row.getColumn("CustomerId").getIndex()]));
		//CardCode
		entry[3] = (value[row.getColumn("CardCode").getIndex()] != null) ? value[row.getColumn("CardCode").getIndex()].toString() : ("");
		//ValidFrom
		entry[4] = (Date)value[row.getColumn("ValidFrom").getIndex()];
		//Date
		entry[5] = (Date)value[row.getColumn("ValidUntil").getIndex()];

		//Lock
		if( ((Integer)value[row.getColumn("IsSuspended").getIndex()]) == 1 ){
			// Lock follows IsSuspended directly: 1 locks the card and any other value leaves it
			// unlocked.
			entry[6] = new Boolean(true);
		} else {
			entry[6] = new Boolean(false);
		}

		//CardType
		entry[7] = (value[row.getColumn("CardType").getIndex()] != null) ? value[row.getColumn("CardType").getIndex()] : (0);


		return entry;
	}

}
