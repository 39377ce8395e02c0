/*
 * Yes-or-no check on an item given by id and name; createTableView passes it to ProductListPage.
 */
package unnamed;

public interface ItemChecker {

	boolean checkItem(Integer id, String name) throws DocumentException,
	    ProductLookupException,
	    ProductSaveException,
	    CategoryException, DataException;
}
