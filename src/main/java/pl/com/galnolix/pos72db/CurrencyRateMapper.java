/*
 * Turns each source row of currency rates into a two-column record holding a currency identifier
 * and its rate as BigDecimal. mapColumns fixes that output layout, and transform fills an array in
 * the same order, reading source cells by column name.
 */
package pl.com.galnolix.pos72db;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.SqlDbQueries;

/**
 * Konwertuje wiersze ze SQLL
 */
class CurrencyRateMapper implements RowTransformer {

	public CurrencyRateMapper() {
	}

	@Override
	public Row mapColumns(Row row) {
		Row mapper = DataUtils.newBuilder();
		mapper.putColumn("CurrencyId", SqlDbQueries.newRowConverter(0, DataType4.IDENTIFIER));
        mapper.putColumn("Rate", SqlDbQueries.newRowConverter(1,  DataType4.BIGDECIMAL));
		return mapper;
	}

	@Override
	public Object[] transform(Row row, Object[] value) {

		Object[] entry = new Object[2];

        entry[0] = CurrencyDbFactory.getSession().intId(TNumbersFactory.createNumber(value[row.getColumn("CurrencyId").getIndex()].toString()).asInt());

        INumber rate = TNumbersFactory.ZERO;
		// The rate falls back to zero when the row has no Rate column or its cell is null, while a
		// cell of 4.25 becomes BigDecimal 4.25.
		if (row.getColumn("Rate") != null) {
			if(value[row.getColumn("Rate").getIndex()] != null ) {
				rate = TNumbersFactory.createNumber(value[row.getColumn("Rate").getIndex()].toString());
			}
		}
		entry[1]  = rate.asBigDecimal();
        
		return entry;
	}

}
