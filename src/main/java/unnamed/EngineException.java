package unnamed;

/**
 * The self-checkout engine reported a failure.
 */
public class EngineException extends Exception {
	private static final long serialVersionUID = 1L;

	public EngineException(String message) {
		super(message);
	}

	public EngineException(String message, Throwable cause) {
		super(message, cause);
	}
}
