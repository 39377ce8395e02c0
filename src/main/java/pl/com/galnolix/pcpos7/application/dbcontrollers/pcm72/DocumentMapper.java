/*
 * Maps a document header row into six slots. Slot 0 is the user id turned into an identifier,
 * followed by the two dates, two integer parameters and the netto value. Values are read by name
 * from the columns passed to transform, in the order set by mapColumns.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.sql.Date;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class DocumentMapper implements RowTransformer {
	UdrIdFactory converter = UdrIdFactoryProvider.create();
	
	@Override
	public Row mapColumns(Row readerColumns) {
		// The returned layout does not depend on readerColumns; each index here is the slot
		// transform writes.
		Row columns = DataUtils.newBuilder();
		columns.putColumn("uzid", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		columns.putColumn("data", new ColumnDescriptor4(1, DataType4.DATE));
		columns.putColumn("dataDod", new ColumnDescriptor4(2, DataType4.DATE));
		columns.putColumn("param3", new ColumnDescriptor4(3, DataType4.INTEGER));
		columns.putColumn("param4", new ColumnDescriptor4(4, DataType4.INTEGER));
		columns.putColumn("netto", new ColumnDescriptor4(5, DataType4.INTEGER));
		return columns;
	}

	@Override
	public Object[] transform(Row columns, Object[] dbValues) {
		Object[] convertedValues = new Object[6];
		// The user id goes through DataUtils.toInt and converter.intId, so slot 0 holds an
		// identifier object.
		convertedValues[0] = converter.intId(DataUtils.toInt(dbValues[columns.getColumn("uzid").getIndex()]));
		convertedValues[1] = (Date) dbValues[columns.getColumn("data").getIndex()];
		convertedValues[2] = (Date) dbValues[columns.getColumn("dataDod").getIndex()];
		// DataUtils.toInt normalises the raw parameter before autoboxing, so slots 3 and 4 are
		// Integer objects whatever numeric type the driver returned.
		convertedValues[3] = DataUtils.toInt(dbValues[columns.getColumn("param3").getIndex()]);
		convertedValues[4] = DataUtils.toInt(dbValues[columns.getColumn("param4").getIndex()]);
		// Netto is taken by a plain BigDecimal cast; a value of any other type raises
		// ClassCastException.
		convertedValues[5] = (BigDecimal)dbValues[columns.getColumn("netto").getIndex()];
		return convertedValues;
	}
}
