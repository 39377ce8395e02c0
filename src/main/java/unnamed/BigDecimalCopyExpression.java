package unnamed;

/**
 * Expression converting a numeric column into a big decimal column.
 */
class BigDecimalCopyExpression implements RowTransformer
{
    final String sourceColumn;
    final String targetColumn;

    BigDecimalCopyExpression(String sourceColumn, String targetColumn) {
        super();
        this.sourceColumn = sourceColumn;
        this.targetColumn = targetColumn;
    }

    @Override
    public Object[] transform(Row sourceMapping, Object[] sourceRow) {

        // in normal situation result value should be only one
        Object[] result = new Object[1];
        // The value is passed to DataUtils.toBigDecimal as is, including null; no null
        // substitution happens here.
        result[0] = DataUtils.toBigDecimal( sourceRow[sourceMapping.getColumn( sourceColumn).getIndex()]);
        return result;
    }

    @Override
    public Row mapColumns(Row originalMapping) {
        // Only the target column is mapped, at index 0, matching the one-element row built by
        // transform.
        Row retVal = DataUtils.newBuilder();
        retVal.putColumn( targetColumn, new ColumnDescriptor4( 0, DataType4.BIGDECIMAL));
        return retVal;
    }
}
