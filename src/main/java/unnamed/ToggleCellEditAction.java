/*
 * Toggles editing in the dialog's table. If a cell is being edited, the selected cell's editor
 * stops editing and commits the value. Otherwise the table's standard startEditing action starts
 * editing the selected cell.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleCellEditAction extends AbstractAction {
    final PartialClearingDialog parent;

    ToggleCellEditAction(PartialClearingDialog parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (parent.table.isEditing()) {
            parent.table
                    .getCellEditor(parent.table.getSelectedRow(), parent.table.getSelectedColumn())
                    .stopCellEditing();
        } else {
            parent.table.getActionMap().get("startEditing").actionPerformed(e);
        }

    }
}
