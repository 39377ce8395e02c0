/*
 * Pairs a key with a value; getName returns the key given as the first argument.
 */
package unnamed;

class ServiceNameEntry implements Named
{
	private final String value;
	private final String label;

	ServiceNameEntry(String key, String value)
	{
		this.label = key;
		this.value = value;
	}

	public String getName()
	{
		return this.label;
	}
}
