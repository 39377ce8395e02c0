/*
 * A grouping transformer that also releases its resources through close.
 */
package unnamed;

public interface CloseableGroupingTransformer extends GroupingTransformer {
	void close();
}
