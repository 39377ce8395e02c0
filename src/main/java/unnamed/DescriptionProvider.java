/*
 * Declares a pattern part that supplies a description string through getDescription.
 */
package unnamed;

public interface DescriptionProvider extends PatternPart {
	public String getDescription();
}
