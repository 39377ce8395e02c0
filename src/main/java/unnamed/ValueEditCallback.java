/*
 * Takes the number entered in EditValueListener's input tab, stops any cell edit, and writes the
 * number in the 0.00 pattern into column 1 of the row selected when the callback runs.
 */
package unnamed;

import pl.com.galnolix.utilities.numbers.INumber;

class ValueEditCallback implements NumberInputCallback2 {

	final EditValueListener listener;

	ValueEditCallback(final EditValueListener editListener) {
		listener = editListener;
	}

	@Override
	public void accept(final INumber value, final String text) {
		listener.dialog.stopCellEditing();
		listener.dialog.table.setValueAt(value.toStringFormatted("0.00"), listener.dialog.table.getSelectedRow(), 1);
	}

}
