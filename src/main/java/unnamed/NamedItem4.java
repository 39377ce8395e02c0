/*
 * Exposes a name and a description as plain strings.
 */
package unnamed;

public interface NamedItem4 {

	String getName();

	String getDescription();
}
