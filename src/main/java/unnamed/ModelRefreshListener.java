package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Receives notification of changes to the table model and repaints the view.
 */
class ModelRefreshListener implements TableModelListener {

	/**
	 * Behaves the same as ModelRepaintListener.
	 */
	final PartialClearingDialog dialog;

	ModelRefreshListener(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	/**
	 * This fine grain notification tells listeners the exact range of cells, rows,
	 * or columns that changed.
	 */
	@Override
	public void tableChanged(final TableModelEvent e) {
		// A null check is needed because the model can fire events before the table exists.
		if (dialog.table != null) {
			// Relays out before repainting so any change in row count is shown.
			dialog.table.revalidate();
			dialog.table.repaint();
		}
	}
}
