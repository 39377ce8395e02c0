/*
 * Checked exception that carries only a message, with no cause.
 */
package unnamed;

public class ProductException extends Exception {

	/**
	 * @param aMessage
	 */
	public ProductException(String aMessage)
	{
		super(aMessage);
	}
}
