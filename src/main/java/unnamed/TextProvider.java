/*
 * Declares a pattern part that supplies a text string through getText.
 */
package unnamed;

public interface TextProvider extends PatternPart {
	public String getText();
}
