/*
 * Reshapes a row with towid, parid and wartosc into Towid, CategoryId and CategoryValueId at
 * positions 0 to 2, each converted by DataUtils.toInt.
 */
package unnamed;

/**
 * mapper towaru do wskazań pola w kolejności poniżej
 * 
 */
class TowarCategoryMapper  implements RowTransformer {

    @Override
    public Row mapColumns(Row source) {
        Row map = DataUtils.newBuilder();
        map.putColumn("Towid", new ColumnDescriptor4(0,DataType4.INTEGER));
        map.putColumn("CategoryId", new ColumnDescriptor4(1,DataType4.INTEGER));
        map.putColumn("CategoryValueId",new ColumnDescriptor4(2, DataType4.INTEGER));
        return map;
    }

    @Override
    public Object[] transform(Row source, Object[] row) {
        Object[] ret = new Object[3];
        ret[0] = DataUtils.toInt(row[source.getColumn("towid").getIndex()]);
        // parid feeds CategoryId and wartosc feeds CategoryValueId, so the output slots must keep
        // the mapColumns order.
        ret[1] = DataUtils.toInt(row[source.getColumn("parid").getIndex()]);
        ret[2] = DataUtils.toInt(row[source.getColumn("wartosc").getIndex()]);
        return ret;
    }

}
