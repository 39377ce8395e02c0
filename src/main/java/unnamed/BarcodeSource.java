/*
 * Interface for a source that exposes a total count, per-index counts that may throw, and a label.
 */
package unnamed;

public interface BarcodeSource {
	int getCount();
	int getCountAt(int index) throws Exception;
	String getLabel();
}
