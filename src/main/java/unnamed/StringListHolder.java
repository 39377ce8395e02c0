/*
 * Contract for an object that collects text items and also holds a text value.
 */
package unnamed;

import java.util.ArrayList;

interface StringListHolder {
	public void addItem(String text);

	public String getText();

	public ArrayList getItems();
}
