/*
 * Checked exception that carries a message and the underlying cause.
 */
package unnamed;

public class CodeGroupException extends Exception {

	public CodeGroupException(String aMessage, Throwable cause)
	{
		super(aMessage, cause);
	}

}
