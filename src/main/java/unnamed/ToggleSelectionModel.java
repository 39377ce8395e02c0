/*
 * List selection model in which selecting an index toggles it instead of replacing the selection.
 */
package unnamed;

import javax.swing.DefaultListSelectionModel;

class ToggleSelectionModel extends DefaultListSelectionModel {

    final MonitorEventBrowser owner;

    ToggleSelectionModel(MonitorEventBrowser browser) {
        super();

        owner = browser;
    }

    @Override
    public void setSelectionInterval(int i, int j) {
        // Only the first index decides: if i is selected the whole range from i to j is removed,
        // otherwise it is added, so plain clicks toggle rows without modifier keys.
        if (super.isSelectedIndex(i)) {
            super.removeSelectionInterval(i, j);
        } else {
            super.addSelectionInterval(i, j);
        }
    }

}
