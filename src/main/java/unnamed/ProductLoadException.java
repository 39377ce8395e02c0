/*
 * Checked exception built from a message, optionally with the cause that led to it.
 */
package unnamed;

public class ProductLoadException extends Exception {

	public ProductLoadException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * @param string
	 * @param throwable
	 */
	public ProductLoadException(String string, Throwable throwable) {
		super(string, throwable);
	}
}
