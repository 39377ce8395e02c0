/*
 * Checked exception built from a message together with its cause.
 */
package unnamed;

public class ProductLookupException extends Exception {

	public ProductLookupException(String aMessage, Throwable cause)
	{
		super(aMessage, cause);
	}

}
