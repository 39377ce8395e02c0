/*
 * Converts currency rows from a query result into the thirteen-column layout declared by
 * mapColumns, filling each slot of the output array by position. Source cells are found by name,
 * and some source names differ from the output ones: IsActive, IsDefault, CREATION and LASTUPDATE
 * feed IsDeleted, IsDefaultCurrency, Creation and LastUpdate. Null name, code, rate, flag and
 * external id cells become empty strings, zero or false.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.DbFactory;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Konwertuje wiersze z ResultSet do tabeli pamięciowej.
 *
 */
class CurrencyRowMapper implements RowTransformer {

	/**
	 * Supplied by the caller, it turns the numeric currency id into the identifier stored in the
	 * first column.
	 */
	private UdrIdFactory	factory	= null;

	CurrencyRowMapper(UdrIdFactory factory) {
		this.factory		= factory;
	}

	@Override
	public Row mapColumns(Row row) {
		Row mapper = DataUtils.newBuilder();

		mapper.putColumn("CurrencyId", 						DbFactory.newColumnSpec(0, DataType4.IDENTIFIER));
		mapper.putColumn("IsDeleted", 						DbFactory.newColumnSpec(1, DataType4.BOOLEAN));
		mapper.putColumn("IsReadOnly", 						DbFactory.newColumnSpec(2, DataType4.BOOLEAN));
		mapper.putColumn("Name", 							DbFactory.newColumnSpec(3, DataType4.STRING));
		mapper.putColumn("Rate", 							DbFactory.newColumnSpec(4, DataType4.BIGDECIMAL));
		mapper.putColumn("Code", 							DbFactory.newColumnSpec(5, DataType4.STRING));
		mapper.putColumn("IsDefaultCurrency", 				DbFactory.newColumnSpec(6, DataType4.BOOLEAN));
		mapper.putColumn("IsPayoutAllowed", 				DbFactory.newColumnSpec(7, DataType4.BOOLEAN));
		mapper.putColumn("Abbreviation", 					DbFactory.newColumnSpec(8, DataType4.STRING));
		mapper.putColumn("Creation", 						DbFactory.newColumnSpec(9, DataType4.DATE));
		mapper.putColumn("LastUpdate", 						DbFactory.newColumnSpec(10, DataType4.DATE));
		mapper.putColumn("ExternalId", 						DbFactory.newColumnSpec(11, DataType4.STRING));
		mapper.putColumn("HideOnPos", 						DbFactory.newColumnSpec(12, DataType4.STRING));

		return mapper;
	}

	@Override
	public Object[] transform(Row row, Object[] value) {
		Object[] entry = new Object[13];

		entry[0] = factory.intId(DataUtils.toInt(value[row.getColumn("CurrencyId").getIndex()]));
		INumber tn = TNumbersFactory.createNumber(0);

		// The active flag is inverted, and only the value 1 marks the currency as not deleted, so
		// a cell of 0 or 2 both give IsDeleted true.
		if( ((Integer)value[row.getColumn("IsActive").getIndex()]) == 1 ){
			entry[1] = new Boolean(false); //IsDeleted
		} else {
			entry[1] = new Boolean(true); //IsDeleted
		}

		// No source column feeds this flag, so every converted currency is writable.
		entry[2] = new Boolean(false); //IsReadOnly

		entry[3] = "";
		if (value[row.getColumn("Name").getIndex()] != null) {
			entry[3] = value[row.getColumn("Name").getIndex()].toString();
		}
		
		
		if(value[row.getColumn("Rate").getIndex()] != null) {
			entry[4] = TNumbersFactory.createNumber(value[row.getColumn("Rate").getIndex()].toString()).asBigDecimal();
		}
		else {
			entry[4] = TNumbersFactory.createNumber("0").asBigDecimal();
		}
		

		String code = "";
		if (value[row.getColumn("Code").getIndex()] != null) {
			code = value[row.getColumn("Code").getIndex()].toString();
		}
		entry[5] = code;

		// The currency code doubles as the abbreviation, so both columns carry the same text.
		entry[8] = code;

		if (value[row.getColumn("IsDefault").getIndex()] != null) {
			tn = TNumbersFactory.createNumber(value[row.getColumn("IsDefault").getIndex()].toString());
		}
		else {
			tn = TNumbersFactory.createNumber("0");
		}
		// Any non-zero number counts as true: a cell of 2 gives asInt 2 and so true, while a null
		// cell was replaced by 0 and gives false.
		entry[6] = (tn.asInt() == 0) ? new Boolean(false) : new Boolean(true);

		tn = TNumbersFactory.ZERO;
		if (value[row.getColumn("IsPayoutAllowed").getIndex()] != null) {
			tn = TNumbersFactory.createNumber(value[row.getColumn("IsPayoutAllowed").getIndex()].toString());
		}
		
		entry[7] = (tn.asInt() == 0) ? new Boolean(false) : new Boolean(true);

		// Dates pass through as java.sql.Date, and a null cell stays null.
		entry[9] = (java.sql.Date)value[row.getColumn("CREATION").getIndex()];
		entry[10] = (java.sql.Date)value[row.getColumn("LASTUPDATE").getIndex()];

		entry[11] = value[row.getColumn("ExternalId").getIndex()] == null ? "" : (String)value[row.getColumn("ExternalId").getIndex()]; 
		// HideOnPos stays 0 unless the source cell holds an Integer.
		entry[12] = 0;
		if(value[row.getColumn("HideOnPos").getIndex()] != null) {
			entry[12] = (Integer)value[row.getColumn("HideOnPos").getIndex()];
		}

		return entry;
	}

}
