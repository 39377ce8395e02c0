package unnamed;

import java.awt.EventQueue;
import java.util.Collections;
import java.util.List;

/**
 * updater operujacy na modelu wykazu
 * 
 */
public class RowIndexUpdater implements Runnable 
{
	private	long[]				ids						= null;
	protected List			rows					= null;
	FilterableTableModel	model	= null;
	private String			sortKey					= "";
	private boolean			ascending				= false;

	/** Utwórz RowIndexUpdater */
	public RowIndexUpdater(long[] id, List rl, FilterableTableModel fm, boolean sortOrder) 
	{
		ids = id;
		rows = rl;
		model = fm;
		ascending = sortOrder;
		sortKey = fm.getCaption();
	}

	/**
	 * wstawia rekordy o podanych ID na pozycje wg sortowania i odswieza model
	 */
	public void run() 
	{
		if (!EventQueue.isDispatchThread())
		{
			try
			{
				EventQueue.invokeAndWait(this);
			}
			catch (Exception e)
			{
			}
			return;
		}
		for (int i = 0; i < ids.length; i++)
		{
			int index = (-1);
			// The long id is cast to int, so ids outside the int range wrap around.
			int recNo = (int) ids[i];
			for (int j = 0; j < rows.size(); j++)
			{
				if (((Toggleable2) rows.get(j)).getState() == recNo)
				{
					index = j;
					break;
				}
			}

			if (index >= 0)
			{
				// Any existing row for the record is removed first, so it is re-placed rather than
				// duplicated.
				rows.remove(index);
			}

			// Binary search needs rows already sorted by this same comparator; otherwise the
			// insertion point is arbitrary.
			int idx = Collections.binarySearch(
				rows, 
				new RowToggle(recNo, false), 
				model.buildComparator(this.sortKey, ascending));

			if (idx < 0)
			{
				// nie znaleziono - wstawienie w punkcie wstawienia
				int f = idx;
				// Decodes binarySearch's negative result: -3 gives insertion point 2.
				f = (-f) - 1;
				rows.add(f, new RowToggle(recNo, false));
			}
			else
			{
				rows.add(idx, new RowToggle(recNo, false));
			}
		}

		// Rows are mutated on the EDT; the model event is fired there as well.
		model.fireTableDataChanged();
	}
}
