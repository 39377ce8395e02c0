/*
 * Holds Permissions entries as an array; adds entries from a raw HashSet.
 */
package unnamed;

import java.util.HashSet;

public interface PermissionSet {
	public Permissions[] getEntries();

	public void addEntries(HashSet obj);
}
