package unnamed;

import lombok.SneakyThrows;

/**
 * Walks the array in order; next advances, getModel reads the current item.
 */
class ArrayRecordSource implements RefreshableView {

	FieldAccessor[] records;
	int index = -1;

	ArrayRecordSource(FieldAccessor[] records) {
		this.records = records;
	}

	public void close() {
	}

	public boolean next() {
		if (index + 1 < records.length) {
			index++;
			return true;
		} else {
			return false;
		}
	}

	@SneakyThrows
	public FieldAccessor getModel() {
		// Throws before the first next and after the array is exhausted.
		if ((index >= 0) && (index < records.length)) {
			return records[index];
		} else {
			throw new DataException("Brak wartości");
		}
	}

	public String getTitle() {
		return "";
	}

}
