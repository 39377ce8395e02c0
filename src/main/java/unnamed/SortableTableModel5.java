/*
 * Base table model that never allows cell editing and leaves row filtering to subclasses through
 * matchesOption. indexOf binary-searches the pending list of SortableRecord entries and maps a hit
 * to its stored sort order; setSortOrder adds listeners to a ListenerRegistry2 built from the
 * Logger2. The collator uses the default locale at IDENTICAL strength.
 */
package unnamed;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;

import javax.swing.table.AbstractTableModel;

public abstract class SortableTableModel5 extends AbstractTableModel implements SelectionTableModel2 {
	protected List rows = null;

	protected List visibleRows = null;

	protected boolean sorted = false;

	protected ListenerRegistry2 sorter = null;

	protected Logger2 data = null;

	protected ExecutorService executor = null;

	/**
	 * Posortowana lista rekordow przeszukiwana w indexOf.
	 */
	protected List pending = Collections.synchronizedList(new ArrayList());

	protected Collator collator = null;

	protected ProgressLogger filter = null;

	protected SortableTableModel5(Logger2 data, ExecutorService executor) {
		super();
		this.executor = executor;
		this.data = data;
		this.sorter = new ListenerRegistry2(data);
		this.visibleRows = new ArrayList();
		this.rows = new ArrayList();
		this.collator = Collator.getInstance();
		collator.setStrength(Collator.IDENTICAL);
	}

	public void setSortOrder(ResettableLongArrayListener sf) {
		sorter.addListener(sf);
	}

	/**
	 * pending must be sorted in SortableRecord's order for the search to work. A hit returns the
	 * record's sort order; a miss returns binarySearch's negative value, e.g. -3 when the record
	 * would sit at index 2, not just -1.
	 */
	public int indexOf(Value2 record) {
		int result = -1;
		result = Collections.binarySearch(pending, new SortableRecord(record, 0));
		if (result >= 0) {
			result = ((SortableRecord)pending.get(result)).getSortOrder();
		}
		return result;
	}

	@Override 
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * A disabled filter, or any mode other than DEFAULT, lets the row through.
	 */
	@Override
	public boolean isSelectable(int rowIndex, FilterOption filter) {
		boolean result = true;

		if (filter.isEnabled() == false) {
			return result;
		}

		if (filter.getMode() == FilterType.DEFAULT) {
			result = matchesOption(rowIndex, filter.getName(), filter.getValue().getCurrent());
		}

		return result;
	}

	/**
	 * Accepts every row here; subclasses override it to filter by name and text.
	 */
	public boolean matchesOption(int rowIndex, String filterName, String filterText) {
		return true;
	}
}
