package pl.com.galnolix.pos72db;

import lombok.SneakyThrows;

import unnamed.DataException;
import unnamed.FieldAccessor;
import unnamed.RefreshableView;
import unnamed.StructValue;
import unnamed.ValueList3;

/**
 * Iterates an in-memory list through the RefreshableView interface. next advances the position,
 * and getModel reads the current row.
 */
class RecordIterator implements RefreshableView {

	private int index;
	private ValueList3 rows;
	final StructValue source;

	RecordIterator(StructValue source) {
		this.source = source;
		// Starts at -1, so next must be called before the first getModel.
		index = -1;
		rows = source;
	}

	@Override
	public void close() {
	}

	@Override
	@SneakyThrows
	public FieldAccessor getModel() {
		// Calling getModel before the first next, or after the last row, throws.
		if (index >= 0 && index < rows.size())
			return (FieldAccessor) rows.getItem(index);
		throw new DataException("Counter poza zakresem tablicy");
	}

	@Override
	public boolean next() {
		if (index < (rows.size() - 1)) {
			index++;
			return true;
		}
		return false;
	}

	@Override
	public String getTitle() {
		return "";
	}
}
