package unnamed;

/**
 * Data of a shift or its payments could not be loaded.
 */
public class ShiftLoadException extends Exception {
	private static final long serialVersionUID = 1L;

	public ShiftLoadException(String message) {
		super(message);
	}
}
