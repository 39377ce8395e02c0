/*
 * Action that moves the payment table's selection to column 2 of the previous row, wrapping from
 * the first row to the last. It is bound to both Left and Up.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PreviousColumnAction extends AbstractAction {
    final PaymentFormClearingPanel panel;

    PreviousColumnAction( final PaymentFormClearingPanel panel) {
        super();
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        int col = panel.table.getSelectedColumn();
        int row = panel.table.getSelectedRow();
        int[] index = panel.targetCell(col, row, false);
        panel.table.changeSelection(index[1], index[0], false, false);
    }
}
