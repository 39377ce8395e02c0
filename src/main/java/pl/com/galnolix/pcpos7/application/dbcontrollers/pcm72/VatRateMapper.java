package pl.com.galnolix.pcpos7.application.dbcontrollers.pcm72;

import unnamed.ColumnDescriptor4;
import java.math.BigDecimal;

import unnamed.DataType4;
import unnamed.DataUtils;
import unnamed.Row;
import unnamed.RowTransformer;
import unnamed.UdrIdFactory;

/**
 * Builds VAT rate rows from STAWKA alone. The same integer serves as the identifier, the value,
 * and the source of the tax-free flag.
 */
class VatRateMapper implements RowTransformer {

	private UdrIdFactory valueFactory = null;

	VatRateMapper(UdrIdFactory valueFactory) {
		this.valueFactory = valueFactory;
	}

	/**
	 * Struktura danych ma opisywac format wyniku po przeksztalceniu
	 */
	@Override
	public Row mapColumns(Row incolStruct) {
		// zdefiniuj strukture danych wynikowych
		Row newStruct = DataUtils.newBuilder();
		newStruct.putColumn("VatRateId", new ColumnDescriptor4(0, DataType4.IDENTIFIER));
		newStruct.putColumn("Value", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
		// such a field doesn't exist in database PC Market
		newStruct.putColumn("IsTaxFree", new ColumnDescriptor4(2, DataType4.BOOLEAN));
		// such a field doesn't exist in database PC Market
		newStruct.putColumn("IsDeleted", new ColumnDescriptor4(3, DataType4.BOOLEAN));
		// such a field doesn't exist in database PC Market
		newStruct.putColumn("IsReadOnly", new ColumnDescriptor4(4, DataType4.BOOLEAN));
		return newStruct;
	}

	/**
	 * Dla kazdego wiersza zwroc kolekcje obiektow o rozmiarze uzgodnionym
	 * z liczba kolumn z mapColumns. Obiekty beda elementami jednego wiersza w
	 * nowym zestawie danych.
	 */
	@Override
	public Object[] transform(Row incolStruct, Object[] generator) {
		/* UWAGA SZCZEGOLNIE KOLEJNOSC !!! */
		Object[] model = new Object[5];

		model[0] = valueFactory.intId(((Integer) generator[incolStruct.getColumn("STAWKA").getIndex()]).intValue());
		// The rate is used as a whole number. For example, STAWKA 23 gives a Value of 23.
		model[1] = new BigDecimal(((Integer) generator[incolStruct.getColumn("STAWKA").getIndex()]).intValue());
		// STAWKA -1 marks the tax-free rate, so IsTaxFree is true only for -1.
		model[2] = (((Integer) generator[incolStruct.getColumn("STAWKA").getIndex()]).intValue() == -1)? // isTaxFree
			new Boolean(true):  new Boolean(false);
                model[3] = new Boolean(false);
                model[4] = new Boolean(false);

		return model;
	}
}
