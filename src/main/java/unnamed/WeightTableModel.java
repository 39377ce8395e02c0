/*
 * A single-column Swing table model over weights, filled from an initial array. Rows can be added
 * or removed, each edit sets a changed flag, and reload restores the initial weights and clears
 * the flag.
 */
package unnamed;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class WeightTableModel extends AbstractTableModel {

	/**
	 * A raw list that holds INumber values, which getValueAt and totalWeight cast back.
	 */
	private final ArrayList rows = new ArrayList();
	private final INumber[] weights;
	private boolean changed = false;

	/**
	 * The array is kept by reference and read again on every reload.
	 */
	WeightTableModel(INumber[] r) {
		weights = r;
		reload();
	}

	void addRow(INumber weight) {
		rows.add(weight);
		changed = true;
	}

	void removeRow(int i) {
		// An index out of range throws from ArrayList before the flag is set.
		rows.remove(i);
		changed = true;
	}

	void reload() {
		rows.clear();
		for (INumber c : weights)
			rows.add(c);
		changed = false;
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Weights are shown with up to 3 decimals and no trailing zeros; any other column shows ?.
		if (columnIndex == 0)
			return ((INumber) rows.get(rowIndex)).toStringFormattedNoTrailingZeros(3);
		return "?";
	}

	@Override
	public String getColumnName(int columnIndex) {
		if (columnIndex == 0)
			return "Waga";
		return "?";
	}

	/**
	 * The sum starts at zero, so an empty table gives 0; for example, 1.5 and 0.25 give 1.75.
	 */
	public INumber totalWeight() {
		INumber r = TNumbersFactory.ZERO;
		for (INumber c : (ArrayList<INumber>) rows)
			r = r.add(c);
		return r;
	}

	/**
	 * Returns the live list, so edits made through it skip the changed flag.
	 */
	public ArrayList getRows() {
		return rows;
	}

}
