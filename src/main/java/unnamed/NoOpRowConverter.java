/*
 * Row transformer whose mapColumns ignores its input and returns a new builder, and whose
 * transform returns an empty array.
 */
package unnamed;

class NoOpRowConverter implements RowTransformer {

    @Override
    public Row mapColumns(Row columns) {
        return DataUtils.newBuilder();
    }

    @Override
    public Object[] transform(Row defaultRow, Object[] line) {
        return new Object[0];
    }
}
