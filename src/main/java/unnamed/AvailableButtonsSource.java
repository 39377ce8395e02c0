/*
 * Gives the available-buttons list: element 0 of the owning SafeButtonsEditor's lists, cast to
 * ArrayList, so lists must not be empty.
 */
package unnamed;

import java.util.ArrayList;

class AvailableButtonsSource implements ButtonListProvider {
    final SafeButtonsEditor owner;
    
    AvailableButtonsSource(SafeButtonsEditor owner) {
	super();
	this.owner = owner;
    }
	public ArrayList getList() {
	    return (ArrayList)owner.lists.get(0);
	}
}
