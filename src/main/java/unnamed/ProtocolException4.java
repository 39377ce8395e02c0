/*
 * A protocol-level failure tagged with a ProtocolErrorType. Only the constructor that takes a
 * message and a kind sets a kind of its own; the other two default to e00_Common.
 */
package unnamed;

class ProtocolException4 extends Exception {
	ProtocolException4(String message) {
		super(message);
		kind = ProtocolErrorType.e00_Common;
	}

	ProtocolException4(String message, ProtocolErrorType kind) {
		super(message);
		this.kind = kind;
	}

	ProtocolException4(String message, Throwable cause) {
		super(message, cause);
		this.kind = ProtocolErrorType.e00_Common;
	}

	public ProtocolErrorType getKind() {
		return kind;
	}

	private final ProtocolErrorType kind;
}
