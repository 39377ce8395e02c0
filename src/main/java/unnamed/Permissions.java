/*
 * Named permission entry with read, write, delete and admin booleans.
 */
package unnamed;

public interface Permissions {
	public String getName();

	public boolean canRead();

	public boolean canWrite();

	public boolean canDelete();

	public boolean canAdmin();
}
