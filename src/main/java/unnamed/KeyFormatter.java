/*
 * Declares a single method that turns a key into text.
 */
package unnamed;

public interface KeyFormatter {
	String formatKey(Value2 key);
}
