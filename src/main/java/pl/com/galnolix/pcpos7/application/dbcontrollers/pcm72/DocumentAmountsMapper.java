package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;
import unnamed.UdrIdFactoryProvider;

/**
 * Maps a document's amounts and option fields into 23 output columns in the exact order declared
 * by mapColumns.
 */
class DocumentAmountsMapper implements RowTransformer {
	UdrIdFactory converter = UdrIdFactoryProvider.create();
	
	@Override
	public Row mapColumns(Row readerColumns) {
		Row columns = DataUtils.newBuilder();
		columns.putColumn("dokid", new ColumnDef(0, DataType4.IDENTIFIER));
		columns.putColumn("Kwota1", new ColumnDef(1, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota2", new ColumnDef(2, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota3", new ColumnDef(3, DataType4.BIGDECIMAL));
		columns.putColumn("param3", new ColumnDef(4, DataType4.INTEGER));
		columns.putColumn("param4", new ColumnDef(5, DataType4.INTEGER));
		columns.putColumn("param6", new ColumnDef(6, DataType4.INTEGER));
		columns.putColumn("TypDok", new ColumnDef(7, DataType4.INTEGER));
		columns.putColumn("razem", new ColumnDef(8, DataType4.BIGDECIMAL));
		columns.putColumn("dozaplaty", new ColumnDef(9, DataType4.BIGDECIMAL));
		columns.putColumn("opcja1", new ColumnDef(10, DataType4.INTEGER));
		columns.putColumn("opcja2", new ColumnDef(11, DataType4.INTEGER));
		columns.putColumn("opcja3", new ColumnDef(12, DataType4.INTEGER));
		columns.putColumn("opcja4", new ColumnDef(13, DataType4.INTEGER));
		columns.putColumn("Zaplacono", new ColumnDef(14, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota4", new ColumnDef(15, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota5", new ColumnDef(16, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota6", new ColumnDef(17, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota7", new ColumnDef(18, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota10", new ColumnDef(19, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota11", new ColumnDef(20, DataType4.BIGDECIMAL));
		columns.putColumn("Kwota12", new ColumnDef(21, DataType4.BIGDECIMAL));
		columns.putColumn("netto", new ColumnDef(22, DataType4.BIGDECIMAL));
		return columns;
	}

	@Override
	public Object[] transform(Row columns, Object[] dbValues) {
		// Each slot index must equal the ColumnDef index of the same name in mapColumns; Kwota8
		// and Kwota9 are not part of this layout, so Kwota10 sits at slot 19 right after Kwota7.
		Object[] convertedValues = new Object[23];
		convertedValues[0] = converter.intId(DataUtils.toInt(dbValues[columns.getColumn("dokid").getIndex()]));
		convertedValues[1] =(BigDecimal) dbValues[columns.getColumn("Kwota1").getIndex()];
		convertedValues[2] =(BigDecimal) dbValues[columns.getColumn("Kwota2").getIndex()];
		convertedValues[3] =(BigDecimal) dbValues[columns.getColumn("Kwota3").getIndex()];
		// Integer fields are cast directly rather than passed through DataUtils.toInt, so the
		// reader must already deliver Integer objects here.
		convertedValues[4] = (Integer) dbValues[columns.getColumn("param3").getIndex()];
		convertedValues[5] = (Integer) dbValues[columns.getColumn("param4").getIndex()];
		convertedValues[6] = (Integer) dbValues[columns.getColumn("param6").getIndex()];
		convertedValues[7] = (Integer) dbValues[columns.getColumn("TypDok").getIndex()];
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
