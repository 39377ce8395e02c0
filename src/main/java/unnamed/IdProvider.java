/*
 * Declares a pattern part that supplies an identifier string through getId.
 */
package unnamed;

public interface IdProvider extends PatternPart {
	public String getId();
}
