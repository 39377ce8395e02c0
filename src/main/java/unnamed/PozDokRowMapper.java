/*
 * Describes and converts rows of the pozdok SELECT built in PositionService. mapColumns returns a
 * fixed name-to-position layout of 25 typed columns, and transform uses that layout to pick values
 * from a raw row into a 25-slot array in the same order. DokId, Kolejnosc and TowId are converted
 * to int through TNumbersFactory. The Pmid and TekstPozPowiazaniePozycji slots are null when the
 * mapping lacks them, and the other values are passed through unchanged.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class PozDokRowMapper implements RowTransformer {

	/**
	 * The rs argument is not read, and the positions are fixed: Dokid at 0 through Podatek at 21,
	 * then Pmid at 22, Kod at 23 and TekstPozPowiazaniePozycji at 24.
	 */
	@Override
	public Row mapColumns(Row rs) {
		Row row = DataUtils.newBuilder();
		int i = 0;
		row.addColumn("Dokid", i++, DataType4.INTEGER);
		row.addColumn("Kolejnosc", i++, DataType4.INTEGER);
		row.putColumn("NrPozycji", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("TowId", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("TypPoz", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("IloscPlus", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("IloscMinus", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("PoziomCen", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("Metoda", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("CenaDomyslna", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("CenaPrzedRab", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("RabatProc", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("CenaPoRab", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("Wartosc", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("CenaDet", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("CenaMag", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("Stawka", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("TypTowaru", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("IleWZgrzewce", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("StawkaDod", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("Netto", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("Podatek", new ColumnDescriptor4(i++, DataType4.BIGDECIMAL));
		row.putColumn("Pmid", new ColumnDescriptor4(i++, DataType4.INTEGER));
		row.putColumn("Kod", new ColumnDescriptor4(i++, DataType4.STRING));
		row.putColumn("TekstPozPowiazaniePozycji", new ColumnDescriptor4(i++, DataType4.STRING));
		return row;
	}

	/**
	 * Each value is found by name through mapping.getColumn, so the slot order in the result comes
	 * from indx, not from the column positions.
	 */
	@Override
	public Object[] transform(Row mapping, Object[] rowValues) {
		Object[] pos = new Object[25];
		int indx = 0;
		// Converted through the value's text and asInt, so any numeric column type yields an
		// Integer in this slot.
		pos[indx++] = TNumbersFactory.createNumber(rowValues[mapping.getColumn("DokId").getIndex()].toString()).asInt();
		pos[indx++] = TNumbersFactory.createNumber(rowValues[mapping.getColumn("Kolejnosc").getIndex()].toString()).asInt();
        pos[indx++] = rowValues[mapping.getColumn("NrPozycji").getIndex()];
		pos[indx++] = TNumbersFactory.createNumber(rowValues[mapping.getColumn("TowId").getIndex()].toString()).asInt();
        pos[indx++] = rowValues[mapping.getColumn("TypPoz").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("IloscPlus").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("IloscMinus").getIndex()];
        pos[indx++] = rowValues[mapping.getColumn("PoziomCen").getIndex()];
        pos[indx++] = rowValues[mapping.getColumn("Metoda").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("CenaDomyslna").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("CenaPrzedRab").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("RabatProc").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("CenaPoRab").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("Wartosc").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("CenaDet").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("CenaMag").getIndex()];
        pos[indx++] = rowValues[mapping.getColumn("Stawka").getIndex()];
        pos[indx++] = rowValues[mapping.getColumn("TypTowaru").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("IlewZgrzewce").getIndex()];
        pos[indx++] = rowValues[mapping.getColumn("StawkaDod").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("Netto").getIndex()];
		pos[indx++] = rowValues[mapping.getColumn("Podatek").getIndex()];
		// Slot 22 stays null unless the mapping has a PmId column with a non-null value. indx
		// still advances, so kod lands in slot 23.
		pos[indx] = null;
		if (mapping.getColumn("PmId") != null && rowValues[mapping.getColumn("PmId").getIndex()] != null) {
            pos[indx] = TNumbersFactory.createNumber(rowValues[mapping.getColumn("PmId").getIndex()].toString()).asInt();
        }
		indx++;
		pos[indx++] = rowValues[mapping.getColumn("kod").getIndex()];
		// Slot 24 holds the TekstPoz text only when the mapping includes that column.
		pos[indx] = null;
		if (mapping.getColumn("TekstPozPowiazaniePozycji") != null) {
			pos[indx] = rowValues[mapping.getColumn("TekstPozPowiazaniePozycji").getIndex()];
		}
		return pos;
	}

	
	
}
