/*
 * The loyalty client's error type. A code sent by the server is stored in errorCode; every other
 * failure keeps -1 and is classified by its cause instead.
 */
package unnamed;

import java.net.SocketTimeoutException;

@SuppressWarnings("serial")
class PaymentException2 extends Exception {
	private int errorCode = -1;

	public PaymentException2(final int errorCode, final String serverMessage) {
		super(String.format("B\u0142\u0105d nr %d przys\u0142any przez serwer Polskie eP\u0142atno\u015bci.\r\n\"%s\"",
				Integer.valueOf(errorCode), serverMessage));
		this.errorCode = errorCode;
	}

	public PaymentException2(final String message, final Throwable cause) {
		super(message, cause);
	}

	public PaymentException2(final String message) {
		super(message);
	}

	/**
	 * Checks in this order: a server code, then a socket-timeout cause, then an XML cause,
	 * otherwise Unknown.
	 */
	public ErrorKind getErrorKind() {
		if (errorCode != -1)
			return ErrorKind.Native;
		else if (getCause() instanceof SocketTimeoutException)
			return ErrorKind.Socket;
		else if (getCause() instanceof XmlException)
			return ErrorKind.XML;
		else
			return ErrorKind.Unknown;
	}
}
