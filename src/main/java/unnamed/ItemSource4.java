/*
 * Row-indexed read access to item id, name, code, price and quantity, plus column headers;
 * createTableView feeds it to ProductListPage.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

public interface ItemSource4 {

	int getCount();

	Integer getItemId(int row);

	String getItemName(int row);

	String getItemCode(int row);

	INumber getItemPrice(int row);

	INumber getItemQuantity(int row);

	String[] getColumnNames();
}
