/*
 * Lookup and storage of strings by table name and key.
 */
package unnamed;

public interface StringTable {

	public String get(String key, String str);

	public void put(String key, String table, String value);
}
