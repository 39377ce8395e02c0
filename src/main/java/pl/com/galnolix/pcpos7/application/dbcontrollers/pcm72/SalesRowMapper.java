/*
 * Turns each row of the printReceipt sales query into five output columns: product identifier,
 * product name, group name, quantity sold and value sold. mapColumns declares that layout, and
 * transform fills it for one source row, finding each source column by its name.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class SalesRowMapper implements RowTransformer {
	final DbReportController owner;
	/**
	 * Turns the integer towid into the identifier stored in column 0.
	 */
	UdrIdFactory formatter;
	
	SalesRowMapper(DbReportController owner) {
		this.owner = owner;
		formatter = UdrIdFactoryProvider.create();
	}

	@Override
	public Row mapColumns(Row row) {
		Row rowOut = DataUtils.newBuilder();
		//		[nazwa],[Zap2.townazwa],[Zap2.towId],[Zap2.QuantitySold], [Zap2. ValueSold"
				
		rowOut.addColumn("ProductId",        0, DataType4.IDENTIFIER);
		rowOut.addColumn("ProductName",      1, DataType4.STRING);
		rowOut.addColumn("ProductGroupName", 2, DataType4.STRING);
		rowOut.addColumn("QuantitySold",     3, DataType4.BIGDECIMAL);
		rowOut.addColumn("ValueSold",        4, DataType4.BIGDECIMAL);
		
		return rowOut;
	}

	@Override
	public Object[] transform(Row row, Object[] arr) {
		final Object[] out = new Object[5]; 
		
		out[0] = formatter.intId(DataUtils.toInt(arr[row.getColumn("towid").getIndex()]));
		// ProductName takes the towar name aliased townazwa, and ProductGroupName takes the asort
		// nazwa from the outer query.
		out[1] = (String) arr[row.getColumn("towNazwa").getIndex()];
		out[2] = (String) arr[row.getColumn("Nazwa").getIndex()];
		// Both numbers go through toString into BigDecimal, so any numeric type the driver returns
		// keeps its decimal digits; a SQL null in either column throws NullPointerException here.
		out[3] = new BigDecimal(arr[row.getColumn("QuantitySold").getIndex()].toString());
		out[4] = new BigDecimal(arr[row.getColumn("ValueSold").getIndex()].toString());

		return out;
	}

}
