/*
 * Declares a pattern part that supplies a key string through getKey.
 */
package unnamed;

public interface KeyProvider extends PatternPart {
	public String getKey();
}
