package unnamed;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Relays out and repaints the table on any model change.
 */
class ModelRepaintListener implements TableModelListener {

	final PartialClearingDialog dialog;

	ModelRepaintListener(final PartialClearingDialog clearingDialog) {
		dialog = clearingDialog;
	}

	/**
	 * This fine grain notification tells listeners the exact range of cells, rows, or columns that
	 * changed.
	 */
	@Override
	public void tableChanged(final TableModelEvent e) {
		// Events can arrive before the table is created, so a null table is skipped.
		if (dialog.table != null) {
			dialog.table.revalidate();
			dialog.table.repaint();
		}
	}
}
