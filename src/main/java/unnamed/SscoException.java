package unnamed;

/**
 * Keeps only a shortened message; the cause is not chained.
 */
public class SscoException extends Exception
{

	private final String message;

	public SscoException(String message)
	{
		this.message = message;
	}

	public SscoException(Exception ex)
	{
		this.message = messageOf(ex);
	}

	@Override
	public String getMessage()
	{
		return message;
	}

	/**
	 * Keeps the text after the last colon, skipping the colon and one space, so "x.IOException:
	 * boom" gives "boom". A colon at the very end gives an empty string.
	 */
	public static String messageOf(Exception ex)
	{
		String message = ex.toString();
		if (message.contains(":")) {
			message = message.substring(Math.min(message.lastIndexOf(":") + 2, message.length()), message.length());
		}
		return message;
	}

}
