package unnamed;

/**
 * Holder for an explicit empty operation.
 */
public class NoOpUtils {

	/**
	 * Intentionally does nothing.
	 */
	public static void doNothing() {
	}

}
