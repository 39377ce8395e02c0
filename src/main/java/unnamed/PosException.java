package unnamed;

/**
 * Failure of a POS operation requested by the client; the error code is reported back in the
 * ErrorCode element of the reply.
 */
public class PosException extends Exception {
	private static final long serialVersionUID = 1L;

	private final PosErrorCode errorCode;

	public PosException(PosErrorCode errorCode) {
		super(errorCode.toString());
		this.errorCode = errorCode;
	}

	public PosException(PosErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public PosErrorCode getErrorCode() {
		return errorCode;
	}

	/**
	 * @return the name of the error code, as sent to the client
	 */
	public String getCode() {
		return errorCode.toString();
	}
}
