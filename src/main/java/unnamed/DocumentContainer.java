/*
 * Gives indexed access to a counted set of items plus a named boolean flag.
 */
package unnamed;

public interface DocumentContainer {

	int getCount();

	DocumentItem6 getItem(int index) throws ImportException2;

	void setFlag(String connectionType, boolean value);

}
