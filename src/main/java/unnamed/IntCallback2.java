package unnamed;

// Receives an integer value.
public interface IntCallback2
{
	/**
	 * Called with the reported integer value.
	 */
	public void onValue(int valu);
}
