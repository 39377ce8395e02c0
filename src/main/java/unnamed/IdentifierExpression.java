/*
 * Turns one integer column into an identifier column of the same name using UdrIdFactory.intId,
 * returned as a one-element row at index 0.
 */
package unnamed;

/**
 * Expression converting an integer column into an identifier column; nulls are treated as zero.
 */
class IdentifierExpression implements RowTransformer
{
    final String columnName;
    final UdrIdFactory operator;

    IdentifierExpression( String columnName, UdrIdFactory operator) {
        super();
        this.columnName = columnName;
        this.operator = operator;
    }

    @Override
    public Row mapColumns(Row originalMapping) {
        Row retVal = DataUtils.newBuilder();
        retVal.putColumn( columnName, new ColumnDescriptor4( 0, DataType4.IDENTIFIER));
        return retVal;
    }

    @Override
    public Object[] transform(Row sourceMapping, Object[] sourceRow) {
        Object[] retVal = new Object[1];
        Object n = sourceRow[sourceMapping.getColumn( columnName).getIndex()];
        // A missing value becomes 0, so a null source yields intId(0) and transform never puts
        // null into the result.
        if( n == null)
            n = new Integer(0);

        retVal[0] = operator.intId(  DataUtils.toInt( n));
        return retVal;
    }

}
