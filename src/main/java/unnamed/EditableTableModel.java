/*
 * Swing table model over ColumnDescriptor columns that shows only the stored indexes in
 * rowIndexes, optionally followed by one summary row. View row i maps to the column row
 * rowIndexes[i]. The summary row exists while summaryValue is non-null and shows summaryValue in
 * summaryColumn and null elsewhere. Subclasses supply row creation, validation and loading through
 * four abstract hooks. setValueAt checks numeric columns for format and limits before writing
 * through the descriptor and notifying listeners.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import pl.com.galnolix.utilities.numbers.INumber;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

public abstract class EditableTableModel implements OptionTableModel {

	private ColumnDescriptor columns[];

	private LinkedList listeners;

	private ArrayList rowIndexes = new ArrayList();

	private int summaryColumn = 0;

	private Object summaryValue = null;

	public EditableTableModel(final ColumnDescriptor[] columns, Object summaryValue, int summaryColumn) {
		this.columns = columns;

		listeners = new LinkedList();

		this.summaryValue = summaryValue;

		this.summaryColumn = summaryColumn;

		// Seeds rowIndexes from the first column: it walks 0 to getAlignment() - 1 and keeps each
		// row for which isSelectedAt is true. A null first column leaves the list empty.
		if (columns[0] != null) {
			for (int i = 0; i < columns[0].getAlignment(); i++) {
				if (columns[0].isSelectedAt(i)) {
					rowIndexes.add(Integer.valueOf(i));
				}
			}
		}
	}

	abstract protected int newRowIndex();

	abstract protected boolean isRowValid(int index);

	abstract protected void reload();

	abstract protected ArrayList loadRows();

	public void addRow() {
		int index;

		// A -1 from newRowIndex means no row was made, so nothing is added.
		if ((index = newRowIndex()) != -1) {
			rowIndexes.add(Integer.valueOf(index));
		}
	}

	public void addRowIndex(int index) {
		rowIndexes.add(Integer.valueOf(index));
	}

	public void refreshRows() {
		// Replaces the whole list, so loadRows must return Integer elements, since the getters
		// cast each one.
		rowIndexes = loadRows();
	}

	public void removeRow(int row) {

		// Nothing is removed from rowIndexes directly; the list changes only if isRowValid accepts
		// the stored index and loadRows then yields a new list.
		if (isRowValid(((Integer) rowIndexes.get(row)).intValue())) {
			refreshRows();
		}
	}

	public void reloadAll() {
		// reload runs first so that loadRows reads the reloaded data.
		reload();
		refreshRows();
	}

	@Override
	public void addTableModelListener(TableModelListener listener) {
		listeners.add(listener);
	}

	@Override
	public SelectionOption getOption(final int columnIndex) {
		// Column indexes past the last column get an option with an empty name instead of
		// throwing.
		if (columnIndex < columns.length) {
			return new SelectionOptionImpl(null, null, getColumnName(columnIndex), false);
		} else {
			return new SelectionOptionImpl(null, null, "", false);
		}
	}

	@Override
	public Class getColumnClass(final int columnIndex) {
		return columns[columnIndex].getColumnType();
	}

	@Override
	public int getColumnCount() {
		return columns.length;
	}

	@Override
	public int getOptionIndex(final int columnIndex) {
		return 0;
	}

	@Override
	public String getColumnName(final int columnIndex) {
		return columns[columnIndex].getHeader();
	}

	@Override
	public int getRowCount() {
		// Adds one extra row while a summary value is set.
		if (summaryValue != null)
			return rowIndexes.size() + 1;
		else
			return rowIndexes.size();
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		if (rowIndex < rowIndexes.size()) {
			// Row-number columns show the 1-based view position whatever the stored index is; view
			// row 0 shows 1.
			if (columns[columnIndex].isRowNumber()) {
				return rowIndex + 1;
			} else {
				return columns[columnIndex].getValue(((Integer) rowIndexes.get(rowIndex)).intValue());
			}
		} else if (columnIndex == summaryColumn) {
			return summaryValue;
		} else
			return null;
	}

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		if (rowIndex < rowIndexes.size()) {
			return columns[columnIndex].isEditableAt(((Integer) rowIndexes.get(rowIndex)).intValue());
		} else {
			return columns[columnIndex].isEditableColumn();
		}
	}

	public void fireTableChanged(final TableModelEvent event) {
		for (TableModelListener listener : (LinkedList<TableModelListener>) listeners) {
			listener.tableChanged(event);
		}
	}

	@Override
	public void removeTableModelListener(TableModelListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void setValueAt(Object value, final int rowIndex, final int columnIndex) {

		INumber spoMaxQuantity;

		INumber spoEnteredQuantity;

		DocumentColumn kind = columns[columnIndex].getKind();

		// Numeric kinds must parse as numbers. If parsing fails, an error is shown and
		// NumberFormatException is thrown before anything is written.
		if (kind == DocumentColumn.INCOME || kind == DocumentColumn.BRUTTOAFTERCORRECTIONVALUE || kind == DocumentColumn.BRUTTOVALUE
				|| kind == DocumentColumn.NETTOAFTERCORRECTIONVALUE || kind == DocumentColumn.NETTOVALUE
				|| kind == DocumentColumn.ORGINALBRUTTOVALUE || kind == DocumentColumn.ORGINALNETTOVALUE
				|| kind == DocumentColumn.ORGINALPRICENETTO || kind == DocumentColumn.ORIGINALPRODUCTCOUNT || kind == DocumentColumn.OUTFLOW
				|| kind == DocumentColumn.PRICENETTO || kind == DocumentColumn.PRICENETTOPURCHASE || kind == DocumentColumn.PRODUCTCOUNT
				|| kind == DocumentColumn.PURCHASEBRUTTOAFTERCORRECTIONVALUE || kind == DocumentColumn.PURCHASEBRUTTOVALUE
				|| kind == DocumentColumn.PURCHASENETTOAFTERCORRECTIONVALUE || kind == DocumentColumn.PURCHASENETTOVALUE
				|| kind == DocumentColumn.VALUESBEFORECORRECTION || kind == DocumentColumn.VATVALUE) {
			try {
				TNumbersFactory.createNumber(value.toString());
			} catch (Exception e) {
				ApplicationContext.getMainWindow().showError("Błąd", "Błędny format");
				throw new NumberFormatException();
			}
		}

		// Quantity kinds are checked first against the maximum from settings, then against
		// NumberLimits.maxQuantity. Exceeding either shows the limit and returns without writing
		// or notifying. With a setting of 1000, entering 1500 is refused by the first check.
		if (kind == DocumentColumn.PRODUCTCOUNT || kind == DocumentColumn.ORIGINALPRODUCTCOUNT || kind == DocumentColumn.INCOME
				|| kind == DocumentColumn.OUTFLOW) {
			spoMaxQuantity = TNumbersFactory.createNumber(ApplicationContext.getSettings().getMaxQuantity());
			spoEnteredQuantity = TNumbersFactory.createNumber(value.toString());
			if (spoEnteredQuantity.compareTo(spoMaxQuantity) > 0) {
				ApplicationContext.getMainWindow().showError("Błąd", "Wprowadzona ilość przekracza dopuszczalny zakres ilości. Maksymalna ilość w pozycji dokumentu: "
						+ spoMaxQuantity.toStringFormattedNoTrailingZeros(0) + ".");
				return;
			} else if (spoEnteredQuantity.compareTo(NumberLimits.maxQuantity) > 0) {
				ApplicationContext.getMainWindow().showError("Błąd", "Wprowadzona ilość przekracza dopuszczalny zakres ilości. Maksymalna ilość w pozycji dokumentu: "
						+ NumberLimits.maxQuantity.toStringFormattedNoTrailingZeros(0) + ".");
				return;
			}
		} else if (kind == DocumentColumn.PRICENETTO || kind == DocumentColumn.PRICEBRUTTO || kind == DocumentColumn.PRICENETTOPURCHASE
				|| kind == DocumentColumn.PRICEBRUTTOPURCHASE || kind == DocumentColumn.BRUTTOVALUE || kind == DocumentColumn.NETTOVALUE) {
			// Price and value kinds above NumberLimits.maxUnitPrice are refused the same way,
			// returning before any write.
			if (TNumbersFactory.createNumber(value.toString()).compareTo(NumberLimits.maxUnitPrice) > 0) {
				ApplicationContext.getMainWindow()
						.showError(
								"Błąd",
								"Wprowadzona wielkośc przekracza dopuszczalny zakres. Maksymalna wielkość w pozycji dokumentu: "
										+ NumberLimits.maxUnitPrice.toStringFormatted("0.00") + ".");
				return;
			}
		}

		// The summary row has no stored index, so its view row number, equal to rowIndexes.size(),
		// is passed to the descriptor.
		if (rowIndex == rowIndexes.size() && summaryValue != null) {
			columns[columnIndex].setValue(value, rowIndex);
		} else {
			columns[columnIndex].setValue(value, ((Integer) rowIndexes.get(rowIndex)).intValue());
		}
		// Listeners get a whole-table change event after every accepted write.
		fireTableChanged(new TableModelEvent(this));
	}

	public int getRowIndex(int row) {
		return ((Integer) rowIndexes.get(row)).intValue();
	}

	@Override
	public void removeOption(int columnIndex) {
	}

	/**
	 * A null value removes the summary row from getRowCount; listeners are notified either way.
	 */
	public void setSummaryValue(String value) {

		this.summaryValue = value;

		fireTableChanged(new TableModelEvent(this));
	}

}
