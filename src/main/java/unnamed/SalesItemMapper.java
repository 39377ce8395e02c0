/*
 * Turns the rows of Category2.findDetails into eight display values. mapColumns declares the
 * output layout and transform fills it from the source columns by name.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class SalesItemMapper implements RowTransformer {

	@Override
	public Row mapColumns(Row r) {
		Row row = DataUtils.newBuilder();
		row.putColumn("Kolejnosc", new ColumnDescriptor4(0, DataType4.INTEGER));
		row.putColumn("Ilosc", new ColumnDescriptor4(1, DataType4.BIGDECIMAL));
		row.putColumn("IsZwrot", new ColumnDescriptor4(2, DataType4.BOOLEAN));
		row.putColumn("Stawka", new ColumnDescriptor4(3, DataType4.INTEGER));
		row.putColumn("CenaPoRab", new ColumnDescriptor4(4, DataType4.BIGDECIMAL));
		row.putColumn("KodKreskowy", new ColumnDescriptor4(5, DataType4.STRING));
		row.putColumn("NazwaTowaru", new ColumnDescriptor4(6, DataType4.STRING));
		row.putColumn("Jednostka", new ColumnDescriptor4(7, DataType4.STRING));
		return row;
	}

	@Override
	public Object[] transform(Row r, Object[] data) {
		
		Object[] values = new Object[8];

		// Kolejnosc is converted through its text form to an int.
		values[0] = TNumbersFactory.createNumber(data[r.getColumn("Kolejnosc").getIndex()].toString()).asInt();

		boolean isZwrot = false;
		INumber qty = TNumbersFactory.ZERO;
		boolean hasGztuki = false;

		INumber pcs = TNumbersFactory.createNumber(data[r.getColumn("IloscPlus").getIndex()].toString());
		// A positive IloscPlus is a sale line. Otherwise the quantity comes from IloscMinus and
		// the line is flagged as a return. For example, IloscPlus 0 and IloscMinus 2 give Ilosc 2
		// and IsZwrot true.
		if (pcs.isPositive()) {

			// When a pack count is present, it replaces the piece count as the quantity, and the
			// price below is scaled to a whole pack.
			if (data[r.getColumn("IloscZgrzewek").getIndex()] != null) {

				INumber cmk = TNumbersFactory.createNumber(data[r.getColumn("IloscZgrzewek").getIndex()].toString());
				qty = cmk;
				hasGztuki = true;

			} else {
				qty = pcs;
			}

		} else {
			qty = TNumbersFactory.createNumber(data[r.getColumn("IloscMinus").getIndex()].toString());
			isZwrot = true;
		}

		values[1] = qty.asBigDecimal();
		values[2] = isZwrot;
		values[3] = TNumbersFactory.createNumber(data[r.getColumn("Stawka").getIndex()].toString()).asInteger();

		INumber przyrost = TNumbersFactory.createNumber(data[r.getColumn("CenaPoRab").getIndex()].toString());

		// przy ilości w zgrzewkach cena dotyczy całej zgrzewki
		if (hasGztuki) {
			// round(2) applies to IleWZgrzewce before the multiply; for example, CenaPoRab 2.50
			// with 12 per pack gives 30.00.
			przyrost = przyrost.multiply(TNumbersFactory
					.createNumber(TNumbersFactory.createNumber(data[r.getColumn("IleWZgrzewce").getIndex()].toString()))
					.round(2));
		}

		values[4] = przyrost.asBigDecimal();

		// kod i nazwa z pozycji mają pierwszeństwo przed danymi z karty towaru
		values[5] = data[r.getColumn("KodKreskowyZKarty").getIndex()].toString();
		if (data[r.getColumn("KodKreskowy").getIndex()] != null)
			values[5] = data[r.getColumn("KodKreskowy").getIndex()].toString();

		values[6] = data[r.getColumn("NazwaTowaruZKarty").getIndex()].toString();
		if (data[r.getColumn("NazwaTowaru").getIndex()] != null)
			values[6] = data[r.getColumn("NazwaTowaru").getIndex()].toString();

		values[7] = data[r.getColumn("Jednostka").getIndex()].toString();
		return values;
	}

}
