/*
 * Declares lookups from an int id and from a String code to an int.
 */
package unnamed;

public interface CodeResolver {
	int resolveCode(int id);
	int resolveName(String code);
}
