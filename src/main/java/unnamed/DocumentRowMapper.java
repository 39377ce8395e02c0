/*
 * Maps a raw result row into a fixed five-value document row. mapColumns declares each column's
 * name, position and type, and transform uses those positions to pick values from the source array
 * and convert them: the id becomes an int, number and counterparty name become strings, the date
 * passes through unchanged, and the total becomes a two-decimal string.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DocumentRowMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row source) {
        Row columns = DataUtils.newBuilder();
        columns.putColumn("DokId", new ColumnDescriptor4(0, DataType4.INTEGER));
        columns.putColumn("NrDok", new ColumnDescriptor4(1, DataType4.STRING));
        columns.putColumn("Data", new ColumnDescriptor4(2, DataType4.DATE));
        columns.putColumn("KontrahentNazwa", new ColumnDescriptor4(3, DataType4.STRING));
        columns.putColumn("Razem", new ColumnDescriptor4(4, DataType4.STRING));
        return columns;
    }

    @Override
    public Object[] transform(Row row, Object[] values) {
        // Output positions 0 to 4 match the indexes declared in mapColumns; the DokId, NrDok,
        // KontrahentNazwa and Razem values must be non-null because toString is called on them.
        Object[] result = new Object[5];
        UdrIdFactoryProvider.create().intId(TNumbersFactory.createNumber(values[row.getColumn("DokId").getIndex()].toString()).asInt());
        result[0] = TNumbersFactory.createNumber(values[row.getColumn("DokId").getIndex()].toString()).asInt();
        result[1] = values[row.getColumn("NrDok").getIndex()].toString();
        result[2] = values[row.getColumn("Data").getIndex()];
        result[3] = values[row.getColumn("KontrahentNazwa").getIndex()].toString();
        // A stored total of 12.5 comes out as "12.50".
        result[4] = TNumbersFactory.createNumber(values[row.getColumn("Razem").getIndex()].toString()).toStringFormatted("0.00");
        return result;
    }
}
