/*
 * Presents rows of a record source as a Swing table, where each shown row is a Toggleable2 pairing
 * a source row index with a check flag. rebuildRows builds the shown rows in stages: it drops rows
 * that an exclusion filter accepts, and keeps rows that every enabled column option allows when
 * isAscending() holds. Next come the collectRows hook and the secondary filters, then each stored
 * condition narrows the rows, followed by transferRows and a sort. View columns start with up to
 * two fixed columns, a row number and a check box, then source columns mapped through
 * viewToModelColumns. Check flags are remembered by source row index across rebuilds, and
 * single-selection mode tracks the checked row in activeRow.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.table.AbstractTableModel;

public abstract class FilterableTableModel extends AbstractTableModel implements RecordTableView {
	protected TableFilter editGuard = null;
	protected RecordList2 columnDefinitions = null;
	protected boolean radioMode = false;
	protected boolean cardinalMode = false;
	protected boolean checksMode = false;
	/**
	 * Maps a column name to its full view index, fixed columns included; only setRecordList fills
	 * it.
	 */
	protected Map columnIndexByName = new HashMap();
	/**
	 * Stored conditions; every item of every condition narrows the result of rebuildRows in turn.
	 */
	protected ConditionList rowFilters = new ConditionList();
	protected int fixedColumnCount = 0;
	/**
	 * Exclusion filters: a source row that any of them accepts is left out.
	 */
	protected List rowFilterList = new ArrayList();
	protected UdrIdFactory formatter = null;
	/**
	 * Index into rows of the row last checked; -1 when single selection finds no checked row after
	 * a sort or rebuild.
	 */
	protected int activeRow = 0;
	protected boolean sortEnabled = true;
	/**
	 * Key is the view column minus fixedColumnCount; value is the source column index.
	 */
	protected Map viewToModelColumns = new HashMap();
	protected boolean sortAscending = true;
	protected TableStyle listener = null;
	/**
	 * Empty means rows keep their filtered order, because buildComparator then returns
	 * NoOpComparator.
	 */
	protected String sortColumn = "";
	protected SortSpec selector = null;
	protected boolean singleSelection = false;
	/**
	 * Inclusion filters: when any exist, only rows that at least one of them accepts stay shown.
	 */
	protected List secondaryFilters = new ArrayList();
	private Map selectedKeys = new HashMap();
	/** Rows currently shown, in display order. */
	protected List rows = new ArrayList();

	protected static void copyRows(List target, List source) {
		target.clear();

		for (int idx = 0; idx < source.size(); idx++)
			target.add((Toggleable2)source.get(idx));
	}

	/** Index of the first active row in list, or -1 when none is active. */
	private static int firstActiveRow(List list) {
		for (int idx = 0; idx < list.size(); idx++)
			if (((Toggleable2)list.get(idx)).isActive())
				return idx;
		return -1;
	}

	/**
	 * Executor of at most one worker thread, which runs tasks in submission order and ends after
	 * 60 seconds idle.
	 */
	protected static ExecutorService createExecutor() {
		ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
		pool.allowCoreThreadTimeOut(true);
		return pool;
	}

	protected FilterableTableModel(TableStyle listener, UdrIdFactory formatter) {
		this.listener = listener;
		this.formatter = formatter;
	}

	/**
	 * rebuildRows replaces the PROPERTY scope with ALL, so this is a full rebuild.
	 */
	@Override
	public void initialize() {
		rebuildRows(true, "", null, "", SearchScope2.PROPERTY);
	}

	/**
	 * Hook run just after rebuildRows installs the new rows, while it holds the lock of the
	 * previous row list.
	 */
	protected void onRowsUpdated() {
	}

	@Override
	public void clear() {
		if (rowFilters.size() == 0)
			return;

		rowFilters.clear();
		rebuildRows(true, "", null, "", SearchScope2.ALL);
	}

	protected void resetColumnMapping() {
		viewToModelColumns.clear();

		for (int column = 0; column < getRecordSource().getColumnCount(); column++) {
			viewToModelColumns.put(column, column);
		}
	}	

	/**
	 * Unknown names are skipped and later columns shift left: names A, X, B with X unknown map
	 * view 0 to A and view 1 to B. columnIndexByName is left unchanged.
	 */
	@Override
	public void sort() {
		viewToModelColumns.clear();
		int skipped = 0;

		for (int idx = 0; idx < getRecordList().getItems().size(); idx++) {
			int modelIndex = findColumnIndex(((SpinnerParam)getRecordList().getItems().get(idx)).getName());

			if (modelIndex != -1)
				viewToModelColumns.put(idx - skipped, modelIndex);
			else
				skipped++;
		}
		fireTableStructureChanged();
	}

	@Override
	public void refresh() {
		rowFilterList.clear();
		secondaryFilters.clear();
		rebuildRows(true, "", null, "", SearchScope2.ALL);
	}

	@Override
	public void removeCondition(String column) {
		if (!rowFilters.removeCondition(column))
			return;

		rebuildRows(true, "Name", null, "", SearchScope2.ALL);
	}

	/**
	 * Keyed by getState, the source row index, so a check survives any reordering or filtering
	 * that keeps the row.
	 */
	protected void captureSelection(List rowList) {
		selectedKeys.clear();

		for (int idx = 0; idx < rowList.size(); idx++) {
			if (((Toggleable2)rowList.get(idx)).isActive())
				selectedKeys.put(((Toggleable2)rowList.get(idx)).getState(), true);
		}
	}

	@Override
	public void clear2() {
		for (int idx = 0; idx < rows.size(); idx++) {
			if (((Toggleable2)rows.get(idx)).isActive()) {
				((Toggleable2)rows.get(idx)).setActive(false);
			}
		}
	}

	@Override
	public void setFilter(ReceiptItemFilter filter) {
		rowFilterList.add(filter);
		rebuildRows(true, "", null, "", SearchScope2.EX_ID);
	}

	/**
	 * The column, op and value arguments go unused here. A condition from addCondition still
	 * applies because it was stored in rowFilters first.
	 */
	protected void rebuildRows(boolean rebuild, String column, ComparisonOperator op, String value, SearchScope2 contextCode) {
		ArrayList copied = new ArrayList();
		List matched = null;
		// the stored conditions are always applied; the passed condition would only be used if this were false
		boolean useStoredFilters = true;
		int loopLimit = useStoredFilters ? rowFilters.size() : 1;

		if (useStoredFilters)
			contextCode = SearchScope2.ALL;
		matched = new ArrayList();
		captureSelection(rows);

		for (int row = 0; row < getRecordSource().getRowCount(); row++) {
			boolean accept = false;

			for (int idx = 0; idx < rowFilterList.size(); idx++) {
				if (((ReceiptItemFilter)rowFilterList.get(idx)).accept(getRecordSource().getRecord(row))) {
					accept = true;
					break;
				}
			}

			if (!accept) {
				boolean active = false;

				// The autoboxed row index matches the keys that captureSelection stored, so
				// earlier checks are restored.
				if (selectedKeys.get(row) != null)
					active = true;

				matched.add(new RowToggle(row, active));
			}
		}

		// Afterwards copied holds the rows from before option filtering, or stays empty when this
		// stage is skipped; collectRows gets both lists.
		if ((contextCode == SearchScope2.PROPERTY || contextCode == SearchScope2.ALL) && isAscending()) {
			copyRows((List)copied, matched);
			matched.clear();

			for (int row = 0; row < copied.size(); row++) {
				boolean accept = true;
				
				for (int opt = 0; opt < getColumns().getCount(); opt++) {
					FilterOption option = getColumns().getItem(opt);

					if (option.isEnabled() && !getRecordSource().isSelectable(((Toggleable2)copied.get(row)).getState(), option)) {
						accept = false;
						break;
					}
				}

				if (accept)
					matched.add((Toggleable2)copied.get(row));
			}
		}
		collectRows(copied, matched);

		if (secondaryFilters != null && secondaryFilters.size() > 0 && (contextCode == SearchScope2.ALL || contextCode == SearchScope2.SHOW_ID)) {
			copyRows((List)copied, matched);
			matched.clear();
	
			for (int row = 0; row < copied.size(); row++) {
				boolean accept = false;
			
				for (int idx = 0; idx < secondaryFilters.size(); idx++) {
					if (((ReceiptItemFilter)secondaryFilters.get(idx)).accept(getRecordSource().getRecord(((Toggleable2)copied.get(row)).getState()))) {
						accept = true;
						break;
					}
				}
	
				if (accept)
					matched.add((Toggleable2)copied.get(row));
			}
		}

		// Each item of each condition narrows the rows again, so items combine like AND: GT "a"
		// and LT "m" keep only text that sorts between them.
		for (int filter = 0; filter < loopLimit; filter++) {
			int entryCount = useStoredFilters ? rowFilters.getCondition(filter).getItemCount() : 1;

			for (int idx = 0; idx < entryCount; idx++) {
				String key;
				ComparisonOperator op1;
				String value1;

				if (!useStoredFilters) {
					key = column;
					op1 = op;
					value1 = value;
				} else {
					key = rowFilters.getCondition(filter).getName();
					value1 = rowFilters.getCondition(filter).getItem(idx).getValue();
					op1 = rowFilters.getCondition(filter).getItem(idx).getOperator();
				}

				copied.clear();
				copyRows((List)copied, matched);
				matched.clear();

				for (int pos = 0; pos < copied.size(); pos++) {
					// Cells compare as text through getComparator, by default in case-insensitive
					// string order, so GT "5" rejects "10".
					if (matches(key, getRecordSource().getCellValue(((Toggleable2)copied.get(pos)).getState(), key).toString(), value1, op1))
						matched.add((Toggleable2)copied.get(pos));
				}
			}
		}

		transferRows(copied, matched);
		copied.clear();
		// The saved column and direction are used, so the order set by setFlag carries over to
		// later rebuilds.
		Collections.sort(matched, buildComparator(sortColumn, sortAscending));

		if (singleSelection)
			activeRow = firstActiveRow(matched);

		// Locks the old list object, then swaps the reference; onRowsUpdated runs inside that
		// lock.
		synchronized(rows) {
			rows = matched;
			onRowsUpdated();
		}
		fireTableDataChanged();
	}

	public abstract void transferRows(ArrayList target, List source);

	public abstract void collectRows(ArrayList result, List source);

	/**
	 * Built once from the source's columns and then reused, so columns the source gains later are
	 * not listed.
	 */
	@Override
	public HasItems getRecordList() {
		if (columnDefinitions == null) {
			columnDefinitions = new RecordList2();
			
			for (int idx = 0; idx < getRecordSource().getColumnCount(); idx++) {
				SpinnerParam column = new SpinnerParam(getRecordSource().getColumnName(idx), 100);
				columnDefinitions.addItem(column);
			}
		}
		return columnDefinitions;
	}

	@Override
	public Color getCellColor(int row, int column) {
		return null;
	}

	@Override
	public SelectionOption getOption(int index) {
		if (cardinalMode && index == 0)
			return new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Lp.", false);
		else if (checksMode && cardinalMode && index == 1 || checksMode && !cardinalMode && index == 0)
			return new SelectionOptionImpl(new ArrayList(), new ArrayList(), "Wybierz", false);
		// index counts the fixed columns, so with both modes on index 2 maps to the first mapped column.
		String columnName = getColumnName(index);
		return new SelectionOptionImpl(new ArrayList(), new ArrayList(), columnName, false);
	}

	protected int findColumnIndex(String name) {
		for (int idx = 0; idx < getRecordSource().getColumnCount(); idx++) {
			if (getRecordSource().getColumnName(idx).equalsIgnoreCase(name))
				return idx;
		}
		return -1;
	}

	/**
	 * The zero-length array only supplies the element type to toArray; a correctly sized Value2[]
	 * comes back.
	 */
	public Value2[] getSelectedKeys() {
		Value2[] keys = new Value2[0];

		return (Value2[])getSelectedKeyList().toArray(keys);
	}

	public List getSelectedKeyList() {
		ArrayList list = new ArrayList();

		for (int idx = 0; idx < rows.size(); idx++) {
			if (((Toggleable2)rows.get(idx)).isActive())
				list.add(getRecordSource().getRecord(((Toggleable2)rows.get(idx)).getState()));
		}
		return list;
	}

	@Override
	public Class getColumnClass(int column) {
		if (cardinalMode && column == 0)
			return BigDecimal.class;
		else if (checksMode && cardinalMode && column == 1 || checksMode && !cardinalMode && column == 0)
			return Boolean.class;
		return getRecordSource().getColumnClass(((Integer)viewToModelColumns.get(column - fixedColumnCount)).intValue());
	}

	@Override
	public int getColumnCount() {
		return fixedColumnCount + viewToModelColumns.size();
	}

	/**
	 * Returns 1 or -1 for the current sort column when ascending or descending, matching the name
	 * case-insensitively, and 0 for any other column.
	 */
	@Override
	public int getOptionIndex(int column) {
		if (getColumnName(column).equalsIgnoreCase(sortColumn) && sortAscending)
			return 1;
		else if (getColumnName(column).equalsIgnoreCase(sortColumn) && !sortAscending)
			return -1;
		return 0;
	}

	/**
	 * Column 0 is Cardinal when that mode is on, then comes Checks; mapped columns start at
	 * fixedColumnCount.
	 */
	@Override
	public String getColumnName(int column) {
		if (cardinalMode && column == 0)
			return "Cardinal";
		else if (checksMode && cardinalMode && column == 1 || checksMode && !cardinalMode && column == 0)
			return "Checks";

		Integer modelColumn = (Integer)viewToModelColumns.get(column - fixedColumnCount);

		// A view column with no mapping gets a fixed placeholder name instead of throwing.
		if (modelColumn == null)
			return "bladmapowania";
		return getRecordSource().getColumnName(modelColumn.intValue());
	}

	/**
	 * Exact-case lookup; the stored index counts the fixed columns as they were when setRecordList
	 * ran.
	 */
	@Override
	public int findColumn(String name) {
		if (columnIndexByName.get(name) != null)
			return ((Integer)columnIndexByName.get(name)).intValue();
		return -1;
	}

	/**
	 * Ignores the column name; an override changes how matches compares.
	 */
	public Comparator getComparator(String name) {
		return String.CASE_INSENSITIVE_ORDER;
	}

	public Comparator buildComparator(String column, boolean asc) {
		if (column.equalsIgnoreCase(""))
			return new NoOpComparator(this);
		else
			return new ColumnComparator2(this, asc, column, getRecordSource());
	}

	@Override
	public String getKey() {
		return getCaption();
	}

	@Override
	public Value2 getRecord(int row) {
		return getRecordSource().getRecord(((Toggleable2)rows.get(row)).getState());
	}

	@Override
	public TableStyle getTableStyle() {
		return listener;
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int indexOf(Value2 key) {
		for (int row = 0; row < rows.size(); row++) {
			try {
				if (getRecordSource().getRecord(((Toggleable2)rows.get(row)).getState()).compareTo(key) == 0)
					return row;
			}
			catch (DataException e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	@Override
	public String getCaption() {
		return sortColumn;
	}

	@Override
	public int getRecordCount() {
		return 0;
	}

	@Override
	public Object getValueAt(int row, int column) {
		if (cardinalMode && column == 0) {
			return row + 1;
		} else if (checksMode && cardinalMode && column == 1 || checksMode && !cardinalMode && column == 0) {
			return ((Toggleable2)rows.get(row)).isActive();
		}

		int key = ((Toggleable2)rows.get(row)).getState();
		int modelColumn = ((Integer)viewToModelColumns.get(column - fixedColumnCount)).intValue();
		return getRecordSource().getValueAt(key, modelColumn);
	}

	@Override
	public boolean isRowSelectable(int row) {
		return false;
	}

	protected abstract void reloadData();

	/**
	 * Comparison operators act on the result of getComparator, while CONTAINS ignores it and tests
	 * upper-cased substrings. By default EQ of "Apple" and "apple" is true. An operator with no
	 * case here gives false.
	 */
	protected boolean matches(String column, String actual, String expected, ComparisonOperator op) {
		int compare = getComparator(column).compare(actual, expected);

		switch (op) {
			case EQ:
				if (compare == 0)
					return true;
				break;
			case NOTEQ:
				if (compare != 0)
					return true;
				break;
			case GT:
				if (compare > 0)
					return true;
				break;
			case GTE:
				if (compare >= 0)
					return true;
				break;
			case LT:
				if (compare < 0)
					return true;
				break;
			case LTE:
				if (compare <= 0)
					return true;
				break;
			case CONTAINS:
				if (actual.toUpperCase().contains(expected.toUpperCase()))
					return true;
				break;
		}
		return false;
	}

	/**
	 * The Checks test runs first, so with both modes on, column 1 is editable and column 0 is not.
	 * Rows past the end are never editable.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		if (checksMode && cardinalMode && column == 1 || checksMode && !cardinalMode && column == 0)
			return true;
		else if (cardinalMode && column == 0)
			return false;
		if (rows.size() <= row)
			return false;
		return getRecordSource().isCellEditable(((Toggleable2)rows.get(row)).getState(), ((Integer)viewToModelColumns.get(column - fixedColumnCount)).intValue());
	}

	@Override
	public boolean isLoaded() {
		return checksMode;
	}

	@Override
	public boolean hasChanges() {
		if (editGuard != null)
			return editGuard.accepts(this);
		return true;
	}

	@Override
	public boolean isReadOnly() {
		return singleSelection;
	}

	@Override
	public void notifyValues(long[] values) {
		rebuildRows(true, "", null, "", SearchScope2.ALL);
		fireTableDataChanged();
	}

	/**
	 * Stored conditions survive this. Listeners are notified on the event dispatch thread while
	 * this thread waits, and any failure of that wait is swallowed.
	 */
	@Override
	public void reset() {
		rowFilterList.clear();
		secondaryFilters.clear();
		selectedKeys.clear();
		rows.clear();

		if (EventQueue.isDispatchThread()) {
			fireTableDataChanged();
		} else {
			try {
				EventQueue.invokeAndWait(new Runnable() {
					public void run() {
						fireTableDataChanged();
					}
				});
			}
			catch (Exception e) {
			}
		}
	}

	/**
	 * Returns the first row whose cell text equals value ignoring case, or contains it when exact
	 * is false; -1 when there is none.
	 */
	@Override
	public int indexOfValue(String column, String value, boolean exact) {
		int found = -1;

		for (int idx = 0; idx < rows.size(); idx++) {
			if (exact) {
				if (getRecordSource().getCellValue(((Toggleable2)rows.get(idx)).getState(), column).toString().compareToIgnoreCase(value) == 0)
					return idx;
			} else if (getRecordSource().getCellValue(((Toggleable2)rows.get(idx)).getState(), column).toString().toUpperCase().contains(value.toUpperCase())) {
				return idx;
			}
		}
		return found;
	}

	/**
	 * Checks unchecked rows; in read-only mode, which is single selection, it stops after the
	 * first. activeRow is not updated and no event fires.
	 */
	@Override
	public void reload() {
		for (int idx = 0; idx < rows.size(); idx++) {
			if (!((Toggleable2)rows.get(idx)).isActive()) {
				((Toggleable2)rows.get(idx)).setActive(true);

				if (isReadOnly())
					break;
			}
		}
	}

	public void setCardinalMode(boolean cardinal) {
		cardinalMode = cardinal;
		updateFixedColumns();
		fireTableStructureChanged();
	}

	/**
	 * Unchecks all rows, then checks each shown row whose record is among records, found by binary
	 * search in a copy sorted with RecordComparator2. Each matched key is removed, so a key given
	 * once checks only the first row holding it. Single selection stops at the first match and
	 * makes it activeRow.
	 */
	@Override
	public void addRecords(Value2[] records) {
		for (int idx = 0; idx < rows.size(); idx++) {
			if (((Toggleable2)rows.get(idx)).isActive()) {
				((Toggleable2)rows.get(idx)).setActive(false);
			}
		}

		List list = new ArrayList();

		for (int idx = 0; idx < records.length; idx++)
			list.add(records[idx]);

		RecordComparator2 comparator = new RecordComparator2();
		Collections.sort(list, comparator);

		for (int idx = 0; idx < rows.size(); idx++) {
			int binarySearch = Collections.binarySearch(list, getRecordSource().getRecord(((Toggleable2)rows.get(idx)).getState()), comparator);

			if (binarySearch >= 0) {
				((Toggleable2)rows.get(idx)).setActive(true);

				if (singleSelection) {
					activeRow = idx;
					break;
				}
				list.remove(binarySearch);
			}
		}
	}

	/**
	 * Flips the row's check instead of removing the row; rows outside 0 to size-1 are ignored.
	 */
	@Override
	public void removeRow(int row) {
		if (rows.size() > row && row > -1)
			((Toggleable2)rows.get(row)).setActive(!((Toggleable2)rows.get(row)).isActive());
	}

	public void setChecksMode(boolean checks) {
		checksMode = checks;
		updateFixedColumns();
		fireTableStructureChanged();
	}

	@Override
	public void addCondition(String column, ComparisonOperator op, String value) {
		if (!rowFilters.addCondition(column, op, value))
			return;

		rebuildRows(false, column, op, value, SearchScope2.COLUMN);
	}

	/**
	 * One slot each for the row-number and check columns, giving 0, 1 or 2.
	 */
	protected void updateFixedColumns() {
		if (checksMode && cardinalMode)
			fixedColumnCount = 2;
		else if (!checksMode && !cardinalMode)
			fixedColumnCount = 0;
		else
			fixedColumnCount = 1;
	}

	/**
	 * Null or unknown entries are skipped and later columns close the gap. With one fixed column
	 * and items A, null, B, view keys 0 and 1 point at A and B, and columnIndexByName gives A 1
	 * and B 2. The table style must be set, because setSortKeys is called on it.
	 */
	@Override
	public void setRecordList(HasItems recordList) {
		viewToModelColumns.clear();
		columnIndexByName.clear();
		int skipped = 0;

		for (int idx = 0; idx < recordList.getItems().size(); idx++) {
			SpinnerParam column = (SpinnerParam)recordList.getItems().get(idx);

			if (column == null || column.getName() == null) {
				skipped++;
				continue;
			}
			int modelIndex = findColumnIndex(column.getName());

			if (modelIndex != -1) {
				viewToModelColumns.put(idx - skipped, modelIndex);
				columnIndexByName.put(column.getName(), idx + fixedColumnCount - skipped);
			} else {
				skipped++;
			}
		}
		getTableStyle().setSortKeys(recordList);
		fireTableStructureChanged();
	}

	/**
	 * In the check column, radioMode with false unchecks activeRow, not the clicked row. Otherwise
	 * single selection first unchecks the previous activeRow and then checks the clicked row, so
	 * clicking the checked row keeps it checked. Without single selection the clicked row toggles.
	 */
	@Override
	public void setValueAt(Object value, int row, int column) {
		if (checksMode && cardinalMode && column == 1 || checksMode && !cardinalMode && column == 0) {
			if (radioMode && (((Boolean)value).booleanValue() == false)) {
				((Toggleable2)rows.get(activeRow)).setActive(false);
				fireTableCellUpdated(activeRow, column);
			} else {
				Toggleable2 item = (Toggleable2)rows.get(row);

				if (activeRow != row) {
					if (singleSelection && activeRow >= 0) {
						((Toggleable2)rows.get(activeRow)).setActive(false);
						fireTableCellUpdated(activeRow, column);
					}
				}
				activeRow = row;
				if (item.isActive() && !singleSelection) {
					item.setActive(false);
				} else {
					item.setActive(true);
				}
			}
		} else {
			getRecordSource().setValueAt(value, ((Toggleable2)rows.get(row)).getState(), ((Integer)viewToModelColumns.get(column - fixedColumnCount)).intValue());
		}
	}

	/**
	 * Fixed columns cannot be sorted on. The sort is stable, and activeRow is looked up again
	 * because rows have moved.
	 */
	@Override
	public void setFlag(String column, boolean asc) {
		if (column.equalsIgnoreCase("Cardinal") || column.equalsIgnoreCase("checks"))
			return;
		Collections.sort(rows, buildComparator(column, asc));

		if (singleSelection)
			activeRow = firstActiveRow(rows);
		sortAscending = asc;
		sortColumn = column;
		fireTableDataChanged();
	}

	/**
	 * Header toggle: the current sort column flips direction and any other column starts
	 * ascending; fixed columns are ignored.
	 */
	@Override
	public void removeOption(int column) {
		if (cardinalMode && column == 0)
			return;
		else if (checksMode && cardinalMode && column == 1 || checksMode && !cardinalMode && column == 0)
			return;
		if (sortColumn.equalsIgnoreCase(getColumnName(column)))
			setFlag(getColumnName(column), !sortAscending);
		else
			setFlag(getColumnName(column), true);
	}
}
