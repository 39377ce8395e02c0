/*
 * Converts one shift document row into five slots: shift id, start timestamp, stop timestamp,
 * operator id and operator name. Each timestamp is a date column plus a seconds count.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class ShiftMapper implements RowTransformer {
	/**
	 * Supplied through the constructor and used by transform to build both identifier slots.
	 */
	private UdrIdFactory converter = null;

	public ShiftMapper(UdrIdFactory converter)
	{
		this.converter = converter;
	}

	@Override
	public Row mapColumns(Row readerColumns) {
		Row columns = DataUtils.newBuilder();
		columns.putColumn("ShiftId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		columns.putColumn("ShiftStart", new ColumnDescriptor4(1, DataType4.DATE));
		columns.putColumn("ShiftStop", new ColumnDescriptor4(2, DataType4.DATE));
		columns.putColumn("OperatorId", new ColumnDescriptor4(3, DataType4.IDENTIFIER));
		columns.putColumn("OperatorName", new ColumnDescriptor4(4, DataType4.STRING));
		return columns;
	}

	@Override
	public Object[] transform(Row columns, Object[] dbValues) {
		Object[] convertedValues = new Object[5];
		convertedValues[0] = converter.intId(DataUtils.toInt(dbValues[columns.getColumn("DokId").getIndex()]));

		// ShiftStart comes from datadod plus param4 seconds, and ShiftStop from data plus param3
		// seconds. For example, param4 = 30 gives a start 30,000 ms after datadod. The product
		// here is computed in int before being added to the long.
		convertedValues[1] = new java.sql.Timestamp(((java.sql.Date) dbValues[columns.getColumn("datadod").getIndex()]).getTime() + ((Integer) dbValues[columns.getColumn("param4").getIndex()]).intValue()*1000);
		convertedValues[2] = new java.sql.Timestamp(((java.sql.Date) dbValues[columns.getColumn("data").getIndex()]).getTime() + ((Integer) dbValues[columns.getColumn("param3").getIndex()]).intValue()*1000);

		convertedValues[3] = converter.intId(
				DataUtils.toInt(dbValues[columns.getColumn("UzId").getIndex()]));
		// The operator name is copied without a cast, so slot 4 holds whatever type the driver
		// returned.
		convertedValues[4] = dbValues[columns.getColumn("operatornazwa").getIndex()];
		return convertedValues;
	}
}
