/*
 * Converts one barcode-format row into a ten-column record. mapColumns declares each output name,
 * position and type, and transform fills an array in that same order, finding source columns by
 * name through the row. Both methods must keep the same positions.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class BarcodeFormatMapper implements RowTransformer{
	/**
	 * Turns the integer KWID into the identifier value placed in position 0.
	 */
	private UdrIdFactory idConverter = null;

	BarcodeFormatMapper(UdrIdFactory idFactory) {
		this.idConverter = idFactory;
	}

	@Override
	public Row mapColumns(Row row) {
		Row out = DataUtils.newBuilder();
		
		out.putColumn("BarcodeFormatId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		out.putColumn("IsDeleted", new ColumnDescriptor4(1, DataType4.BOOLEAN));
		out.putColumn("IsReadOnly", new ColumnDescriptor4(2, DataType4.BOOLEAN));
		out.putColumn("Name", new ColumnDescriptor4(3, DataType4.STRING));
		out.putColumn("Prefix", new ColumnDescriptor4(4, DataType4.STRING));
		out.putColumn("NumberLength", new ColumnDescriptor4(5, DataType4.INTEGER));
		out.putColumn("PluGroupIdentifier", new ColumnDescriptor4(6, DataType4.INTEGER));
		out.putColumn("PriceVerifier", new ColumnDescriptor4(7, DataType4.BOOLEAN));
		out.putColumn("WeighedInterpretation", new ColumnDescriptor4(8, DataType4.INTEGER));
		out.putColumn("WeighedPrecision", new ColumnDescriptor4(9, DataType4.INTEGER));
		return out;
	}

	@Override
	public Object[] transform(Row row, Object[] field) {
		Object[] out = new Object[10];
		
		out[0] = idConverter.intId(DataUtils.toInt(field[row.getColumn("KWID").getIndex() ]));
		// IsDeleted and IsReadOnly are fixed to false for every row this mapper produces.
		out[1] = new Boolean(false);
		out[2] = new Boolean(false);
		out[3] = field[ row.getColumn("Nazwa").getIndex() ];
		// Prefix is stored as an Integer and output as its decimal text, so 29 becomes "29".
		out[4] = new Integer(((Integer)field[ row.getColumn("Prefix").getIndex() ]).intValue()).toString();
		// NumberLength is CzescStala reduced by one, so a stored 1 yields 0 and a stored 6 yields
		// 5.
		out[5] = ((Integer)field[ row.getColumn("CzescStala").getIndex() ]).intValue() - 1;// w starym programie cze¶æ sta³a przyjmuje minimum 1
		
		Integer dodkontrola = (Integer)field[ row.getColumn("DodKontrola").getIndex() ];
		// DodKontrola packs two values: the quotient by 10 becomes PluGroupIdentifier and the last
		// digit decides PriceVerifier. For example, 31 gives group 3 with PriceVerifier true,
		// while 30 or 32 give group 3 with PriceVerifier false, because only a remainder of
		// exactly 1 counts.
		out[6] = TNumbersFactory.createNumber(dodkontrola.intValue()).divideAndRemainder(TNumbersFactory.createNumber(10))[0].asInt();
		out[7] = (TNumbersFactory.createNumber(dodkontrola.intValue()).divideAndRemainder(TNumbersFactory.createNumber(10))[1].asInt() == 1)?new Boolean(true):new Boolean(false);
		
		out[8] = (Integer)field[ row.getColumn("WartoscWKodzie").getIndex() ];
		out[9] = (Integer)field[ row.getColumn("PrecyzjaWKodzie").getIndex() ];
		
		return out;
	}
}
