/*
 * Callback data built from an index and a string value; only the value is exposed, through
 * getValue.
 */
package unnamed;

final class IndexedCallbackData implements CallbackData
{
	private final int	index;
	private final String	value;

	IndexedCallbackData( int index, String value )
	{
		this.index = index;
		this.value = value;
	}

	@Override
	public String getValue()
	{
		return value;
	}
}
