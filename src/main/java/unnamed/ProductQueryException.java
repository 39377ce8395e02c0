/*
 * Checked exception built from a message alone or from a message and its cause.
 */
package unnamed;

public class ProductQueryException extends Exception {

	public ProductQueryException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * @param string
	 * @param throwable
	 */
	public ProductQueryException(String string, Throwable throwable)
	{
		super(string, throwable);
	}

}
