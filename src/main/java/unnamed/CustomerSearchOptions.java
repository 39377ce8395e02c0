/*
 * Mutable holder of search settings, with all flags off and empty text by default.
 */
package unnamed;

public class CustomerSearchOptions {

	public boolean useFilter = false;
	public boolean showDeleted = false;
	public boolean exactMatch = false;
	public String searchText = "";
}
