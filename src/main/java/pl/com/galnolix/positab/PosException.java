package pl.com.galnolix.positab;

/**
 * Failure of a service operation; the reply code it carries is sent back to the client, and a
 * null code is answered with the default reply.
 */
public class PosException extends Exception {
	private static final long serialVersionUID = 1L;

	private final ReplyCode code;

	public PosException() {
		this.code = null;
	}

	public PosException(ReplyCode code) {
		this.code = code;
	}

	public PosException(String message) {
		super(message);
		this.code = null;
	}

	public PosException(String message, ReplyCode code) {
		super(message);
		this.code = code;
	}

	public PosException(Throwable cause) {
		super(cause);
		this.code = null;
	}

	public PosException(Throwable cause, ReplyCode code) {
		super(cause);
		this.code = code;
	}

	public ReplyCode getCode() {
		return code;
	}
}
