/*
 * Turns one DokWaluta row into walid, kurs, dokkwota and walkwota, in that slot order;
 * DokCurrencyReader.loadCurrencies reads through it.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CurrencyRowMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row original) {
		Row m = DataUtils.newBuilder();
		m.putColumn("walid", new ColumnDescriptor4(0,DataType4.INTEGER));
		m.putColumn("kurs", new ColumnDescriptor4(1,DataType4.BIGDECIMAL));
		m.putColumn("dokkwota", new ColumnDescriptor4(2,DataType4.BIGDECIMAL));
		m.putColumn("walkwota", new ColumnDescriptor4(3,DataType4.BIGDECIMAL));
		return m;
	}

	@Override
	public Object [] transform(Row m, Object[] input) {
		Object [] output = new Object [4];
		// A row without a currency id yields null instead of an array.
		if (input[m.getColumn("walid").getIndex()] == null) {
			return null;
		}
		output[0] = DataUtils.toInt(input[m.getColumn("walid").getIndex()]);
		// Rate and amounts are copied unconverted; only walid goes through DataUtils.toInt.
		output[1] = input[m.getColumn("kurs").getIndex()];
		output[2] = input[m.getColumn("dokkwota").getIndex()];
		output[3] = input[m.getColumn("walkwota").getIndex()];
		return output;
	}

}
