/*
 * Copies one integer column under a new name. The source is looked up by name in the incoming
 * mapping, and the result is a one-element row matching the target declared at index 0.
 */
package unnamed;

/**
 * Expression copying an integer column, replacing nulls with zero.
 */
class IntegerCopyExpression implements RowTransformer
{
    final String targetColumn;
    final String sourceColumn;

    IntegerCopyExpression(String targetColumn, String sourceColumn) {
        super();
        this.targetColumn = targetColumn;
        this.sourceColumn = sourceColumn;
    }

    @Override
    public Row mapColumns(Row originalMapping) {
        Row retVal = DataUtils.newBuilder();
        retVal.putColumn( targetColumn, new ColumnDescriptor4( 0, DataType4.INTEGER));
        return retVal;
    }

    @Override
    public Object[] transform(Row sourceMapping, Object[] sourceRow) throws DataException {
        Object[] retVal = new Object[1];
        Object n = sourceRow[sourceMapping.getColumn( sourceColumn).getIndex()];
        // A null source becomes Integer 0 without calling the converter, so a missing value and a
        // stored 0 look the same downstream.
        if( n == null)
            retVal[0] = new Integer(0);
        else
            retVal[0] = DataUtils.toInteger( n);

        return retVal;
    }

}
