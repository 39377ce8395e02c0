/*
 * Maps a row to two ints, kasaid and numer, each converted by DataUtils.toInt; mapColumns declares
 * kasaid as an identifier at index 0 and numer as an integer at index 1.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class CashRegisterMapper implements RowTransformer {
	
	@Override
	public Row mapColumns(Row original) {
		Row m = DataUtils.newBuilder();
		m.putColumn("kasaid", new ColumnDescriptor4(0,DataType4.IDENTIFIER));
		m.putColumn("numer", new ColumnDescriptor4(1,DataType4.INTEGER));
		return m;
	}

	@Override
	public Object [] transform(Row m, Object[] input) {
		Object [] output = new Object [2];
		output[0] = DataUtils.toInt(input[m.getColumn("kasaid").getIndex()]);
		output[1] = DataUtils.toInt(input[m.getColumn("numer").getIndex()]);
		return output;
	}

}
