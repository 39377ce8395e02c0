/*
 * Wraps a table model and presents its rows in sorted order without moving the data. An array of
 * SortableRow maps each view row to a model row, and sortByColumn reorders that array. Every cell
 * access translates the row index through the array.
 */
package unnamed;

import java.text.Collator;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

@SuppressWarnings({ "rawtypes", "serial" })
public class SortableTableModel4 extends AbstractTableModel {
	TableModel model;
	private SortableRow[] rows;
	int sortColumn;
	// Polish-locale collator that SortableRow uses for string comparisons.
	Collator collator = null;

	public SortableTableModel4(TableModel model)
	{
		this.collator = Collator.getInstance(new Locale("pl", "PL"));

		this.model = model;
		// Row count is taken here; the mapping is rebuilt when the underlying model's rows change.
		remapRows();
		this.model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// An update that keeps the row count leaves the current order in place. Any
				// insert, delete or count change resets the mapping to model order and drops the
				// sort.
				if (e.getType() != TableModelEvent.UPDATE || SortableTableModel4.this.model.getRowCount() != rows.length) {
					remapRows();
					fireTableDataChanged();
				}
			}
		});
	}

	private void remapRows() {
		rows = new SortableRow[model.getRowCount()];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new SortableRow(SortableTableModel4.this);
			rows[i].row = i;
		}
	}

	// Arrays.sort on objects is stable, so equal keys keep their relative order. Descending order
	// uses the reversed comparator rather than reversing the array.
	public void sortByColumn(int col, boolean ascending) {
		this.sortColumn = col;
		if (ascending)
			Arrays.sort(rows);
		else
			Arrays.sort(rows, Collections.reverseOrder());
		fireTableDataChanged();
	}

	public Object getValueAt(int row, int col) {
		return model.getValueAt(rows[row].row, col);
	}

	public boolean isCellEditable(int row, int col) {
		return model.isCellEditable(rows[row].row, col);
	}

	public void setValueAt(Object aValue, int row, int col) {
		model.setValueAt(aValue, rows[row].row, col);
	}

	// The count comes straight from the model and can briefly differ from rows.length until the
	// listener remaps.
	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Class getColumnClass(int column) {
		return model.getColumnClass(column);
	}
}
