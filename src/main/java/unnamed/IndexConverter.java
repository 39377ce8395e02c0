/*
 * Declares a single mapping from one int index to another.
 */
package unnamed;

public interface IndexConverter {
	int convert(int index);
}
