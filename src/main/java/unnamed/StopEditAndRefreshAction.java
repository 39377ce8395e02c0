/*
 * Button handler that commits any cell edit in progress, then opens the owner's search and gives
 * focus back to the parameter table.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zapisuje edytowaną wartość i otwiera wyszukiwanie.
 */
class StopEditAndRefreshAction implements ActionListener {

    final ParamImportPanel owner;

    StopEditAndRefreshAction(ParamImportPanel thisObj) {
        owner = thisObj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (owner.paramTable.isEditing()) {
            owner.paramTable.getCellEditor().stopCellEditing();
        }
        owner.openSearch();
        owner.paramTable.requestFocus();
    }
}
