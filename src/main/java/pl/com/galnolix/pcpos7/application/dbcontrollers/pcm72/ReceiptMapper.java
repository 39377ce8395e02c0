/*
 * Produces a receipt date and a POS number string from one row: DataDod is passed through as
 * java.sql.Date, and Numer is normalized through TNumbersFactory to the text of its integer value,
 * with an empty string when Numer is null.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.sql.Date;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;

class ReceiptMapper implements RowTransformer {
	
	@Override
	public Row mapColumns(Row original) {
		Row m = DataUtils.newBuilder();
		m.putColumn("ReceiptDate", new ColumnDescriptor4(0,DataType4.DATE));
		m.putColumn("PosNumber", new ColumnDescriptor4(1,DataType4.STRING));
		return m;
	}

	@Override
	public Object [] transform(Row m, Object[] input) {
		Object [] output = new Object [2];
		// The cast throws ClassCastException if DataDod holds anything other than a java.sql.Date
		// or null.
		output[0] = (Date)input[m.getColumn("DataDod").getIndex()];
		if (input[m.getColumn("Numer").getIndex()] != null) {
			output[1] = TNumbersFactory.createNumber(input[m.getColumn("Numer").getIndex()].toString()).asInteger().toString();
		} else {
			output[1] = "";
		}
		return output;
	}

}
