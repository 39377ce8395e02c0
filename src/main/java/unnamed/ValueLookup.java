package unnamed;

/**
 * Interface for looking up values by string identifier
 */
public interface ValueLookup {
	/**
	 * Returns the value stored under the given key.
	 */
	public Value2 lookupValue(String sKey);
}
