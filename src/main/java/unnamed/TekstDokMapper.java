/*
 * Reshapes a TekstDok row into dokid and znaczenie as ints and tekst as a string, at positions 0
 * to 2.
 */
package unnamed;

class TekstDokMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row source) {
        Row map = DataUtils.newBuilder();
        map.addColumn("dokid", 0, DataType4.INTEGER);
        map.addColumn("znaczenie", 1, DataType4.INTEGER);
        map.addColumn("tekst", 2, DataType4.STRING);
        return map;
    }

    @Override
    public Object[] transform(Row source, Object[] row) {
        Object[] ret = new Object[3];
        ret[0] = DataUtils.toInt(row[source.getColumn("dokid").getIndex()]);
        ret[1] = DataUtils.toInt(row[source.getColumn("znaczenie").getIndex()]);
        Object tmp = row[source.getColumn("tekst").getIndex()];
        // A null tekst becomes an empty string, so readers of position 2 never see null.
        ret[2] = tmp != null ? tmp.toString() : "";
        return ret;
    }
}
