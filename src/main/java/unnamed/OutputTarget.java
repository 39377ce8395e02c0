/*
 * Contract for an output destination reporting its type and whether it is available.
 */
package unnamed;

public interface OutputTarget {
	OutputType getTarget();

	boolean isAvailable() throws ShiftException;
}
