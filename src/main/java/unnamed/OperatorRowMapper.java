/*
 * Reshapes a raw operator row into nine fixed columns, Uzid through NrSzuflady. mapColumns
 * declares each column's name, type and position, and transform fills an array at those same
 * positions, putting a default in place of null in three of the columns.
 */
package unnamed;

/** Konwertuje uproszczenie zwracany rekord operatora */
class OperatorRowMapper implements RowTransformer {
	@Override
	public Row mapColumns(Row input) {
		Row output = DataUtils.newBuilder();
		output.putColumn(
			"Uzid"
			,new ColumnDescriptor4(0, DataType4.INTEGER)
		);
		output.putColumn(
			"Identyfikator"
			,new ColumnDescriptor4(1, DataType4.STRING)
		);
		output.putColumn(
			"Haslo"
			,new ColumnDescriptor4(2, DataType4.STRING)
		);
		output.putColumn(
			"Nazwisko"
			,new ColumnDescriptor4(3, DataType4.STRING)
		);
		output.putColumn(
			"Aktywny"
			,new ColumnDescriptor4(4, DataType4.INTEGER)
		);
		output.putColumn(
			"NrKasjera"
			,new ColumnDescriptor4(5, DataType4.INTEGER)
		);
		output.putColumn(
			"Rola"
			,new ColumnDescriptor4(6, DataType4.INTEGER)
		);
		output.putColumn(
			"KodKasjera"
			,new ColumnDescriptor4(7, DataType4.STRING)
		);
		output.putColumn(
			"NrSzuflady"
			,new ColumnDescriptor4(8, DataType4.INTEGER)
		);
		return output;
	}

	@Override
	public Object[] transform(Row input, Object[] values) {
		// The array length of 9 and each index below must match the position that mapColumns gives
		// that column, or values land under the wrong names.
		Object[] output = new Object[9];
		// Only Uzid is converted, with DataUtils.toInt; the other columns are passed through as
		// read.
		output[0] = DataUtils.toInt(
			values[ input.getColumn("Uzid").getIndex() ]
		);
		output[1] = values[ input.getColumn("Identyfikator").getIndex() ];
		output[2] = values[ input.getColumn("Haslo").getIndex() ];
		output[3] = values[ input.getColumn("Nazwisko").getIndex() ];
		output[4] = values[ input.getColumn("Aktywny").getIndex() ];
		output[5] = values[ input.getColumn("NrKasjera").getIndex() ];
		// A null Rola becomes 0, a null KodKasjera becomes "" and a null NrSzuflady becomes 0,
		// while a null Aktywny or NrKasjera stays null.
		output[6] =
			values[ input.getColumn("Rola").getIndex() ] != null  
			?
			values[ input.getColumn("Rola").getIndex() ]
				: 0;
		output[7] =
			values[ input.getColumn("KodKasjera").getIndex() ] != null  
			?
			values[ input.getColumn("KodKasjera").getIndex() ]
			: "";
		output[8] =
			values[ input.getColumn("NrSzuflady").getIndex() ] != null  
			?
			values[ input.getColumn("NrSzuflady").getIndex() ]
			: 0;

		return output;
	}

}
