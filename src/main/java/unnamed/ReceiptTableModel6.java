/*
 * Table model of the document list: rows come from panel.documentSource and columns from the
 * names, keys, types and widths of panel.filterController. When panel.multiSelect is on, an extra
 * checkbox column sits at view index 0 and every other view index is shifted down by one before
 * the arrays are indexed. getValueAt turns each column key into formatted text, a number or a date
 * string. The checkbox column reads and setValueAt writes the row ids kept in panel.selectedIds,
 * and removeOption serves as a sort toggle that re-sorts the source and refreshes the view.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;

import javax.swing.table.AbstractTableModel;

import pl.com.galnolix.pos72db.StatusLabels;
import pl.com.galnolix.utilities.numbers.TNumbersFactory;

class ReceiptTableModel6 extends AbstractTableModel implements OptionTableModel {

	final DocumentListPanel2 panel;

	/**
	 * Key of the column last sorted on, null until the first sort; together with sortAscending it
	 * decides the direction of the next sort.
	 */
	private String lastSortColumn = null;

	private boolean sortAscending;

	ReceiptTableModel6(DocumentListPanel2 panel) {
		super();
		this.panel = panel;
	}

	@Override
	public int getOptionIndex(int column) {
		return 0;
	}

	/**
	 * Only the checkbox column is editable; every other cell falls through to AbstractTableModel,
	 * which answers false.
	 */
	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {

		if (panel.multiSelect && columnIndex == 0) {
			return true;
		}

		return super.isCellEditable(rowIndex, columnIndex);
	}

	@Override
	public SelectionOption getOption(int index) {
		return new ReceiptHeaderCell(this, index);
	}

	/**
	 * Toggles sorting on the given column. With no earlier sort, key index 0 starts descending and
	 * any other index ascending; the same key again (compared case-insensitively) flips the
	 * direction, and a different key starts ascending. Example: key 2, then key 2, then key 0
	 * gives ascending, descending, ascending.
	 */
	@Override
	public void removeOption(final int column) {

		String[] cols = panel.filterController.getKeys();
		// Converts the view index to a key index: with the checkbox column, view column 3 is key
		// index 2.
		int index = panel.multiSelect ? column - 1 : column;
		// Ignores indexes outside the defined columns, for example the checkbox column.
		if (index < 0 || index >= cols.length) {
			return;
		}

		if (lastSortColumn == null) {
			if (index == 0) {
				sortAscending = false;
			} else {
				sortAscending = true;
			}
		} else {
			if (lastSortColumn.equalsIgnoreCase(cols[index])) {
				sortAscending = !sortAscending;
			} else {
				sortAscending = true;
			}
		}

		// Stored before the sort is attempted, so it changes even when the source cannot sort or
		// the sort fails.
		lastSortColumn = cols[index];

		// Sorting is applied only when the source reports a size above one (lists that cannot be
		// re-sorted report 0). Otherwise only the remembered column and direction change.
		if (panel.documentSource.size() > 1) {
			try {
				// The source performs the sort by key and direction. If that fails for
				// TotalBrutto, the same direction is retried on ReceiptTotal, the same fallback
				// getValueAt uses; other failures are only printed.
				panel.documentSource.setBoolean(cols[index], sortAscending);
			} catch (DataException f) {
				if (cols[index].equalsIgnoreCase("TotalBrutto")) {
					try {
						panel.documentSource.setBoolean("ReceiptTotal", sortAscending);

					} catch (DataException f1) {
						f1.printStackTrace();
					}
				} else {
					f.printStackTrace();
				}
			}

			// Fired whenever a sort was attempted, even after a failure.
			fireTableDataChanged();
		}
	}

	/**
	 * Registers the filter as a listener of the document source, then fires data changes on this
	 * model and on the summary model so both tables redraw from the source.
	 */
	public void applyFilter(RowFilter2 filter) {
		panel.documentSource.addListener(filter);
		fireTableDataChanged();
		panel.summaryModel.fireTableDataChanged();
	}

	/**
	 * Structure is fired first so the table rebuilds its columns, whose number depends on
	 * multiSelect and the column arrays, before the rows are reloaded.
	 */
	public void refresh() {
		fireTableStructureChanged();
		fireTableDataChanged();
	}

	@Override
	public int getColumnCount() {
		return panel.multiSelect ? panel.filterController.getNames().length + 1 : panel.filterController.getNames().length;
	}

	@Override
	public int getRowCount() {
		return panel.documentSource.getCount();
	}

	/**
	 * Only the checkbox column is stored: true puts the row's id text into selectedIds with the
	 * row index as the value, and false removes it. The id comes from DocId when the source has
	 * that field, otherwise from ReceiptId. Other columns go to AbstractTableModel, whose
	 * setValueAt does nothing.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

		int column = panel.multiSelect ? columnIndex - 1 : columnIndex;

		if (column == -1) {
			// multiwybor

			try {
				String idName = panel.documentSource.hasField("DocId") ? "DocId" : "ReceiptId";

				Value2 id = panel.documentSource.getIdentifier(rowIndex, idName);
				// The value must be a Boolean; it is cast directly.
				if ((Boolean) aValue) {
					panel.selectedIds.put(id.toString(), rowIndex);
				} else {
					panel.selectedIds.remove(id.toString());
				}
			} catch (DataException f) {
				f.printStackTrace();
			}
		} else {
			super.setValueAt(aValue, rowIndex, columnIndex);
		}
	}

	/**
	 * Matches the column's key case-insensitively against a chain of tests where the first match
	 * wins; for example, key "totalbrutto" takes the TotalBrutto branch. Dates become text,
	 * several of them with a leading space. Total and ReceiptTotal become two-decimal strings,
	 * while TotalBrutto, TotalNetto and TotalVat stay BigDecimal. A NumberFormatException or
	 * DataException from any branch puts a fixed marker text in the cell instead of propagating.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {

		try {
			int column = panel.multiSelect ? columnIndex - 1 : columnIndex;

			// The checkbox is ticked when the row's id text, from DocId or else ReceiptId, is a
			// key of selectedIds.
			if (column == -1) {
				// multiwybor
				String idName = panel.documentSource.hasField("DocId") ? "DocId" : "ReceiptId";

				if (panel.selectedIds.containsKey(panel.documentSource.getIdentifier(rowIndex, idName).toString())) {
					return Boolean.TRUE;
				} else {
					return Boolean.FALSE;
				}

			}

			String remark = panel.filterController.getKeys()[column];

			if (remark.compareToIgnoreCase("ShiftStart") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format(" dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("ShiftStop") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format(" dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("SysNumber") == 0) {
				return panel.documentSource.getInteger(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("ReportDate") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format(" dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("OperationDate") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format(" dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("Total") == 0) {
				return TNumbersFactory.createNumber(panel.documentSource.getBigDecimal(rowIndex, remark)).toStringFormatted("0.00");
			}

			if (remark.compareToIgnoreCase("TotalValue") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			// Any exception while reading TotalBrutto falls back to the ReceiptTotal field of the
			// same row.
			if (remark.compareToIgnoreCase("TotalBrutto") == 0) {
				try {
					return panel.documentSource.getBigDecimal(rowIndex, remark);

				} catch (Exception e) {
					// w razie niepowodzenia sproboj w polu ReceiptTotal
					return panel.documentSource.getBigDecimal(rowIndex, "ReceiptTotal");
				}
			}

			if (remark.compareToIgnoreCase("TotalNetto") == 0) {
				return panel.documentSource.getBigDecimal(rowIndex, remark);

			}

			if (remark.compareToIgnoreCase("TotalVat") == 0) {
				return panel.documentSource.getBigDecimal(rowIndex, remark);

			}

			if (remark.compareToIgnoreCase("DocNumber") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("Type") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("OperatorName") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("DocTime") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format("dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("ReceiptDate") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format("dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("ReceiptTotal") == 0) {

				return TNumbersFactory.createNumber(panel.documentSource.getBigDecimal(rowIndex, remark)).toStringFormatted("0.00");
			}

			if (remark.compareToIgnoreCase("Comment") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("ShopNumber") == 0) {
				// Positive shop numbers are shown; zero or a negative number gives an empty cell.
				return (panel.documentSource.getInteger(rowIndex, remark).intValue() > 0) ? panel.documentSource.getInteger(rowIndex, remark) : "";
			}

			if (remark.compareToIgnoreCase("IssueDateTime") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format("dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("Additional") == 0) {

				// An updatedbypcm value of 0 gives an empty cell, and 1 and 2 give localized texts
				// from MessagesBundle; any other value also gives an empty cell.
				switch (panel.documentSource.getInteger(rowIndex, "updatedbypcm")) {
				case 0:
					return "";
				case 1:
					return MessagesBundle.getInstance().getString("TVEDocumentList.Nowa_zmiana_w_PC_MARKET");
				case 2:
					return MessagesBundle.getInstance().getString("TVEDocumentList.Zmieniony_w_PC_Market");
				}
				return "";
			}

			if (remark.compareToIgnoreCase("LastUpdate") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format(" dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("ExternalDocNumber") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("Status") == 0) {
				// For Type 1003, 33 and 1006 the status code is translated by StatusLabels for
				// that type; other types, and any exception, show the raw Status field as text.
				try {
					if (panel.documentSource.getInteger(rowIndex, "Type").intValue() == 1003) {
						return StatusLabels.getStatusText(1003, panel.documentSource.getInteger(rowIndex, "Status"));
					}

					if (panel.documentSource.getInteger(rowIndex, "Type").intValue() == 33) {
						return StatusLabels.getStatusText(33, panel.documentSource.getInteger(rowIndex, "Status"));
					}

					if (panel.documentSource.getInteger(rowIndex, "Type").intValue() == 1006) {
						return StatusLabels.getStatusText(1006, panel.documentSource.getInteger(rowIndex, "Status"));
					}

					return panel.documentSource.getString3(rowIndex, remark);
				} catch (Exception e) {
					return panel.documentSource.getString3(rowIndex, remark);
				}
			}

			// Collects the distinct paymentformname values of the row's PaymentForm sub-table and
			// joins them with ", ". The HashSet removes duplicates but keeps no fixed order, so
			// entries Cash, Card, Cash show as "Cash, Card" or "Card, Cash". A missing table or
			// any exception gives an empty cell.
			if (remark.compareToIgnoreCase("PaymentFormNames") == 0) {

				try {

					ValueList3 table = panel.documentSource.getTable(rowIndex, "PaymentForm");
					if (table == null) {
						return "";
					}

					HashSet<String> items = new HashSet<String>();
					for (int i = 0; i < table.size(); i++) {
						FieldAccessor note = (FieldAccessor) table.getItem(i);
						items.add(note.getString("paymentformname"));
					}

					String names = "";
					// The loop body is empty; each name and its separator are appended in the
					// update clause.
					for (Iterator i = items.iterator(); i.hasNext(); names += ((String) i.next()) + ", ") {
					}
					if (names.length() > 0) {
						// Drops the final ", " (two characters); an empty set leaves an empty
						// string.
						names = names.substring(0, names.length() - 2);
					}

					return names;
				} catch (Exception e) {
					return "";
				}
			}

			if (remark.compareToIgnoreCase("CurrencyNames") == 0) {

				try {

					ValueList3 table = panel.documentSource.getTable(rowIndex, "PaymentForm");
					if (table == null) {
						return "";
					}

					HashSet<String> items = new HashSet<String>();
					for (int i = 0; i < table.size(); i++) {
						FieldAccessor note = (FieldAccessor) (table.getItem(i));
						// Same join as for PaymentFormNames, but only entries with a positive
						// value contribute a currency name, so zero or negative amounts are
						// skipped.
						if (TNumbersFactory.createNumber(note.getBigDecimal("value")).isPositive()) {
							items.add(note.getString("currencyname"));
						}
					}

					String names = "";
					for (Iterator i = items.iterator(); i.hasNext(); names += ((String) i.next()) + ", ") {
					}
					if (names.length() > 0) {
						names = names.substring(0, names.length() - 2);
					}

					return names;
				} catch (Exception e) {
					return "";
				}
			}

			if (remark.compareToIgnoreCase("FiscalReportTotalVat") == 0) {
				return panel.documentSource.getBigDecimal(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("FiscalReportNumber") == 0) {
				return panel.documentSource.getInteger(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("ReceiptCount") == 0) {
				return panel.documentSource.getInteger(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("FiscalReportDate") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format(" dd.MM.yyyy  HH:mm:ss");
			}

			if (remark.compareToIgnoreCase("TaxPayerName") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("Text1") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("Text2") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("Text3") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("Text4") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("RoomReservationId") == 0) {
				return panel.documentSource.getString3(rowIndex, remark);
			}

			if (remark.compareToIgnoreCase("Data") == 0) {
				return DateFactory.fromDate(panel.documentSource.getDate(rowIndex, remark)).format("dd.MM.yyyy");
			}

			if (remark.compareToIgnoreCase("StanWPcm") == 0) {

				// Codes 0 to 2 map to fixed Polish labels; any other value gives the unknown-state
				// label.
				switch (panel.documentSource.getInteger(rowIndex, "StanWPcm")) {
				case 0:
					return "Nie sprawdzono";
				case 1:
					return "Istnieje";
				case 2:
					return "Nie istnieje";
				}
				return "Stan nieznany";
			}

			// Columns without a special case show the source's value (a text or, e.g. the system number of the
			// Premium database's lists, a number).
			return panel.documentSource.getObject(rowIndex, remark);

		} catch (NumberFormatException e) {
			return "NumberFormatException";
		} catch (DataException f) {
			return "UdrException";
		}
	}

	/**
	 * Type code for a view column: the checkbox column gets 0, and the others read the types array
	 * at the shifted index.
	 */
	int getColumnType(int columnIndex) {

		int column = panel.multiSelect ? columnIndex - 1 : columnIndex;

		if (column == -1) {
			return 0;
		}

		return panel.filterController.getTypes()[column];
	}

	@Override
	public String getColumnName(int columnIndex) {

		int column = panel.multiSelect ? columnIndex - 1 : columnIndex;

		if (column == -1) {
			return "";

		}

		return panel.filterController.getNames()[column];
	}

	/**
	 * The checkbox column gets width 10; the others read the widths array at the shifted index.
	 */
	public int getColumnWidth(int columnIndex) {

		int column = panel.multiSelect ? columnIndex - 1 : columnIndex;

		if (column == -1) {
			return 10;

		}

		return panel.filterController.getWidths()[column];
	}

	@Override
	@SuppressWarnings("unchecked")
	public Class getColumnClass(int columnIndex) {
		// The class comes from row 0's value, so it depends on at least one row existing and on
		// the type returned for that column. A null value gives Object.
		Object value = getValueAt(0, columnIndex);
		return value == null ? Object.class : value.getClass();
	}

}
