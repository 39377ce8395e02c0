/*
 * Keeps a bounded, thread-shared list of row items and serves them as table rows, with loading
 * done by tasks handed to the inherited executor. Subclasses supply toItem and compareItems.
 * findInsertIndex uses compareItems, with key order breaking ties, to judge a new item against one
 * extreme entry of the buffer, and caches that entry's index until setSort or a hit clears it. A
 * listener learns on registration whether capacity is reached, and cancelPending shuts the
 * executor down and fails tasks still waiting.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;

public abstract class BufferedTableModel extends SortableTableModel5 {
	protected Comparator comparator = new RecordComparator2();
	/**
	 * Single calls lock the list, but iteration must hold its lock, as findItemByKey does.
	 */
	protected List items = Collections.synchronizedList(new ArrayList());
	protected UdrIdFactory defaultFormat = UdrIdFactoryProvider.create();
	Map indexByKey = new HashMap();
	/**
	 * Cached result of findMinIndex; null makes the next findInsertIndex rescan. setSort and each
	 * hit of findInsertIndex reset it, and maxIndex works the same way.
	 */
	volatile Integer minIndex = null;
	protected CalendarDate keyIndex = null;
	volatile Integer maxIndex = null;
	BufferListener listener = null;
	protected final int capacity;
	String sortField = "";
	private boolean ascending = true;
	/** panel showing this model; null until setDocumentsPanel */
	DocumentsPanel documentsPanel = null;

	public BufferedTableModel(int capacity, Logger2 logger, ExecutorService service) {
		super(logger, service);
		this.capacity = capacity;
	}

	public void loadAsync(RefreshableView view, boolean clear, ProgressLogger log) {
		LoadTaskWithSort task = new LoadTaskWithSort(this, view, clear, log);

		executor.submit(task);
	}

	void clearAll(boolean softReset) {
		if (softReset)
			keyIndex = null;
		items.clear();
		pending.clear();
		indexByKey.clear();
	}

	protected abstract int compareItems(String column, RowCursor item1, RowCursor item2);

	/**
	 * A DataException is printed and the pair is treated as equal.
	 */
	private int compareKeys(Value2 value1, Value2 value2) {
		try {
			return value1.compareTo(value2);
		}
		catch (DataException e) {
			e.printStackTrace();
			return 0;
		}
	}

	protected abstract RowCursor toItem(FieldAccessor record) throws DataException;

	/**
	 * submit returns at once, so the task may still be running when sorted is cleared below.
	 */
	public void loadSync(RefreshableView view, ProgressLogger log) {
		LoadTask4 task = new LoadTask4(this, view, log);

		executor.submit(task);
		sorted = false;
	}

	/**
	 * Linear scan under the list's own lock; items whose key comparison throws are skipped, and
	 * null means no match.
	 */
	public RowCursor findItemByKey(Value2 key) {
		synchronized (items) {
			for (RowCursor item : (List<RowCursor>)items) {
				try {
					if (item.getKey().compareTo(key) == 0)
						return item;
				}
				catch (DataException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	@Override
	public Value2 getRecord(int rowIndex) {
		return ((RowCursor)items.get(rowIndex)).getKey().copy();
	}

	public CalendarDate getIndex() {
		return keyIndex;
	}

	/**
	 * Returns the index of the item that compareItems ranks highest, with ties going to the larger
	 * key; for ranks 1, 5, 3 it returns 1. The list must not be empty, or items.get(0) throws.
	 */
	final int findMinIndex() {
		int minIndex = 0;
		RowCursor minItem = (RowCursor)items.get(minIndex);

		for (int idx = 1; idx < items.size(); idx++) {
			RowCursor current = (RowCursor)items.get(idx);
			int comparison = compareItems(sortField, current, minItem);

			if (comparison > 0) {
				minItem = current;
				minIndex = idx;
			} else if (comparison == 0) {
				if (compareKeys(current.getKey(), minItem.getKey()) > 0) {
					minItem = current;
					minIndex = idx;
				}
			}
		}
		return minIndex;
	}

	/**
	 * Keeps the item that compareItems ranks lowest, with ties going to the smaller key, so ranks
	 * 1, 5, 3 give 0. This also needs a non-empty list.
	 */
	final int findMaxIndex() {
		int maxIndex = 0;
		RowCursor maxItem = (RowCursor)items.get(maxIndex);

		for (int idx = 1; idx < items.size(); idx++) {
			RowCursor current = (RowCursor)items.get(idx);
			int comparison = compareItems(sortField, current, maxItem);

			if (comparison < 0) {
				maxItem = current;
				maxIndex = idx;
			} else if (comparison == 0) {
				if (compareKeys(current.getKey(), maxItem.getKey()) < 0) {
					maxItem = current;
					maxIndex = idx;
				}
			}
		}
		return maxIndex;
	}

	@Override
	public int getRowCount() {
		return items.size();
	}

	public boolean isFull() {
		return items.size() >= capacity;
	}

	@Override
	public boolean isSelectable(int rowIndex, FilterOption column) {
		return true;
	}

	public synchronized void setSort(String column, boolean ascending) {
		this.ascending = ascending;
		this.sortField = column;
		minIndex = null;
		maxIndex = null;
	}

	/**
	 * Ascending mode tests the new item against the minIndex item and descending mode against the
	 * maxIndex item. A hit returns that index and clears both caches; otherwise the result is -1.
	 * Ascending with ranks 1, 5, 3: minIndex is 1, so a new rank 2 returns 1 and a rank 7 returns
	 * -1.
	 */
	synchronized int findInsertIndex(RowCursor item) {
		if (maxIndex == null)
			maxIndex = new Integer(findMaxIndex());
		if (minIndex == null)
			minIndex = new Integer(findMinIndex());
		if (ascending) {
			RowCursor minItem = (RowCursor)items.get(minIndex);
			int comparison = compareItems(sortField, item, minItem);

			if (comparison == 0)
				comparison = compareKeys(item.getKey(), minItem.getKey());
			if (comparison < 0) {
				int intValue = minIndex.intValue();

				minIndex = null;
				maxIndex = null;
				return intValue;
			}
		} else {
			RowCursor maxItem = (RowCursor)items.get(maxIndex);
			int comparison = compareItems(sortField, item, maxItem);

			if (comparison == 0)
				comparison = compareKeys(item.getKey(), maxItem.getKey());
			if (comparison > 0) {
				int intValue = maxIndex.intValue();

				minIndex = null;
				maxIndex = null;
				return intValue;
			}
		}
		return -1;
	}

	/**
	 * Links the panel that shows this model. Rows may already have been loaded before the link,
	 * so the panel's view is refreshed at once when the model holds any.
	 */
	public void setDocumentsPanel(DocumentsPanel documentsPanel) {
		this.documentsPanel = documentsPanel;
		if (documentsPanel != null && !items.isEmpty())
			documentsPanel.refreshView();
	}

	/**
	 * Reports the current state at once; a null listener throws NullPointerException here.
	 */
	public void setListener(BufferListener listener) {
		this.listener = listener;
		if (isFull())
			listener.onBufferFull();
		else
			listener.onBufferNotFull();
	}

	public void loadQueued(RefreshableView recordSet, ProgressLogger logger) {
		try {
			// Queued as itself, not wrapped in a future, so cancelPending can end it with an error.
			executor.execute(new DataLoadTask(this, recordSet, logger));
		} catch (RejectedExecutionException e) {
			if (logger != null)
				logger.endWithError("Executor abstrakcyjnego bufora danych został zamknięty!");
		}
	}

	/**
	 * shutdownNow hands back tasks that never started. Tasks queued through submit come back
	 * wrapped in a future and fail the ProgressLogger check. Later loadQueued calls are refused
	 * and reported through their logger.
	 */
	public void cancelPending() {
		for (Runnable task : executor.shutdownNow()) {
			if (task instanceof ProgressLogger)
				((ProgressLogger)task).endWithError("Zakończenie wątku");
		}
	}
}
