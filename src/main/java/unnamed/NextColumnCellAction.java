/*
 * Action that moves the payment table's selection to column 2 of the next row, wrapping after the
 * last row.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NextColumnCellAction extends AbstractAction {
    final PaymentFormClearingPanel panel;

    NextColumnCellAction(final PaymentFormClearingPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int col = panel.table.getSelectedColumn();
        // With no row selected this is -1, and nextRow turns it into 0, so the first row gets
        // selected.
        int row = panel.table.getSelectedRow();
        int[] index = panel.targetCell(col, row, true);
        panel.table.changeSelection(index[1], index[0], false, false);
    }
}
