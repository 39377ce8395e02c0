package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Maps one session row to the six columns declared in mapColumns, with the same indexes.
 */
class SessionMapper implements RowTransformer {

	private UdrIdFactory valueFactory = null;

	SessionMapper(UdrIdFactory valueFactory) {
		this.valueFactory = valueFactory;
	}

	/**
	 * Struktura danych ma opisywac format wyniku po przeksztalceniu
	 */
	@Override
	public Row mapColumns(Row incolStruct) {
		// zdefiniuj strukture danych wynikowych
		Row newStruct = DataUtils.newBuilder();
		newStruct.putColumn("SessionId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		newStruct.putColumn("OperatorId", new ColumnDescriptor4(1, DataType4.IDENTIFIER));
		newStruct.putColumn("StationName", new ColumnDescriptor4(2, DataType4.STRING));
		newStruct.putColumn("Type", new ColumnDescriptor4(3, DataType4.INTEGER));
		newStruct.putColumn("Version", new ColumnDescriptor4(4, DataType4.STRING));
		newStruct.putColumn("locSessionId", new ColumnDescriptor4(5, DataType4.IDENTIFIER));


		return newStruct;
	}

	/**
	 * Dla kazdego wiersza zwroc kolekcje obiektow o rozmiarze uzgodnionym
	 * z liczba kolumn z mapColumns. Obiekty beda elementami jednego wiersza w
	 * nowym zestawie danych.
	 */
	@Override
	public Object[] transform(Row incolStruct, Object[] generator) {
		Object[] model = new Object[6]; // 6 glownych kolumn

		// KSesjaId is expected to be a String holding a decimal integer. A non-numeric value
		// throws NumberFormatException.
		String sesId = (String) generator[incolStruct.getColumn("KSesjaId").getIndex()];
		model[0] = valueFactory.intId(new Integer(sesId).intValue());
                // The source SesjaId is kept separately from KSesjaId. SessionLogMapper keeps the
                // same value, which lets log rows be linked to sessions.
                model[5] = valueFactory.intId(DataUtils.toInt(generator[incolStruct.getColumn("SesjaId").getIndex()])); // przechowaj Id sesji

		model[1] = valueFactory.intId( DataUtils.toInt( generator[incolStruct.getColumn("UzId").getIndex()] ) );

		// Stanowisko, TypAplikacji and Wersja are passed through without conversion, so their
		// source types must already fit STRING, INTEGER and STRING.
		model[2] = generator[incolStruct.getColumn("Stanowisko").getIndex()];
		model[3] = generator[incolStruct.getColumn("TypAplikacji").getIndex()];
		model[4] = generator[incolStruct.getColumn("Wersja").getIndex()];

		return model;
	}

}
