/*
 * Builds one identifier column from two integer columns. mapColumns declares only the target
 * column, at index 0. transform reads both values through the source mapping's indexes and asks
 * the UdrIdFactory for a pair identifier, or for its null identifier when a value is missing.
 */
package unnamed;

/**
 * Expression building an identifier column from two integer columns; if either is null,
 * the null identifier is used.
 */
class BinaryOperatorExpression implements RowTransformer
{
    final String targetColumn;
    final String leftColumn;
    final String rightColumn;

    final UdrIdFactory operator;

    BinaryOperatorExpression(String targetColumn, String leftColumn, String rightColumn, UdrIdFactory operator) {
        super();
        this.targetColumn = targetColumn;
        this.leftColumn = leftColumn;
        this.rightColumn = rightColumn;

        this.operator = operator;
    }

    @Override
    public Row mapColumns(Row originalMapping) {
        Row retVal = DataUtils.newBuilder();
        retVal.putColumn( targetColumn, new ColumnDescriptor4( 0, DataType4.IDENTIFIER));
        return retVal;
    }

    @Override
    public Object[] transform(Row sourceMapping, Object[] sourceRow) throws DataException {
        Object[] retVal = new Object[1];
        Object l = sourceRow[sourceMapping.getColumn( leftColumn).getIndex()];
        Object r = sourceRow[sourceMapping.getColumn( rightColumn).getIndex()];
        // Both values must be present: left 5 with right null gives nullId(), and pairId is never
        // called with a partial pair.
        if( l != null && r != null) {
            retVal[0] = operator.pairId(  DataUtils.toInt( l), DataUtils.toInt( r));
        }
        else {
            retVal[0] = operator.nullId();
        }
        return retVal;
    }

}
