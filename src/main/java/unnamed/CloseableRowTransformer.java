/*
 * A row transformer that also releases resources through close; TransformingSource.close calls it.
 */
package unnamed;

public interface CloseableRowTransformer extends RowTransformer {
	void close();
}
