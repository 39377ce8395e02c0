/*
 * Copies the amount, parameter, option and total columns of one document into a 23-slot array. The
 * array is laid out exactly as the descriptors from mapColumns. The only conversion is the
 * document id, which becomes an identifier through the shared UdrIdFactory. Every other slot is a
 * direct cast of the database value to Integer or BigDecimal.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

class DocumentAmountsMapper implements RowTransformer {
	/**
	 * The factory is created once per mapper instance and reused for every row this mapper
	 * transforms.
	 */
	UdrIdFactory converter = UdrIdFactoryProvider.create();
	
	@Override
	public Row mapColumns(Row readerColumns) {
		// The layout is fixed: readerColumns is not consulted, and the indexes 0 to 22 here fix
		// the slot each value takes in transform.
		Row columns = DataUtils.newBuilder();
		// Only this column is typed IDENTIFIER; it pairs with the intId conversion in slot 0 of
		// transform.
		columns.putColumn("dokid", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		columns.putColumn("Kwota1", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota2", new ColumnDescriptor4(2, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota3", new ColumnDescriptor4(3, DataType4.BIGDECIMAL));
		columns.putColumn("param3", new ColumnDescriptor4(4, DataType4.INTEGER));
		columns.putColumn("param4", new ColumnDescriptor4(5, DataType4.INTEGER));
		columns.putColumn("param6", new ColumnDescriptor4(6, DataType4.INTEGER));
		columns.putColumn("TypDok", new ColumnDescriptor4(7, DataType4.INTEGER));
		columns.putColumn("razem", new ColumnDescriptor4(8, DataType4.BIGDECIMAL));
		columns.putColumn("dozaplaty", new ColumnDescriptor4(9, DataType4.BIGDECIMAL));
		columns.putColumn("opcja1", new ColumnDescriptor4(10, DataType4.INTEGER));
		columns.putColumn("opcja2", new ColumnDescriptor4(11, DataType4.INTEGER));
		columns.putColumn("opcja3", new ColumnDescriptor4(12, DataType4.INTEGER));
		columns.putColumn("opcja4", new ColumnDescriptor4(13, DataType4.INTEGER));
		columns.putColumn("Zaplacono", new ColumnDescriptor4(14, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota4", new ColumnDescriptor4(15, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota5", new ColumnDescriptor4(16, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota6", new ColumnDescriptor4(17, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota7", new ColumnDescriptor4(18, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota10", new ColumnDescriptor4(19, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota11", new ColumnDescriptor4(20, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota12", new ColumnDescriptor4(21, DataType4.BIGDECIMAL));
		columns.putColumn("netto", new ColumnDescriptor4(22, DataType4.BIGDECIMAL));
		return columns;
	}

	@Override
	public Object[] transform(Row columns, Object[] dbValues) {
		// Each slot index must equal the ColumnDescriptor4 index of the same name in mapColumns; Kwota8
		// and Kwota9 are not part of this layout, so Kwota10 sits at slot 19 right after Kwota7.
		Object[] convertedValues = new Object[23];
		// The raw id is first reduced to an int by DataUtils.toInt and then wrapped by
		// converter.intId. Callers therefore receive the factory's identifier type and not the
		// plain number.
		convertedValues[0] = converter.intId(DataUtils.toInt(dbValues[columns.getColumn("dokid").getIndex()]));
		// These casts do no conversion: a value of another runtime type raises ClassCastException,
		// while a null database value passes through the cast and stays null in its slot.
		convertedValues[1] =(BigDecimal) dbValues[columns.getColumn("Kwota1").getIndex()];
		convertedValues[2] =(BigDecimal) dbValues[columns.getColumn("Kwota2").getIndex()];
		convertedValues[3] =(BigDecimal) dbValues[columns.getColumn("Kwota3").getIndex()];
		// Integer columns are cast directly here, unlike DocumentMapper, which routes its param
		// columns through DataUtils.toInt.
		convertedValues[4] = (Integer) dbValues[columns.getColumn("param3").getIndex()];
		convertedValues[5] = (Integer) dbValues[columns.getColumn("param4").getIndex()];
		convertedValues[6] = (Integer) dbValues[columns.getColumn("param6").getIndex()];
		convertedValues[7] = (Integer) dbValues[columns.getColumn("TypDok").getIndex()];
		// The totals at slots 8, 9 and 14 sit between the option columns and the later amounts,
		// matching their descriptor positions rather than name order.
		convertedValues[8] = (BigDecimal)dbValues[columns.getColumn("razem").getIndex()];
		convertedValues[9] = (BigDecimal)dbValues[columns.getColumn("dozaplaty").getIndex()];
		convertedValues[10] = (Integer) dbValues[columns.getColumn("opcja1").getIndex()];
		convertedValues[11] = (Integer) dbValues[columns.getColumn("opcja2").getIndex()];
		convertedValues[12] = (Integer) dbValues[columns.getColumn("opcja3").getIndex()];
		convertedValues[13] = (Integer) dbValues[columns.getColumn("opcja4").getIndex()];
		convertedValues[14] = (BigDecimal)dbValues[columns.getColumn("Zaplacono").getIndex()];
		convertedValues[15] =(BigDecimal) dbValues[columns.getColumn("Kwota4").getIndex()];
		convertedValues[16] =(BigDecimal) dbValues[columns.getColumn("Kwota5").getIndex()];
		convertedValues[17] =(BigDecimal) dbValues[columns.getColumn("Kwota6").getIndex()];
		convertedValues[18] =(BigDecimal) dbValues[columns.getColumn("Kwota7").getIndex()];
		convertedValues[19] =(BigDecimal) dbValues[columns.getColumn("Kwota10").getIndex()];
		convertedValues[20] =(BigDecimal) dbValues[columns.getColumn("Kwota11").getIndex()];
		convertedValues[21] =(BigDecimal) dbValues[columns.getColumn("Kwota12").getIndex()];
		convertedValues[22] = (BigDecimal)dbValues[columns.getColumn("netto").getIndex()];
		return convertedValues;
	}

}
