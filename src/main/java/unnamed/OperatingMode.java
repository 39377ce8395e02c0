/*
 * Modes the code can run in; only online is defined.
 */
package unnamed;

public enum OperatingMode {
	online
}
