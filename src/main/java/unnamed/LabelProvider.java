/*
 * Declares a pattern part that supplies a label string through getLabel.
 */
package unnamed;

public interface LabelProvider extends PatternPart {
	public String getLabel();
}
