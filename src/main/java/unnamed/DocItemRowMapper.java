/*
 * Reshapes each source document-item row into a fixed ten-column row. mapColumns declares the
 * output names, types and positions, and transform fills an array in that same positional order,
 * looking up each source column by its own name in cols. The two methods must stay in step,
 * because the column declared at index 3 in mapColumns is the one row[3] fills in transform.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class  DocItemRowMapper implements RowTransformer
{
    @Override
    public Row mapColumns(final Row cols)
    {
        Row newCols   = DataUtils.newBuilder();
        newCols.putColumn("dokid"     , new ColumnDescriptor4( 0, DataType4.INTEGER));
        newCols.putColumn("kolejnosc" , new ColumnDescriptor4( 1, DataType4.INTEGER));
        newCols.putColumn("towid"     , new ColumnDescriptor4( 2, DataType4.INTEGER));
        newCols.putColumn("cenaPorab" , new ColumnDescriptor4( 3, DataType4.BIGDECIMAL));
        newCols.putColumn("cenaMag"   , new ColumnDescriptor4( 4, DataType4.BIGDECIMAL));
        newCols.putColumn("cenaDet"   , new ColumnDescriptor4( 5, DataType4.BIGDECIMAL));
        newCols.putColumn("metoda"    , new ColumnDescriptor4( 6, DataType4.INTEGER));
        newCols.putColumn("poziomCen" , new ColumnDescriptor4( 7, DataType4.INTEGER));
        newCols.putColumn("wartosc"   , new ColumnDescriptor4( 8, DataType4.BIGDECIMAL));
        newCols.putColumn("iloscPlus" , new ColumnDescriptor4( 9, DataType4.BIGDECIMAL));
        return newCols;
    }

    @Override
    public Object[] transform(final Row cols, final Object[] newRow)
    {
        Object[] row = new Object[10];

        // The first three values go through toString and TNumbersFactory, so a numeric object or a
        // numeric string ends up as an int. A null source value here fails with a
        // NullPointerException from toString.
        row[ 0] = TNumbersFactory.createNumber(newRow[cols.getColumn("DokId").getIndex()].toString()).asInt()  ;
        row[ 1] = TNumbersFactory.createNumber(newRow[cols.getColumn("Kolejnosc").getIndex()].toString()).asInt()  ;
        row[ 2] = TNumbersFactory.createNumber(newRow[cols.getColumn("TowId").getIndex()]   .toString()).asInt()  ;
        // The other seven values are copied as read, with no conversion to the declared BIGDECIMAL
        // or INTEGER types.
        row[ 3] = newRow[cols.getColumn("CenaPoRab") .getIndex()];
        row[ 4] = newRow[cols.getColumn("CenaMag")   .getIndex()];
        row[ 5] = newRow[cols.getColumn("CenaDet")   .getIndex()];
        row[ 6] = newRow[cols.getColumn("Metoda")    .getIndex()];
        row[ 7] = newRow[cols.getColumn("poziomCen") .getIndex()];
        row[ 8] = newRow[cols.getColumn("Wartosc")   .getIndex()];
        row[ 9] = newRow[cols.getColumn("IloscPlus") .getIndex()];
        return row;
    }
}
