/*
 * Converts one currency row into a nine-column record. mapColumns declares each name, position and
 * type, and transform fills an array in that order, reading source columns by name. The two must
 * agree on positions.
 */
package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;
import java.math.BigInteger;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

class CurrencyMapper2 implements RowTransformer{
	private UdrIdFactory idConverter = null;
	
	CurrencyMapper2(UdrIdFactory idFactory) {
		this.idConverter = idFactory;
	}

	@Override
	public Row mapColumns(Row row) {
		Row out = DataUtils.newBuilder();
		
		out.putColumn("CurrencyId",	new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		out.putColumn("IsDeleted",	new ColumnDescriptor4(1, DataType4.BOOLEAN));
		out.putColumn("IsReadOnly",	new ColumnDescriptor4(2, DataType4.BOOLEAN));
		out.putColumn("Name",		new ColumnDescriptor4(3, DataType4.STRING));
		out.putColumn("Rate",		new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
		out.putColumn("Code",		new ColumnDescriptor4(5, DataType4.STRING));
		out.putColumn("Abbreviation",new ColumnDescriptor4(6, DataType4.STRING));
		out.putColumn("IsDefaultCurrency",	new ColumnDescriptor4(7, DataType4.BOOLEAN));
		out.putColumn("IsPayoutAllowed",	new ColumnDescriptor4(8, DataType4.BOOLEAN));
		return out;
	}

	@Override
	public Object[] transform(Row row, Object[] field) {
		Object[] out = new Object[9];
		out[0] = idConverter.intId(DataUtils.toInt(field[row.getColumn("WALID").getIndex() ]));
		// AKTYWNY equal to 1 means not deleted. Any other value, including 0, sets IsDeleted to
		// true.
		out[1] = (((Integer)field[ row.getColumn("AKTYWNY").getIndex() ]).intValue() == 1)?new Boolean(false):new Boolean(true);
		out[2] = new Boolean(false);
		out[3] = field[ row.getColumn("NAZWA").getIndex() ];
		// KURS must already arrive as a BigDecimal, since the cast throws otherwise.
		out[4] = (BigDecimal)field[row.getColumn("KURS").getIndex() ];
		out[5] = field[ row.getColumn("KOD").getIndex() ];
		// Code and Abbreviation both take KOD.
		out[6] = field[ row.getColumn("KOD").getIndex() ];	//Abbreviation
		
		// ZNACZENIE is read as a bit set: bit 0 marks the default currency and bit 1 allows
		// payout. For example, 3 sets both flags, 2 sets only IsPayoutAllowed, and 1 sets only
		// IsDefaultCurrency.
		BigInteger importance = new BigInteger (((Integer)field[ row.getColumn("ZNACZENIE").getIndex() ]).toString());
		out[7] = (importance.testBit(0))?new Boolean(true):new Boolean(false);
		out[8] = (importance.testBit(1))?new Boolean(true):new Boolean(false);;

		return out;
	}
}
