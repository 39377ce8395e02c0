/*
 * Table model over a UnitNameList with up to two columns, name and precision, each present only
 * when its caption is not blank. A column index maps through columnKinds to a kind. Each cell
 * reads the list at call time, so the table shows the list's current contents.
 */
package unnamed;

import javax.swing.table.AbstractTableModel;

class NamePrecisionTableModel extends AbstractTableModel {
	NamePrecisionTableModel(UnitNameList list, String nameCaption, String precisionCaption) {
		this.columnKinds[0] = ColumnKind4.NONE;
		this.columnKinds[1] = ColumnKind4.NONE;
		this.source = list;
		this.nameHeader = nameCaption;
		this.precisionHeader = precisionCaption;
		// Columns fill slots from 0 in order. For example, a blank name caption with a precision
		// caption gives one column, index 0, of kind PRECSSION.
		if (this.nameHeader.trim().length() > 0) {
			this.columnKinds[this.columnCount++] = ColumnKind4.NAME;
		}
		if (this.precisionHeader.trim().length() > 0) {
			this.columnKinds[this.columnCount++] = ColumnKind4.PRECSSION;
		}
	}

	@Override
	public int getRowCount() {
		return this.source.getCount();
	}

	@Override
	public int getColumnCount() {
		return this.columnCount;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		String value;
		
		value = "";
		switch (this.columnKinds[columnIndex]) {
		case PRECSSION : {
			try {
				// Precision codes 0 to -3 pick the labels "1" to "0.001", and any other code shows
				// "1". A validation failure from the list leaves the cell empty.
				switch (this.source.getPrecision(rowIndex)) {
				case 0:
					value = this.precisionLabels[0];
					break;
				case -1:
					value = this.precisionLabels[1];
					break;
				case -2:
					value = this.precisionLabels[2];
					break;
				case -3:
					value = this.precisionLabels[3];
					break;
				default:
					value = this.precisionLabels[0];
					break;
				}
			} catch (VatRateValidationException ex) {
			}
			break;
		}
		case NAME : {
			try {
				value = this.source.getName(rowIndex);
			} catch (VatRateValidationException ex) {
			}
			break;
		}
		}

		return value;
	}

	@Override
	public String getColumnName(int column) {
		String name;
		
		name = "";
		switch (this.columnKinds[column]) {
		case PRECSSION : {
			name = this.precisionHeader;
			break;
		}
		case NAME : {
			name = this.nameHeader;
			break;
		}
		}

		return name;
	}

	private UnitNameList source = null;
	private String nameHeader = "";
	private String precisionHeader = "";
	private ColumnKind4 [] columnKinds = new ColumnKind4[2];
	private int columnCount = 0;
	private String [] precisionLabels = {"1", "0.1", "0.01", "0.001"};
}
