/*
 * Reshapes a query row into one integer column, dokid at position 0. The source value is parsed
 * from its string form through TNumbersFactory, and its int value is taken.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class DokIdMapper implements RowTransformer {

    @Override
    public Row mapColumns(Row source) {
        Row map = DataUtils.newBuilder();
        map.putColumn("dokid", new ColumnDescriptor4(0, DataType4.INTEGER));
        return map;
    }

    @Override
    public Object[] transform(Row source, Object[] args) {
        Object[] ret = new Object[1];
        ret[0] = TNumbersFactory.createNumber(args[source.getColumn("dokid").getIndex()].toString()).asInt();
        return ret;
    }

}
