package unnamed;

/**
 * Yields its record exactly once: only the first next call returns true.
 */
class SingleRecordSource implements RefreshableView {

	FieldAccessor record;
	int count = 0;

	SingleRecordSource(FieldAccessor row) {
		this.record = row;
	}

	public void close() {
	}

	public boolean next() {
		return count++ == 0;
	}

	public FieldAccessor getModel() {
		return record;
	}

	public String getTitle() {
		return "";
	}

}
