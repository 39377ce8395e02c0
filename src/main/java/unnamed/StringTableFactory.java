/*
 * Creates a FileStringTable over the given base directory; no language is loaded yet.
 */
package unnamed;

public class StringTableFactory {
	public static FileStringTable create(String basedir) {
		return new FileStringTable(basedir);
	}
}
