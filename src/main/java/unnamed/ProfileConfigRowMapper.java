/*
 * Maps one ProfilKonfig row to a four-column struct of Name, Type, LastUpdate and Creation, the
 * same shape that saveProfile in ProfileRepository reads back from the AUTHORITIES table.
 */
package unnamed;

class ProfileConfigRowMapper implements RowTransformer {

    @Override
    public Row mapColumns(final Row cols) {
        Row newCols = DataUtils.newBuilder();
        int index = 0;
        newCols.putColumn("Name", new ColumnDescriptor4( index++, DataType4.STRING ));
        newCols.putColumn("Type", new ColumnDescriptor4( index++, DataType4.STRING ));
        newCols.putColumn("LastUpdate", new ColumnDescriptor4( index++, DataType4.DATE ));
        newCols.putColumn("Creation", new ColumnDescriptor4( index++, DataType4.DATE ));
        return newCols;
    }

    @Override
    public Object[] transform(final Row cols, final Object[] newRow) {
        // ParNazwa lands in Name and Wartosc in Type; ProfilId and Kolejny are selected by the
        // query but not copied.
        int index = 0;
        Object[] row = new Object[4];
        row[ index++] = newRow[cols.getColumn("ParNazwa"  ).getIndex()];
        row[ index++] = newRow[cols.getColumn("Wartosc"  ).getIndex()];
        row[ index++] = newRow[cols.getColumn("Zmiana"   ).getIndex()];
        row[ index++] = newRow[cols.getColumn("Utworzony").getIndex()];
        return row;
    }
}
