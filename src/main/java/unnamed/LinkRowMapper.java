/*
 * Converts account link rows into four columns, NoweKontoId and StareKontoId as strings and
 * KontoId and KontrId as integers, with mapColumns and transform using the same positions.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class LinkRowMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row row) {
        Row kolumny = DataUtils.newBuilder();
        kolumny.addColumn("NoweKontoId", 0, DataType4.STRING);
        kolumny.addColumn("StareKontoId", 1, DataType4.STRING);
        kolumny.addColumn("KontoId", 2, DataType4.INTEGER);
        kolumny.addColumn("KontrId", 3, DataType4.INTEGER);
        return kolumny;
    }

    @Override
    public Object[] transform(Row row, Object[] data) {
        Object[] values = new Object[4];

        // toString throws NullPointerException if either link id is null.
        values[0] = data[row.getColumn("NoweKontoId").getIndex()].toString();
        values[1] = data[row.getColumn("StareKontoId").getIndex()].toString();
        values[2] = TNumbersFactory.createNumber(data[row.getColumn("KontoId").getIndex()].toString()).asInteger();
        values[3] = TNumbersFactory.createNumber(data[row.getColumn("KontrId").getIndex()].toString()).asInteger();
        return values;
    }
}
