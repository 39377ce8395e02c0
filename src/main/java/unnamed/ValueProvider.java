/*
 * Indexed items, each with a colour value, a name and an integer code.
 */
package unnamed;

public interface ValueProvider {
	int size();

	Value2 getItem(int index) throws CustomerException;

	String getName(int index) throws CustomerException;

	Integer getCode(int index) throws CustomerException;
}
