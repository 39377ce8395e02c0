package unnamed;

/**
 * Rewrites one row array and describes the rewritten columns; TransformingSource skips a row when
 * transform returns null.
 */
public interface RowTransformer {
	Object[] transform(Row desc, Object[] record) throws DataException ;

	Row mapColumns(Row columns);
}
