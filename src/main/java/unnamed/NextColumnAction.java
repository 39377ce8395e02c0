/*
 * Action that moves the payment table's selection to column 2 of the next row, wrapping from the
 * last row to the first.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NextColumnAction extends AbstractAction {
    final PaymentFormClearingPanel panel;

    NextColumnAction(final PaymentFormClearingPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int col = panel.table.getSelectedColumn();
        int row = panel.table.getSelectedRow();
        // targetCell returns {column, row}, so index[1] goes in as the row and index[0] as the
        // column.
        int[] index = panel.targetCell(col, row, true);
        panel.table.changeSelection(index[1], index[0], false, false);
    }
}
