/*
 * Declares a pattern part that supplies a code string through getCode.
 */
package unnamed;

public interface CodeProvider extends PatternPart {
	public String getCode();
}
