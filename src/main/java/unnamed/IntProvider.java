/*
 * Declares a single method that supplies an int value.
 */
package unnamed;

interface IntProvider {
	public int getValue();
}
