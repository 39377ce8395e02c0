/*
 * Reshapes a Sklep row into SklepId, NrSklepu and KrajId at positions 0 to 2. KrajId is -1 when
 * the source has no krajid column or holds null there.
 */
package unnamed;

class SklepMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row source) {
        Row map = DataUtils.newBuilder();
        map.putColumn("SklepId", new ColumnDescriptor4(0, DataType4.INTEGER));
        map.putColumn("NrSklepu", new ColumnDescriptor4(1, DataType4.INTEGER));
        map.putColumn("KrajId", new ColumnDescriptor4(2, DataType4.INTEGER));
        return map;
    }

    @Override
    public Object[] transform(Row source, Object[] row) {
        Object[] ret = new Object[3];
        ret[0] = DataUtils.toInt(row[source.getColumn("sklepid").getIndex()]);
        // NrSklepu is copied unconverted, so it keeps whatever type the source row holds.
        ret[1] = row[source.getColumn("nrsklepu").getIndex()];
        ret[2] = -1;
        if (source.hasColumn("krajid")) {
            if (row[source.getColumn("krajid").getIndex()] != null) {
                ret[2] = DataUtils.toInt(row[source.getColumn("krajid").getIndex()]);
            }
        }
        return ret;
    }
}
