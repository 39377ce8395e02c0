package unnamed;

@SuppressWarnings("serial")

public class UdrXmlException extends Exception
{

	/**
	 * -1 means no code was given.
	 */
	private int errorCode = -1;

	/**
	 * Instantiates a new udr xml exception.
	 *
	 * @param string
	 *            the string
	 * @param thr
	 *            the thr
	 */
	UdrXmlException(final String string, final Throwable thr)
	{
		super(string, thr);
	}

	/**
	 * Instantiates a new udr xml exception.
	 *
	 * @param string
	 *            the string
	 */
	UdrXmlException(final String string)
	{
		super(string);
	}

	/**
	 * Instantiates a new udr xml exception.
	 *
	 * @param string
	 *            the string
	 * @param err
	 *            the err
	 */
	UdrXmlException(final String string, final int err)
	{
		super(string);
		errorCode = err;
	}

	/**
	 * Instantiates a new udr xml exception.
	 *
	 * @param string
	 *            the string
	 * @param thr
	 *            the thr
	 * @param err
	 *            the err
	 */
	UdrXmlException(final String string, final Throwable thr, final int err)
	{
		super(string, thr);
		errorCode = err;
	}

	/**
	 * Gets the error code.
	 *
	 * @return the error code
	 */
	public int getErrorCode()
	{
		return errorCode;
	}
}
