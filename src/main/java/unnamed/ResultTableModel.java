/*
 * Swing table model that forwards the column count, row count and cell values to the owning
 * TableDialog's rowSource, so the table reflects that source on each query.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

/**
 * Model zawartosci okna dialogowego - listy rekordow
 *
 */
class ResultTableModel extends AbstractTableModel {
	/**
	 * Owlasciciel.
	 */
	final TableDialog owner;

	ResultTableModel(final TableDialog owner) {
		super();
		this.owner = owner;
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return owner.rowSource.getColumnCount();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		return owner.rowSource.getRowCount();
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(final int row, final int col) {
		return owner.rowSource.getCell(row, col);
	}

	/*
	 * (non-Javadoc)
	 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
	 */
	@Override
	public String getColumnName(final int col) {
		// Only the first column gets a header, the message text followed by a colon. Every other
		// column header is empty.
		if (col == 0)
			return NonFoodMessages.getInstance().getString("TVEExecuteListDialog.Wykonaj") + ":";
		return "";
	}
}
