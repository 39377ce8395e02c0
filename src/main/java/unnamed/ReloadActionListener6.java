/*
 * Forwards each action to listActions.chooseCatalogDir(); nothing from the event itself is read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ReloadActionListener6 implements ActionListener {

    final InventoryConfigPanel listActions;
    final LocalConfigDialog controller;

    ReloadActionListener6(InventoryConfigPanel listActions, LocalConfigDialog controller) {
        this.listActions = listActions;
        this.controller = controller;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        this.listActions.chooseCatalogDir();
    }

}
