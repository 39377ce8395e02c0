/*
 * Declares a pattern part that supplies a title string through getTitle.
 */
package unnamed;

public interface TitleProvider2 extends PatternPart {
	public String getTitle();
}
