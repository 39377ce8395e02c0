/*
 * Holds the unfiltered select over StructureVersion, visible to the package and to subclasses.
 */
package pl.com.galnolix.pos72db;

public class StructureVersionQueries {
	
	protected static String selectAllSql() {
		return "SELECT * FROM StructureVersion";
	}
}
