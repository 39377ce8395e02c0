/*
 * Holds a key and a value as strings, but exposes only the key.
 */
package unnamed;

public class NamedValue3 implements Keyed {
	/**
	 * @return the key
	 */
	@Override
	public String getKey() {
		return key;
	}

	public NamedValue3( final String aKey, final String aValue ) {
		key = aKey;
		value = aValue;
	}

	private final String key;
	@SuppressWarnings("unused")
	private final String value;
}
