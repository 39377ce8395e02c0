package unnamed;

/**
 * A device service was asked for by a name or id that its registry does not hold.
 */
public class ServiceNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceNotFoundException(String message) {
		super(message);
	}
}
