package unnamed;

/**
 * Yields its record exactly once: only the first isReady call returns true.
 */
class SingleRecordSource implements RefreshableView {

	FieldAccessor record;
	int count = 0;

	SingleRecordSource(FieldAccessor row) {
		this.record = row;
	}

	public void close() {
	}

	public boolean isReady() {
		return count++ == 0;
	}

	public FieldAccessor getModel() {
		return record;
	}

	public String getTitle() {
		return "";
	}

}
