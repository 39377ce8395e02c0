/*
 * Reshapes a row into a single integer column, ObslugaPartii, which is 0 when the source lacks
 * that column or holds null there.
 */
package unnamed;

class PartiaSettingMapper implements RowTransformer  {

    @Override
    public Row mapColumns(Row source) {
        Row map = DataUtils.newBuilder();
        map.putColumn("ObslugaPartii", new ColumnDescriptor4(0, DataType4.INTEGER));
        return map;
    }

    @Override
    public Object[] transform(Row source, Object[] row) {
        Object[] ret = new Object[1];
        ret[0] =0;
        
        if (source.hasColumn("ObslugaPartii") && row[source.getColumn("ObslugaPartii").getIndex()]!=null ) {
            // The cast needs the value to be an Integer; any other type throws ClassCastException.
            ret[0] = (Integer)row[source.getColumn("ObslugaPartii").getIndex()];
        }
        return ret;
    }
}
