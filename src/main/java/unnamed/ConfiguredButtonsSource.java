/*
 * Gives the configured-buttons list: element 1 of the owning SafeButtonsEditor's lists, so lists
 * needs at least two entries.
 */
package unnamed;

import java.util.ArrayList;

class ConfiguredButtonsSource implements ButtonListProvider {
    final SafeButtonsEditor owner;
    
    ConfiguredButtonsSource(SafeButtonsEditor owner) {
	super();
	this.owner = owner;
    }
	public ArrayList getList() {
	    return (ArrayList)owner.lists.get(1);
	}
}
