package unnamed;

/**
 * Raised when a category or its data cannot be read.
 */
public class CategoryException extends Exception {

	/**
	 * @param aMessage
	 * @param message
	 */
	public CategoryException(String aMessage, String message)
	{
		// Only the first message is kept; the second argument is not used.
		super(aMessage);
	}

	/**
	 * @param aMessage
	 */
	public CategoryException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * @param string
	 * @param string2
	 * @param ex
	 */
	public CategoryException(String string, String string2, Throwable ex) {
		// The second string is not passed on; only the first message and the cause are kept.
		super(string, ex);
	}

	public CategoryException(String aMessage, Throwable cause)
	{
		super(aMessage, cause);
	}

}
