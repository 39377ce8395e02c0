package unnamed;

/**
 * No active cashier shift was found.
 */
public class ShiftNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public ShiftNotFoundException() {
		super();
	}
}
