package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Zapisuje wpisaną wartość oraz przeładowuje zawartość tabeli.
 */
class StopEditAndReloadAction implements ActionListener {

    final ParamImportPanel owner;

    /**
     *
     * @param thisObj referencja do obiektu wywołującego.
     */
    StopEditAndReloadAction(ParamImportPanel thisObj) {
        owner = thisObj;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Committing the open edit before reload keeps the typed value from being lost; focus
        // returns to the table afterwards.
        if (owner.paramTable.isEditing()) {
            owner.paramTable.getCellEditor().stopCellEditing();
        }
        owner.refreshTable();
        owner.paramTable.requestFocus();
    }
}
