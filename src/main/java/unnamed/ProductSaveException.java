package unnamed;

/**
 * Raised when a product cannot be saved; the message is shown to the user.
 */
public class ProductSaveException extends Exception {

	public ProductSaveException(String aMessage)
	{
		super(aMessage);
	}

	/**
	 * @param string
	 * @param string2
	 * @param ex
	 */
	public ProductSaveException(String string, String string2, Throwable ex) {
		// The second string is not passed on to the superclass.
		super(string, ex);
	}

	/**
	 * @param string
	 * @param e
	 */
	public ProductSaveException(String string, Throwable e) {
		super(string, e);
	}

}
