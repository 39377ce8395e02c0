/*
 * Toggles editing of the payment table's selected cell. If an editor is active, it stops editing
 * and fires an update for that row. Otherwise it runs the table's own startEditing action.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class ToggleEditAction2 extends AbstractAction {

	final PaymentFormClearingPanel panel;

	ToggleEditAction2(final PaymentFormClearingPanel clearingPanel) {
		panel = clearingPanel;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (panel.table.isEditing()) {

			panel.table.getCellEditor(panel.table.getSelectedRow(), panel.table.getSelectedColumn())
					.stopCellEditing();

			// The row update makes the view repaint that row with the committed value.
			panel.paymentModel.fireTableRowsUpdated(panel.table.getSelectedRow(), panel.table.getSelectedRow());
		} else {

			panel.table.getActionMap().get("startEditing").actionPerformed(e);
		}

	}

}
