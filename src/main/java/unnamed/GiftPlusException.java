/*
 * An exception whose message is prefixed by the kind of its cause, which getErrorKind derives from
 * the cause's class.
 */
package unnamed;

import java.net.SocketTimeoutException;

class GiftPlusException extends Exception
{
	public GiftPlusException(String reason)
	{
		super(reason);
	}

	public GiftPlusException(String reason, Throwable cause)
	{
		super(reason, cause);
	}

	public ErrorKind2 getErrorKind()
	{
		// Checks run in a fixed order; a missing or unlisted cause is Unknown.
		if (getCause() == null)
			return ErrorKind2.Unknown;
		else if (getCause() instanceof SocketTimeoutException)
			return ErrorKind2.Socket;
		else if (getCause() instanceof XmlException)
			return ErrorKind2.XMLComm;
		else if (getCause() instanceof NoSuchFieldException)
			return ErrorKind2.XML;
		else
			return ErrorKind2.Unknown;
	}

	@Override
	public String getMessage()
	{
		String prefix = "";
		// Unknown has no case and keeps an empty prefix; a SocketTimeoutException cause gives
		// "Błąd komunikacji TCP/IP. " followed by the original message.
		switch (getErrorKind())
		{
			case Socket:
				prefix = "Błąd komunikacji TCP/IP. ";
				break;
			case XMLComm:
				prefix = "Błąd podczas odbioru dokumentu XML. ";
				break;
			case XML:
				prefix = "Błąd w odebranym dokumencie XML z serwera. ";
				break;
		}
		return prefix + super.getMessage();
	}
}
